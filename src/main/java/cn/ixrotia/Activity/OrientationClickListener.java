/*
 * Switches the player between portrait and landscape. In screen mode 1 it requests landscape and
 * enters full screen. In any other mode it requests portrait and exits full screen, restoring
 * videoHeight.
 */
package cn.ixrotia.Activity;

import android.content.pm.ActivityInfo;
import android.view.View;

class OrientationClickListener implements View.OnClickListener {
    final ClassColumnContentActivity activity;

    OrientationClickListener(ClassColumnContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.screenMode == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.enterFullScreen();
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // videoHeight is passed so the player view returns to the height it had before full
            // screen.
            activity.exitFullScreen(activity.videoHeight);
        }
    }
}
