/*
 * Relays drags of the brightness slider to the coordinator, which sets the window brightness and
 * the brightness animation, and logs one brightness statistic for each touch gesture that actually
 * moved the value.
 */
package com.baidu.haokan.newhaokan.bbq.hori;

import android.widget.SeekBar;

import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenStatistics;

public class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final HoriMenuCoordinator coordinator;
    private boolean brightnessDragging;

    public BrightnessSeekListener(HoriMenuCoordinator coordinator) {
        this.coordinator = coordinator;
        this.brightnessDragging = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            brightnessDragging = true;
            coordinator.applyBrightness(progress);
            // Progress is read as a percentage, so a progress of 40 sets the animation to 0.4.
            coordinator.lightAnimView.setProgress(1.0f * progress/100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Reset at touch start so that a press which moves nothing logs no statistic in
        // onStopTrackingTouch.
        brightnessDragging = false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (brightnessDragging) {
            brightnessDragging = false;
            FullscreenStatistics.logAdjustBrightnessClick();
        }
    }
}
