/*
 * Animator update listener that moves the activity's mProgress to the current value of the
 * animator given to its constructor. The value is cast to Float and truncated toward zero by
 * intValue, so 37.9 becomes 37, and a non-Float animated value fails the cast.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.animation.ValueAnimator;

public class MyliveActivity$2 implements ValueAnimator.AnimatorUpdateListener {
    public final MyliveActivity activity;
    public final ValueAnimator animator;

    public MyliveActivity$2(MyliveActivity activity, ValueAnimator animator) {
        this.activity = activity;
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int val = ((Float) animator.getAnimatedValue()).intValue();
        activity.mProgress.setCurrentCount(val);
    }
}
