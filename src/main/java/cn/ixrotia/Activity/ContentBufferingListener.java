/*
 * Copies the player's buffering percentage onto the seek bar's secondary progress, scaled to the
 * track's duration in milliseconds.
 */
package cn.ixrotia.Activity;

import android.media.MediaPlayer;

class ContentBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final ClassColumnContentActivity activity;
    
    ContentBufferingListener(ClassColumnContentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Multiplying before dividing keeps integer precision; 40 percent of a 300000 ms track
        // gives 120000, on the same scale as the seek bar's max.
        int progress = percent * mp.getDuration() / 100;
        activity.progressSeekBar.setSecondaryProgress(progress);
    }
}
