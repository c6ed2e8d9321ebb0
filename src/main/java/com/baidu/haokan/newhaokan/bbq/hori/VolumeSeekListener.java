/*
 * Relays drags of the volume slider to the system music volume and the volume animation, and logs
 * one volume statistic for each touch gesture that changed the value. Progress is on the music
 * stream's own scale, so the animation fraction is progress divided by the maxVolume passed in by
 * the coordinator.
 */
package com.baidu.haokan.newhaokan.bbq.hori;

import android.widget.SeekBar;

import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenStatistics;
import com.baidu.haokan.newhaokan.bbq.utils.AudioVolumeUtils;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final HoriMenuCoordinator coordinator;
    private final int maxVolume;
    private boolean volumeDragging;

    public VolumeSeekListener(HoriMenuCoordinator coordinator, int maxVolume) {
        this.coordinator = coordinator;
        this.maxVolume = maxVolume;
        this.volumeDragging = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            volumeDragging = true;
            AudioVolumeUtils.setMusicVolume(progress);
            // A progress of 9 with a max of 15 sets the animation to 0.6.
            coordinator.volumeAnimView.setProgress(1.0f * progress / maxVolume);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Reset at touch start so that a press which moves nothing logs no statistic in
        // onStopTrackingTouch.
        volumeDragging = false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (volumeDragging) {
            volumeDragging = false;
            FullscreenStatistics.logAdjustVoiceClick();
        }
    }

}
