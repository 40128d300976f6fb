/*
 * Stand-in for the umeng social share SDK, which is not served by any registry: only the members
 * the app calls, with the obfuscated names the app uses. Posting goes through the system share
 * sheet.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.az;
import com.umeng.socialize.bean.q;

public class SocializeListeners {

    public interface SnsPostListener {
        /** The post started. */
        void a();

        /** The post finished; eCode 200 is success. */
        void a(q platform, int eCode, az entity);
    }
}
