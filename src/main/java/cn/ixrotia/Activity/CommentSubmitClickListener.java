/*
 * Gates a comment submission. Without a saved user token it asks the user to log in. With an empty
 * input it marks the field with an error. Otherwise it creates a CommentPostRequestCallback for
 * the comment save path.
 */
package cn.ixrotia.Activity;

import android.view.View;

import cn.ixrotia.MainApplication;
import cn.ixrotia.R;

class CommentSubmitClickListener implements View.OnClickListener {
    final ClassColumnContentActivity activity;

    CommentSubmitClickListener(ClassColumnContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MainApplication.getInstance().hasUserToken()) {
            if (activity.commentInput.getText().toString().isEmpty()) {
                activity.commentInput.setError(activity.getString(R.string.comment_cannot));
                // Keeps the container visible so the error set on commentInput can be seen.
                activity.commentContainer.setVisibility(View.VISIBLE);
            } else {
                new CommentPostRequestCallback(this, "/comment/save.php", new Exception());
            }
        } else {
            // The toast tells the user they are not logged in and should try again after logging
            // in; the login dialog then opens.
            activity.showToast("您还未登录，请登录后再试");
            activity.loginDialogShow();
        }
    }
}
