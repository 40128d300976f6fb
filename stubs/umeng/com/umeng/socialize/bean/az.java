/*
 * Stand-in for the umeng social share SDK, which is not served by any registry: only the members
 * the app calls, with the obfuscated names the app uses. Posting goes through the system share
 * sheet.
 */
package com.umeng.socialize.bean;

/** The post handed to SnsPostListener: the platform (null for none) and the shared text. */
public class az {
    public final q platform;
    public final String text;

    public az(q platform, String text) {
        this.platform = platform;
        this.text = text;
    }
}
