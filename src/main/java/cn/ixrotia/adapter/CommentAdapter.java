/*
 * Shows a list of comments from a JSONArray: each row gets an avatar loaded by ImageLoader from
 * the face URL, the fromuname name, the msg body rendered as HTML, and ctime printed as a
 * yyyy-MM-dd date. setData rewrites every face URL in place before storing the array, and getView
 * later reads the rewritten value. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package cn.ixrotia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixrotia.R;
import cn.ixrotia.Util.CircleImageView;
import cn.ixrotia.Util.CommonUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论的项：
 * face(String), fromuname(String), msg(String), ctime(long)
 */
public class CommentAdapter extends BaseAdapter {
    // 数据的上下文
    private final Context context;
    private final int layoutRes;
    private final LayoutInflater inflater;
    private final SimpleDateFormat dateFormat;
    // 从控制器传过来的数据
    private JSONArray data;
    // 控件引用的优化
    private ViewHolder holder;

    public CommentAdapter(Context ctx, int layoutId) {
        this.context = ctx;
        this.layoutRes = layoutId;
        // LayoutInflater类似于findViewById()，不是取得xml里头所有的控件，
        // 而是取得xml layout下的某个资源配置文件。而LayoutInflater.from(context)，
        // 就可以取得这个类的对象，这个有什么用处呢？他有一个inflate方法，
        // 我们可以通过R.layout.item得到布局文件的xml对象，但是这些xml对象不能直接使用，
        // inflate方法就可以将某个xml布局转化为视图
        this.inflater = LayoutInflater.from(context);
        // Built with the pattern alone, so it uses the device's default locale and time zone, and
        // the printed day follows the device setting.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    // 为adapter.data传值，必须set！头像地址后追加随机参数
    public void setData(JSONArray data) {
        try {
            // The caller's JSON objects are changed in place, each face getting a suffix with N
            // from 0 to 999, e.g. "x.jpg?u=7" becomes "x.jpg?u=7&random=412"; passing the same
            // array again appends a second suffix.
            for (int i = 0; i < data.length(); i++) {
                JSONObject cmt = (JSONObject) data.get(i);
                cmt.put("face", cmt.getString("face") + "&random=" + new Random().nextInt(1000));
            }
        } catch (Exception e) {
            // A missing face key, or a null array, is logged and stops the loop, but the array is
            // still stored, so entries before the failure are rewritten and later ones are not.
            Logger.e(CommonUtil.getExceptionDetail(e));
        }
        this.data = data;
    }

    @Override
    // 这个返回数值影响listview的数量，若为0，则无法显示view
    public int getCount() {
        if (data == null) {
            // A null array, including one passed to setData, is swapped for an empty one so the
            // list reports 0 rows.
            data = new JSONArray();
        }
        return data.length();
    }

    @Override
    public Object getItem(int position) {
        Object ret = null;
        try {
            // An out-of-range position throws JSONException, which is logged and yields null.
            ret = data.get(position);
        } catch (JSONException e) {
            Logger.e(CommonUtil.getExceptionDetail(e));
        }
        return ret;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /*
     * 第一个参数表示位置; 第二个参数表示组件; 第三个参数表示父视图
     * 功能为创建item能添加到的组件
     *
     *ViewHolder的作用是缓存已经findViewById的控件，使得滑动listview时能更流畅
     * convertView作用是当滑动时convertView已经存在，再次使用就不需要通过inflater.inflate重新初始化。
     *
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 给ViewHolder赋值
        if (convertView == null) {
            // A null parent means layout params on the item layout's root are not applied from the
            // list.
            convertView = this.inflater.inflate(layoutRes, null);
            holder = new ViewHolder();

            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.class_comment_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.class_comment_author);
            holder.bodyView = (TextView) convertView.findViewById(R.id.class_comment_body);
            holder.timeView = (TextView) convertView.findViewById(R.id.class_comment_time);
            // 将ViewHolder存储在View中（即将控件的引用添加到View中）
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //将数据设置到对应的组件中
        try {
            JSONObject obj = (JSONObject) data.get(position);

            String imagePath = obj.getString("face");
            holder.nameView.setText(obj.getString("fromuname"));
            // Html.fromHtml turns markup in msg into styled text instead of showing the tags
            // literally.
            holder.bodyView.setText(Html.fromHtml(obj.getString("msg")));

            long t = obj.getLong("ctime");
            // ctime is taken as seconds and multiplied by 1000 for the milliseconds Date expects,
            // e.g. 1500000000 becomes 1500000000000.
            holder.timeView.setText(dateFormat.format(new Date(t * 1000)));
            // 使用图片加载工具ImageLoader将头像加载到指定的view
            ImageLoader.getInstance().displayImage(imagePath, holder.avatarView);
        } catch (JSONException e) {
            Logger.e(CommonUtil.getExceptionDetail(e));
        }

        return convertView;
    }

    // ViewHolder缓存控件引用，减少findViewById()的调用次数
    class ViewHolder {
        public TextView nameView;
        public TextView bodyView;
        public TextView timeView;
        public CircleImageView avatarView;
    }
}
