/*
 * Applies player-screen UI updates chosen by msg.arg1. Value 1 shows the total duration and 2 the
 * current position. Value 3 fills both time labels from playTime and savedPosition, 4 hides the
 * overlay controls, and 5 hides the loading bar and restores the play icons.
 */
package cn.ixrotia.Activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;

/**
 * Built with the default Handler constructor, so messages run on the looper of the thread that
 * creates it.
 */
class PlayerProgressHandler extends Handler {
    final ClassColumnContentActivity activity;

    PlayerProgressHandler(ClassColumnContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The checks are separate ifs with distinct values, so each message triggers at most one
        // branch, and an arg1 outside 1 to 5 changes nothing.
        if (msg.arg1 == 1) {
            activity.totalTimeTv.setText(activity.formatTime(activity.duration));
        }
        // The player's position is read only once prepared is set, so a message 2 that arrives
        // earlier changes nothing.
        if (msg.arg1 == 2 && activity.prepared) {
            activity.currentTimeTv.setText(activity.formatTime(activity.mediaPlayer.getCurrentPosition()));
        }
        if (msg.arg1 == 3) {
            // A null playTime view or an empty label gives 00:00 as the total.
            if (activity.playTime != null && !activity.playTime.getText().toString().equals("")) {
                activity.totalTimeTv.setText(activity.playTime.getText().toString());
            } else {
                activity.totalTimeTv.setText("00:00");
            }
            // savedPosition 0 is shown directly as 00:00; any other value goes through formatTime.
            if (activity.savedPosition == 0) {
                activity.currentTimeTv.setText("00:00");
            } else {
                activity.currentTimeTv.setText(activity.formatTime(activity.savedPosition));
            }
        }
        if (msg.arg1 == 4) {
            activity.operationLayout.setVisibility(View.GONE);
            activity.backTitle.setVisibility(View.GONE);
            activity.titleLayout.setVisibility(View.GONE);
            activity.playIv.setVisibility(View.GONE);
            activity.smallPlayIv.setVisibility(View.GONE);
            activity.downloadIv.setVisibility(View.GONE);
            activity.volumeLayout.setVisibility(View.GONE);
        }
        if (msg.arg1 == 5) {
            activity.loadingBar.setVisibility(View.GONE);
            activity.playIv.setImageBitmap(CommonUtil.decodeResourceBitmap(activity, R.mipmap.play_big));
            activity.playIv.setVisibility(View.VISIBLE);
            activity.smallPlayIv.setImageBitmap(CommonUtil.decodeResourceBitmap(activity, R.mipmap.play_small));
        }
    }
}
