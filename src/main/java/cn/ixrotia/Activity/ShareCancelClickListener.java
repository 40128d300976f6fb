/*
 * Closes the share popup through the activity's dismissSharePopup when the popup's cancel button
 * is clicked.
 */
package cn.ixrotia.Activity;

import android.view.View;

class ShareCancelClickListener implements View.OnClickListener {
    final ClassColumnContentActivity activity;

    ShareCancelClickListener(ClassColumnContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissSharePopup();
    }
}
