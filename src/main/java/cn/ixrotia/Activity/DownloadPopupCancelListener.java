/*
 * Cancel button on the update prompt. It only acts while the prompt is showing: it dismisses the
 * prompt, marks a still-running download as cancelled so the done message does not install it, and
 * finishes the activity.
 */
package cn.ixrotia.Activity;

import android.view.View;

class DownloadPopupCancelListener implements View.OnClickListener
{
    final UpdateVersionActivity activity;
    
    DownloadPopupCancelListener(UpdateVersionActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.updatePopup.isShowing()) {
            activity.updatePopup.dismiss();
            if (activity.downloadThread != null && activity.downloadThread.isAlive()) {
                activity.cancelled = true;
            }
            activity.finish();
        }
    }
}
