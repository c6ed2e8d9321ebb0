/*
 * Countdown timer callback that hides the video view's hint view when the countdown finishes;
 * cancel and tick events are ignored, so a cancelled countdown leaves the hint as it was.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;

import com.baidu.haokan.app.hkvideoplayer.controller.CountDownController;

public class CountDownCallback implements CountDownController.TimerCallback {

    private final HkBaseVideoView videoView;

    public CountDownCallback(final HkBaseVideoView video) {
        this.videoView = video;
    }

    @Override
    public void onFinish() {
        if (videoView.getHintView() != null) {
            videoView.getHintView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancel() {
        //do nothing
    }

    @Override
    public void onTick(long time) {
        //do nothing
    }
}
