/*
 * Stand-in for the umeng social share SDK, which is not served by any registry: only the members
 * the app calls. Posting goes through the system share sheet.
 */
package com.umeng.socialize.media;

import android.content.Context;

/** Share thumbnail from a drawable or mipmap resource; the text-only share sheet does not send it. */
public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
