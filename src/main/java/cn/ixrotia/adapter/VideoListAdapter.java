/*
 * Shows a read-only list of video entries from a JSONArray, binding title as text and writer,
 * click and videoLocalTime as hints on four TextViews. setData only swaps the array, so the caller
 * refreshes the view. A null array counts as empty, and rows are recycled through a ViewHolder
 * stored in each view's tag.
 */
package cn.ixrotia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;

import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Item : {title(String), writer(String), click(String), videoLocalTime(String)}
 */
public class VideoListAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutRes;
    private final LayoutInflater inflater;
    private JSONArray data;
    private ViewHolder holder;

    public VideoListAdapter(Context ctx, int layoutId) {
        this.context = ctx;
        this.layoutRes = layoutId;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(JSONArray data) {
        // Nothing here calls notifyDataSetChanged, so the list keeps the old rows until the caller
        // does.
        this.data = data;
    }

    @Override
    public int getCount() {
        if (data == null) {
            // The list reports 0 rows until setData supplies an array.
            data = new JSONArray();
        }
        return data.length();
    }

    @Override
    public Object getItem(int i) {
        Object ret = null;
        try {
            // An out-of-range index throws JSONException, which is logged and yields null.
            ret = data.get(i);
        } catch (JSONException e) {
            Logger.e(CommonUtil.getExceptionDetail(e));
        }
        return ret;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // 给ViewHolder赋值
        if (convertView == null) {
            // A null parent means layout params on the item layout's root are not applied from the
            // list.
            convertView = inflater.inflate(layoutRes, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.class_column_content_title);
            holder.authorView = (TextView) convertView.findViewById(R.id.class_column_content_author);
            holder.playNumView = (TextView) convertView.findViewById(R.id.class_column_content_play_num);
            holder.playTimeView = (TextView) convertView.findViewById(R.id.class_column_content_play_time);
            // 将ViewHolder存储在View中（即将控件的引用添加到View中）
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // 给convertView赋值
            JSONObject obj = (JSONObject) data.get(i);
            // The cast expects each entry to be a JSONObject, and only JSONException is caught
            // below.
            holder.titleView.setText(obj.getString("title"));
            // Set as hints, these show in the hint color only while the view has no text.
            holder.authorView.setHint(obj.getString("writer"));
            holder.playNumView.setHint(obj.getString("click"));
            String time = obj.getString("videoLocalTime");
            // A present but empty value falls back to 00:00; a missing key throws from getString
            // instead.
            if (time==null || time.isEmpty())
                time = "00:00";
            holder.playTimeView.setHint(time);
        } catch (JSONException e) {
            // A missing key is logged, and fields after it keep the values of the row this view
            // showed last.
            Logger.e(CommonUtil.getExceptionDetail(e));
        }
        return convertView;
    }

    class ViewHolder {
        public TextView titleView;
        public TextView authorView;
        public TextView playNumView;
        public TextView playTimeView;
    }
}
