/*
 * Animator listener that calls hide on the guide when its fade animation ends, including an end
 * caused by cancel.
 */
package com.baidu.haokan.app.feature.land;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ShakeGuideView$4 extends AnimatorListenerAdapter {
    public final ShakeGuideView guideView;

    public ShakeGuideView$4(ShakeGuideView view) {
        this.guideView = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.guideView.hide();
    }
}
