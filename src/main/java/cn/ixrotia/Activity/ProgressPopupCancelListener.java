/*
 * Cancel button on the progress popup. It only acts while the popup is showing: it dismisses the
 * popup, marks a still-running download as cancelled so the done message does not install it, and
 * finishes the activity.
 */
package cn.ixrotia.Activity;

import android.view.View;

class ProgressPopupCancelListener implements View.OnClickListener {
    final UpdateVersionActivity activity;
    
    ProgressPopupCancelListener(UpdateVersionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.progressPopup.isShowing()) {
            activity.progressPopup.dismiss();
            if (activity.downloadThread != null && activity.downloadThread.isAlive()) {
                activity.cancelled = true;
            }
            activity.finish();
        }
    }
}
