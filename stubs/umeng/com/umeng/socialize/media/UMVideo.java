/*
 * Stand-in for the umeng social share SDK, which is not served by any registry: only the members
 * the app calls, with the obfuscated names the app uses. Posting goes through the system share
 * sheet.
 */
package com.umeng.socialize.media;

/** Shared video: its link, thumbnail and title. */
public class UMVideo {
    private final String url;
    private UMImage thumb;
    private String title;

    public UMVideo(String url) {
        this.url = url;
    }

    /** Sets the thumbnail. */
    public void a(UMImage thumb) {
        this.thumb = thumb;
    }

    /** Sets the title. */
    public void b(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
