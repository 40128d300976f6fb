/*
 * Shows or hides the comment entry area of ClassColumnContentActivity as a view gains or loses
 * focus. Focus arriving opens the soft keyboard on commentInput and shows commentContainer; focus
 * leaving closes the keyboard and hides the container.
 */
package cn.ixrotia.Activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CommentFocusListener implements View.OnFocusChangeListener {
    final ClassColumnContentActivity activity;

    CommentFocusListener(ClassColumnContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            imm.showSoftInput(activity.commentInput, 0);
            activity.commentContainer.setVisibility(View.VISIBLE);
        } else {
            // Hiding uses the window token of the view that is losing focus, which is the window
            // the keyboard was attached to.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            activity.commentContainer.setVisibility(View.GONE);
        }
    }
}
