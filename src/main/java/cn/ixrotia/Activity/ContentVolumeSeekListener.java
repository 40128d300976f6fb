/*
 * Links the volume seek bar to the music stream. Each change sets the stream volume, reads back
 * the level the system actually applied into currentVolume, and moves the bar to that level.
 */
package cn.ixrotia.Activity;

import android.media.AudioManager;
import android.widget.SeekBar;

class ContentVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ClassColumnContentActivity activity;
    
    ContentVolumeSeekListener(ClassColumnContentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        activity.currentVolume = activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // If the level read back differs from the one requested, this setProgress call fires this
        // callback again with that level.
        seekBar.setProgress(activity.currentVolume);
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
