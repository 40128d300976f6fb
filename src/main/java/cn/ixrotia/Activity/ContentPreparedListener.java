/*
 * Runs once the player is ready. It hides the loading bar and the overlay controls, marks the
 * player prepared, sizes the seek bar to the track, and resumes playback from savedPosition.
 */
package cn.ixrotia.Activity;

import android.media.MediaPlayer;
import android.view.View;

import cn.ixrotia.Util.CommonUtil;

class ContentPreparedListener implements MediaPlayer.OnPreparedListener {
    final ClassColumnContentActivity activity;
    
    ContentPreparedListener(ClassColumnContentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.loadingBar.setVisibility(View.GONE);
        activity.operationLayout.setVisibility(View.GONE);
        activity.backTitle.setVisibility(View.GONE);
        activity.titleLayout.setVisibility(View.GONE);
        activity.downloadIv.setVisibility(View.GONE);
        
        activity.prepared = true;
        
        try {
            // The seek bar's max is the duration in milliseconds, so player positions and the
            // buffering values map onto it directly.
            activity.duration = mp.getDuration();
            activity.progressSeekBar.setMax(activity.duration);
            
            // The seek happens before start so playback resumes where it stopped; a savedPosition
            // of 0 plays from the beginning.
            activity.mediaPlayer.seekTo(activity.savedPosition);
            activity.mediaPlayer.start();
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
        }
    }
}
