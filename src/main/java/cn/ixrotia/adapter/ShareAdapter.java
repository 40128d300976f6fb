/*
 * Supplies six share targets to an adapter view. Each target is an icon resource paired by index
 * with a label, and each row is built in code as a vertical LinearLayout with a 72dp icon above
 * its label. getItem returns the icon's resource id.
 */
package cn.ixrotia.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;

public class ShareAdapter extends BaseAdapter {

    private final Context context;
    private final String[] labels;
    private final int[] iconIds;

    public ShareAdapter(Context c) {
        context = c;
        // iconIds and labels must keep the same length and order. getView indexes both by
        // position, but getCount counts only iconIds.
        iconIds = new int[]{
                R.mipmap.share_weixin, R.mipmap.share_friend,
                R.mipmap.share_weibo, R.mipmap.share_qq, R.mipmap.share_zone,
                R.mipmap.share_link};
        labels = new String[]{"微信好友", "微信朋友圈", "新浪微博", "QQ好友", "QQ空间",
                "复制链接"};

    }

    @Override
    public int getCount() {
        return iconIds == null ? 0 : iconIds.length;
    }

    @Override
    public Object getItem(int position) {
        return iconIds[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is built in code only when there is no view to reuse; icon and label are set on
        // every call.
        if (convertView == null) {
            try {
                convertView = new LinearLayout(context);
                // 10dp of padding on each side, converted to pixels for this screen.
                int padding = CommonUtil.dp2px(context, 10.0F);
                convertView.setPadding(padding, padding, padding, padding);
                ((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
                ((LinearLayout) convertView).setGravity(Gravity.CENTER);
                // Child 0 is the icon and child 1 the label. getView finds them by these indexes
                // when it reuses a row.
                ImageView iv = new ImageView(context);
                TextView tv = new TextView(context);
                ((LinearLayout) convertView).addView(iv);
                ((LinearLayout) convertView).addView(tv);
                tv.setGravity(Gravity.CENTER);
                // The icon is a 72dp square.
                int wh = CommonUtil.dp2px(context, 72.0F);
                iv.setLayoutParams(new LinearLayout.LayoutParams(wh, wh));
            } catch (Exception e) {
                com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
            }
        }
        ((TextView) ((LinearLayout) convertView).getChildAt(1)).setText(labels[position]);
        ((ImageView) ((LinearLayout) convertView).getChildAt(0))
                .setImageBitmap(CommonUtil.decodeResourceBitmap(context, iconIds[position]));
        return convertView;
    }

}
