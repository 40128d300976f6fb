/*
 * Handles the play/pause button for ClassColumnContentActivity, acting only while loadingBar is
 * hidden. It shows the loading bar first. It then either starts playback of videoUrl when no
 * prepared player exists, pauses a playing player, or resumes a paused one, and swaps the big and
 * small icons to match.
 */
package cn.ixrotia.Activity;

import android.view.View;

import cn.ixrotia.R;
import cn.ixrotia.Util.CommonUtil;

class PlayToggleListener implements View.OnClickListener {
    final ClassColumnContentActivity activity;

    PlayToggleListener(ClassColumnContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While loadingBar is visible the click does nothing, so repeated taps cannot call
        // playVideo again before it is hidden.
        if (activity.loadingBar.getVisibility() == View.GONE) {
            activity.loadingBar.setVisibility(View.VISIBLE);
            // No player and an unprepared player are handled alike. playVideo is called, the pause
            // icons are set and the big icon is hidden, while the loading bar stays visible.
            if (activity.mediaPlayer == null) {
                activity.playVideo(activity.videoUrl);
                activity.playIv.setImageBitmap(CommonUtil.decodeResourceBitmap(activity, R.mipmap.pause_big)); // 转化为位图图片
                activity.playIv.setVisibility(View.GONE);
                activity.smallPlayIv.setImageBitmap(CommonUtil.decodeResourceBitmap(activity, R.mipmap.pause_small));
            } else if (!activity.prepared) {
                activity.playVideo(activity.videoUrl);
                activity.playIv.setImageBitmap(CommonUtil.decodeResourceBitmap(activity, R.mipmap.pause_big));
                activity.playIv.setVisibility(View.GONE);
                activity.smallPlayIv.setImageBitmap(CommonUtil.decodeResourceBitmap(activity, R.mipmap.pause_small));
            } else if (activity.mediaPlayer.isPlaying()) {
                // Pausing completes at once, so the play icons are restored and the loading bar is
                // hidden again.
                activity.mediaPlayer.pause();
                activity.playIv.setImageBitmap(CommonUtil.decodeResourceBitmap(activity, R.mipmap.play_big));
                activity.smallPlayIv.setImageBitmap(CommonUtil.decodeResourceBitmap(activity, R.mipmap.play_small));
                activity.loadingBar.setVisibility(View.GONE);
            } else {
                // Seeks to the current position before start, so playback resumes where it was
                // paused; the loading bar is then hidden.
                activity.mediaPlayer.seekTo(activity.mediaPlayer.getCurrentPosition());
                activity.mediaPlayer.start();
                activity.playIv.setImageBitmap(CommonUtil.decodeResourceBitmap(activity, R.mipmap.pause_big));
                activity.smallPlayIv.setImageBitmap(CommonUtil.decodeResourceBitmap(activity, R.mipmap.pause_small));
                activity.loadingBar.setVisibility(View.GONE);
            }
        }
    }
}
