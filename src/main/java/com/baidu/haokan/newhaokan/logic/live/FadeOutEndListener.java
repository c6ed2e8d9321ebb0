/*
 * Sets the animated view to GONE when its animation ends, so a view faded out by
 * SlideHintController also leaves layout and stops taking touches once fully transparent.
 */
package com.baidu.haokan.newhaokan.logic.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class FadeOutEndListener extends AnimatorListenerAdapter {
    private final SlideHintController controller;
    private final View targetView;

    public FadeOutEndListener(SlideHintController controller, View targetView) {
        this.controller = controller;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        // The view comes from the constructor, so a null view just ends the animation without
        // hiding anything.
        if (targetView != null) {
            targetView.setVisibility(View.GONE);
        }
    }
}
