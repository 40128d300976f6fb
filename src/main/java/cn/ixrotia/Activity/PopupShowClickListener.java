/*
 * Confirm button on the update prompt: it starts the download, closes the prompt, and shows the
 * progress popup centred on the window and offset by 32 dp, unless the popup is already showing.
 */
package cn.ixrotia.Activity;

import android.view.Gravity;
import android.view.View;

class PopupShowClickListener implements View.OnClickListener {
    final UpdateVersionActivity activity;
    
    PopupShowClickListener(UpdateVersionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.startDownload();
        activity.updatePopup.dismiss();
        if (!activity.progressPopup.isShowing()) {
            activity.progressPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0,
                                                  activity.dpToPx(activity, 32));
        }
    }
}
