/*
 * Reports the result of a share post. onComplete shows a success toast for status code 200 and a
 * failure toast for any other code, reaching the activity through the ShareItemClickListener.
 * onStart does nothing.
 */
package cn.ixrotia.Activity;

import cn.ixrotia.R;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SharePostListener implements SocializeListeners.SnsPostListener {
    final ShareItemClickListener itemListener;

    SharePostListener(ShareItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        // Only 200 counts as success; any other code, for example 40000, shows the failure text.
        if (eCode == 200) {
            itemListener.activity.showToast(itemListener.activity.getString(R.string.share_succeed));
        } else {
            itemListener.activity.showToast(itemListener.activity.getString(R.string.share_fail));
        }
    }
}
