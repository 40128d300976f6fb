/*
 * Toggles the player's overlay controls on a tap. When operationLayout is GONE, the operation bar,
 * back title, title bar, both play icons and the download icon are shown. Otherwise all of them
 * and the volume panel are hidden. hideControlsLater is called in both cases.
 */
package cn.ixrotia.Activity;

import android.view.View;

class ControlsToggleListener implements View.OnClickListener {
    final ClassColumnContentActivity activity;

    ControlsToggleListener(ClassColumnContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The state of operationLayout alone decides the direction, so the other views follow it
        // even if they were out of step.
        if (activity.operationLayout.getVisibility() == View.GONE) {
            activity.operationLayout.setVisibility(View.VISIBLE);
            activity.backTitle.setVisibility(View.VISIBLE);
            activity.titleLayout.setVisibility(View.VISIBLE);
            activity.playIv.setVisibility(View.VISIBLE);
            activity.smallPlayIv.setVisibility(View.VISIBLE);
            activity.downloadIv.setVisibility(View.VISIBLE);
        } else {
            activity.operationLayout.setVisibility(View.GONE);
            activity.backTitle.setVisibility(View.GONE);
            activity.titleLayout.setVisibility(View.GONE);
            activity.playIv.setVisibility(View.GONE);
            activity.smallPlayIv.setVisibility(View.GONE);
            activity.downloadIv.setVisibility(View.GONE);
            // The volume panel is hidden with the rest but is not reopened by the first branch;
            // volume_bt shows it.
            activity.volumeLayout.setVisibility(View.GONE);
        }
        activity.hideControlsLater();
    }
}
