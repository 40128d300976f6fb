package cn.ixrotia.Activity;

import android.widget.SeekBar;

/**
 * While the thumb is held the progress timer leaves the bar alone; on release the player seeks.
 */
class ContentSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ClassColumnContentActivity activity;

    ContentSeekListener(ClassColumnContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.seeking = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.prepared) {
            activity.mediaPlayer.seekTo(seekBar.getProgress());
        }
        activity.seeking = false;
    }
}
