/*
 * Forwards video gesture callbacks to the channelAct. A gesture start stops the player, a cancel
 * resumes the holder's video, and brightness steps and page selections are passed on with their
 * values.
 */
package com.baidu.haokan.newhaokan.view.television.fragment;

import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;

public class PaymentClickListener implements HkBaseVideoView.GestureCallback {

    private final TelevisionChannelAct channelAct;

    public PaymentClickListener(TelevisionChannelAct channelAct) {
        this.channelAct = channelAct;
    }

    @Override
    public void onGestureBegin() {
        channelAct.dispatchPlayerStop();
    }

    /**
     * A finished gesture triggers nothing here, unlike a cancelled one.
     */
    @Override
    public void onGestureFinish() {

    }

    @Override
    public void onGestureCancel() {
        channelAct.resumeHolderVideo();
    }

    @Override
    public void onBrightnessStep(int state) {
        channelAct.dispatchPlayerState(state);
    }

    @Override
    public void onPageSelected(int position) {
        channelAct.dispatchPlayerEvent(position);
    }
}
