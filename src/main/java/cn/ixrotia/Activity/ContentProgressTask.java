/*
 * Timer task that, unless the user is dragging the seek bar, sends message arg1 2 to the player
 * handler and moves the seek bar to the current playback position.
 */
package cn.ixrotia.Activity;

import android.os.Message;

import java.util.TimerTask;

class ContentProgressTask extends TimerTask {
    final ClassColumnContentActivity activity;
    
    ContentProgressTask(ClassColumnContentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Skipped while seeking so that the periodic updates do not pull the thumb away from the
        // user's drag.
        if (!activity.seeking) {
            Message message = activity.playerHandler.obtainMessage();
            message.arg1 = 2;
            activity.playerHandler.sendMessage(message);

            activity.progressSeekBar.setProgress(activity.mediaPlayer.getCurrentPosition());
        }
    }
}
