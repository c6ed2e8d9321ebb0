/*
 * Applies each pulse frame's value, from 1 to 1.1 and back, to the container's horizontal and
 * vertical scale together, so the whole button area grows and shrinks evenly.
 */
package com.baidu.haokan.ad.button;

import android.animation.ValueAnimator;

public class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AdButtonController controller;

    public ScaleUpdateListener(AdButtonController adButtonController) {
        controller = adButtonController;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        AdButtonController.getContainer(controller).setScaleX(scale);
        AdButtonController.getContainer(controller).setScaleY(scale);
    }
}
