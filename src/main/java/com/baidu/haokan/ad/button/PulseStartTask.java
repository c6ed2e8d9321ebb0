/*
 * Delayed runnable that starts the pulse for the controller and ad held by the
 * AnimationEndListener that posted it.
 */
package com.baidu.haokan.ad.button;

public class PulseStartTask implements Runnable {
    public final AnimationEndListener listener;

    public PulseStartTask(AnimationEndListener animationEndListener) {
        this.listener = animationEndListener;
    }

    @Override
    public void run() {
        AdButtonController.playPulse(listener.controller, listener.model);
    }
}
