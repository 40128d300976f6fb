/*
 * Stand-in for the umeng social share SDK, which is not served by any registry: only the members
 * the app calls. Posting goes through the system share sheet.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    public interface SnsPostListener {
        /** The post started. */
        void onStart();

        /** The post finished; eCode 200 is success. */
        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }
}
