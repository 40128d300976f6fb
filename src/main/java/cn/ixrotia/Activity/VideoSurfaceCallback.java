/*
 * Points the activity's MediaPlayer at the video surface when the surface is created and each time
 * it changes, so frames are drawn to the current holder; nothing happens when the surface is
 * destroyed.
 */
package cn.ixrotia.Activity;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final ClassColumnContentActivity activity;

    VideoSurfaceCallback(ClassColumnContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        activity.mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        activity.mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
