package cn.ixrotia.Activity;

import cn.ixrotia.R;

import com.umeng.socialize.controller.listener.SocializeListeners;

class SharePostListener implements SocializeListeners.SnsPostListener {
    final ShareItemClickListener itemListener;

    SharePostListener(ShareItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(com.umeng.socialize.bean.q platform, int eCode, com.umeng.socialize.bean.az entity) {
        if (eCode == 200) {
            itemListener.activity.showToast(itemListener.activity.getString(R.string.share_succeed));
        } else {
            itemListener.activity.showToast(itemListener.activity.getString(R.string.share_fail));
        }
    }
}
