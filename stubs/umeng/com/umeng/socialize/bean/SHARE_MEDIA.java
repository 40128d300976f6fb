/*
 * Stand-in for the umeng social share SDK, which is not served by any registry: only the members
 * the app calls. Posting goes through the system share sheet.
 */
package com.umeng.socialize.bean;

/** Share platform. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
