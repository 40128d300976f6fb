/*
 * Stand-in for the umeng social share SDK, which is not served by any registry: only the members
 * the app calls. Posting goes through the system share sheet.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMVideo;

/** Holds the share text and video and posts them through the system share sheet. */
public class UMSocialService {
    /** Reported when no platform was given. */
    private static final int CODE_NO_PLATFORM = 40000;
    /** Reported when no activity can handle the share intent. */
    private static final int CODE_NO_ACTIVITY = 40002;

    private String content;
    private UMVideo media;

    /** descriptor names the service in the real SDK (e.g. "com.umeng.share"); unused here. */
    public UMSocialService(String descriptor) {
    }

    /** Sets the share text. */
    public void setShareContent(String content) {
        this.content = content;
    }

    /** Sets the shared video. */
    public void setShareMedia(UMVideo media) {
        this.media = media;
    }

    /** Posts to platform; the result goes to listener, 200 on success. */
    public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        String text = shareText();
        SocializeEntity entity = new SocializeEntity(platform, text);
        if (platform == null) {
            listener.onComplete(null, CODE_NO_PLATFORM, entity);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text)
                .putExtra(Intent.EXTRA_SUBJECT, media != null ? media.getTitle() : null);
        try {
            activity.startActivity(Intent.createChooser(send, "分享"));
        } catch (ActivityNotFoundException e) {
            listener.onComplete(platform, CODE_NO_ACTIVITY, entity);
            return;
        }
        listener.onComplete(platform, 200, entity);
    }

    // The text followed by the video link; either part may be missing.
    private String shareText() {
        String url = media != null ? media.getUrl() : null;
        if (content == null) {
            return url != null ? url : "";
        }
        return url != null ? content + " " + url : content;
    }
}
