/*
 * Opens the Umeng feedback screen for AboutActivity by creating a new FeedbackAgent on each click
 * and starting its feedback activity.
 */
package cn.ixrotia.Activity;

import android.view.View;

import com.umeng.fb.FeedbackAgent;

class FeedbackClickListener implements View.OnClickListener {
    final AboutActivity activity;

    FeedbackClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new FeedbackAgent(activity).startFeedbackActivity();
    }
}
