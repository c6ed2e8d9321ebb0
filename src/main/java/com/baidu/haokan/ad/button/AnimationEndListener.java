/*
 * Waits for the color-in animation to finish, then posts PulseStartTask 1000 ms later on the
 * controller's container, carrying the ad whose transitions set the pulse length; start, cancel
 * and repeat callbacks do nothing.
 */
package com.baidu.haokan.ad.button;

import android.animation.Animator;

import com.baidu.fc.sdk.AdBaseModel;

public class AnimationEndListener implements Animator.AnimatorListener {
    public final AdButtonController controller;
    public final AdBaseModel model;

    public AnimationEndListener(AdButtonController adButtonController, AdBaseModel ad) {
        this.controller = adButtonController;
        this.model = ad;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // start pulse after 1000
        AdButtonController.getContainer(controller).postDelayed(new PulseStartTask(this), 1000);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
