package com.zalretor.comment;

import android.animation.Animator;

/**
 * An Animator listener that ignores every event; subclasses override the ones they need.
 */
public class AnimatorListenerWrapper implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
