/*
 * Stand-in for the umeng feedback SDK, which is not served by any registry: only the members the
 * app calls. Feedback is sent through the system share sheet instead of umeng's feedback screen.
 */
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Feedback agent. */
public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /** Opens the feedback: a share sheet with a feedback subject and text. */
    public void startFeedbackActivity() {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "意见反馈")
                .putExtra(Intent.EXTRA_TEXT, "我的意见和建议: ");
        Intent chooser = Intent.createChooser(send, "意见反馈");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
