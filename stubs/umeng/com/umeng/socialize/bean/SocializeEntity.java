/*
 * Stand-in for the umeng social share SDK, which is not served by any registry: only the members
 * the app calls. Posting goes through the system share sheet.
 */
package com.umeng.socialize.bean;

/** The post handed to SnsPostListener: the platform (null for none) and the shared text. */
public class SocializeEntity {
    public final SHARE_MEDIA platform;
    public final String text;

    public SocializeEntity(SHARE_MEDIA platform, String text) {
        this.platform = platform;
        this.text = text;
    }
}
