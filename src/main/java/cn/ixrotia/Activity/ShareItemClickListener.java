/*
 * Handles taps in the share list. Positions 0 to 4 select WeChat, WeChat Moments, Sina Weibo, QQ
 * and Qzone and post through the activity's shareService, and position 5 copies the video link to
 * the clipboard. The share popup is dismissed after any tap.
 */
package cn.ixrotia.Activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;

import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ClassColumnContentActivity activity;

    ShareItemClickListener(ClassColumnContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // platform stays null for position 5 and any other unlisted position, so no share is
        // posted then. For example, position 5 only copies the link and shows a toast.
        SHARE_MEDIA platform = null;
        switch (position) {
            case 0:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case 1:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 2:
                platform = SHARE_MEDIA.SINA;
                break;
            case 3:
                platform = SHARE_MEDIA.QQ;
                break;
            case 4:
                platform = SHARE_MEDIA.QZONE;
                break;
            case 5:
                // The intent's title extra is passed with videoUrl to copyToClipboard.
                CommonUtil.copyToClipboard(activity, activity.getIntent().getStringExtra("title"), activity.videoUrl);
                activity.showToast(activity.getString(R.string.copy_link));
                break;
        }
        if (platform != null)
            activity.shareService.postShare(activity, platform, new SharePostListener(this));
        activity.dismissSharePopup();
    }
}
