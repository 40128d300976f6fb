package cn.ixrotia.Activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ClassColumnContentActivity activity;

    ShareItemClickListener(ClassColumnContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        com.umeng.socialize.bean.q platform = null;
        switch (position) {
            case 0:
                platform = com.umeng.socialize.bean.q.WEIXIN;
                break;
            case 1:
                platform = com.umeng.socialize.bean.q.WEIXIN_CIRCLE;
                break;
            case 2:
                platform = com.umeng.socialize.bean.q.SINA;
                break;
            case 3:
                platform = com.umeng.socialize.bean.q.QQ;
                break;
            case 4:
                platform = com.umeng.socialize.bean.q.QZONE;
                break;
            case 5:
                CommonUtil.copyToClipboard(activity, activity.getIntent().getStringExtra("title"), activity.videoUrl);
                activity.showToast(activity.getString(R.string.copy_link));
                break;
        }
        if (platform != null)
            activity.shareService.b(activity, platform, new SharePostListener(this));
        activity.dismissSharePopup();
    }
}
