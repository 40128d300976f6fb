/*
 * Binds a JSONArray of category objects to an adapter view: each cell shows the object's typename
 * text and a 96x96 bitmap filled with one solid color from the color string-array resource at the
 * cell's position. setData only stores the array, and getCount turns a missing array into an empty
 * one, so nothing shows until data is set. Cells are recycled through a ViewHolder kept in each
 * view's tag.
 */
package cn.ixrotia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixrotia.R;
import cn.ixrotia.Util.CircleImageView;
import cn.ixrotia.Util.CommonUtil;

import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryGridAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutRes;
    private final LayoutInflater inflater;
    private JSONArray data;
    private ViewHolder holder;

    public CategoryGridAdapter(Context ctx, int layoutId){
        this.context = ctx;
        this.layoutRes = layoutId;
        this.inflater = LayoutInflater.from(context);
    }
    /**
     * Only swaps the reference; nothing here calls notifyDataSetChanged, so the caller must
     * refresh the view after setting new data.
     */
    public void setData(JSONArray data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // Before setData the count is 0, and later calls read an empty array instead of null.
        if(data == null) {
            data = new JSONArray();
        }
        return data.length();
    }

    @Override
    public Object getItem(int i) {
        Object ret = null;
        try {
            // An index outside the array throws JSONException, which is logged and turns into a
            // null return.
            ret = data.get(i);
        } catch (JSONException e) {
            Logger.e(CommonUtil.getExceptionDetail(e));
        }
        return ret;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // 给ViewHolder赋值
        if(convertView == null) {
            // Inflated with a null parent, so layout params declared on the layout's root are not
            // applied from the containing view.
            convertView = inflater.inflate(layoutRes, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.text_grid);
            holder.imageView = (CircleImageView) convertView.findViewById(R.id.image_grid);
            // 将ViewHolder存储在View中（即将控件的引用添加到View中）
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // 给convertView赋值
        try {
            JSONObject obj = (JSONObject)data.get(i);
            holder.nameView.setText(obj.getString("typename"));

            // A new 96x96 ARGB_8888 bitmap is allocated on every bind, recycled cells included.
            Bitmap bitmap = Bitmap.createBitmap( 96, 96, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            // Position i picks the i-th color string, e.g. cell 2 uses the third entry; the array
            // needs at least getCount() entries, each in a form Color.parseColor accepts.
            canvas.drawColor(Color.parseColor(context.getResources().getStringArray(R.array.color)[i]));

            holder.imageView.setImageBitmap(bitmap);
        } catch (JSONException e) {
            // A missing typename is logged, and a recycled cell then keeps the name and color of
            // the row it showed before.
            Logger.e(CommonUtil.getExceptionDetail(e));
        }
        return convertView;
    }

    // 优化ListView，节省查询Id，减少几次方法调用的时间
    class ViewHolder {
        public TextView nameView;
        public CircleImageView imageView;
    }
}
