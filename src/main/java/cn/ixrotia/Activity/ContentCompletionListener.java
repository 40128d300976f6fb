/*
 * Runs when playback ends. It stops the progress timer, resets the seek bar to savedPosition,
 * shows the play icons and the overlay controls, releases the player, and then sends message arg1
 * 3 to the activity's playerHandler.
 */
package cn.ixrotia.Activity;

import android.media.MediaPlayer;
import android.os.Message;
import android.view.View;

import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;

class ContentCompletionListener implements MediaPlayer.OnCompletionListener {
    final ClassColumnContentActivity activity;
    
    ContentCompletionListener(ClassColumnContentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The timer is cancelled and purged so that ContentProgressTask, which reads mediaPlayer,
        // stops before the player is released below; nulling the field lets a later start create a
        // fresh timer.
        if (activity.progressTimer != null) {
            activity.progressTimer.cancel();
            activity.progressTimer.purge();
            activity.progressTimer = null;
        }
        
        activity.progressSeekBar.setProgress(activity.savedPosition);
        activity.playIv.setImageBitmap(CommonUtil.decodeResourceBitmap(activity, R.mipmap.play_big));
        activity.smallPlayIv.setImageBitmap(CommonUtil.decodeResourceBitmap(activity, R.mipmap.play_small));

        activity.operationLayout.setVisibility(View.VISIBLE);
        activity.backTitle.setVisibility(View.VISIBLE);
        activity.titleLayout.setVisibility(View.VISIBLE);
        activity.downloadIv.setVisibility(View.VISIBLE);
        
        // A released player cannot be used again, so prepared is cleared to show that preparation
        // has to run again before the next play.
        activity.mediaPlayer.release();
        activity.prepared = false;
        
        Message message = activity.playerHandler.obtainMessage();
        message.arg1 = 3;
        activity.playerHandler.sendMessage(message);
    }
}
