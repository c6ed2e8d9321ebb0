/*
 * Animator update listener that shows the current Integer value of the animator given to its
 * constructor as text in the activity's mGlamourNum. It reads that stored animator rather than the
 * callback argument, so it needs an int-valued animator.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.animation.ValueAnimator;

public class MyliveActivity$1 implements ValueAnimator.AnimatorUpdateListener {
    public final MyliveActivity activity;
    public final ValueAnimator animator;

    public MyliveActivity$1(MyliveActivity activity, ValueAnimator animator) {
        this.activity = activity;
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int val = (Integer) animator.getAnimatedValue();
        activity.mGlamourNum.setText(val + "");
    }
}
