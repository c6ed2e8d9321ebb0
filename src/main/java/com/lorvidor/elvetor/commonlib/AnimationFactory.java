package com.lorvidor.elvetor.commonlib;

import android.view.animation.Animation.AnimationListener;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The small view animations of the feed and the chat: a tap's scale bounce (a like), fades for an
 * entrance that shows and hides, slides for a strip at the bottom and a pop-up.
 */
public class AnimationFactory {
    private static final long FADE_DURATION = 300L;

    /**
     * Shrinks the view to {@code scale} of its size about its centre in {@code duration} ms and
     * brings it back; {@code listener}, when it is an AnimationListener, hears it.
     */
    public static ScaleAnimation createScaleAnimation(long duration, float scale, Object listener) {
        ScaleAnimation animation = new ScaleAnimation(1f, scale, 1f, scale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        if (listener instanceof AnimationListener) {
            animation.setAnimationListener((AnimationListener) listener);
        }
        return animation;
    }

    public static ScaleAnimation createScaleAnimation(int duration, float scale, Object listener) {
        return createScaleAnimation((long) duration, scale, listener);
    }

    public static Animation createShowAnimation() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(FADE_DURATION);
        return animation;
    }

    public static Animation createHideAnimation(AnimationListener listener) {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(FADE_DURATION);
        animation.setAnimationListener(listener);
        return animation;
    }

    /** Slides the view up from below its place. */
    public static Animation createEnterAnimation(Context context) {
        Animation animation = slide(1f, 0f);
        animation.setDuration(FADE_DURATION);
        return animation;
    }

    /** Slides the view down out of its place; the listener hears its end. */
    public static Animation createExitAnimation(Context context, AnimationListener listener) {
        Animation animation = slide(0f, 1f);
        animation.setDuration(FADE_DURATION);
        animation.setAnimationListener(listener);
        return animation;
    }

    /** Fades the view in to {@code alpha} in {@code duration} ms; the listener hears its end. */
    public static Animation createAnimation(long duration, float alpha, AnimationListener listener) {
        Animation animation = new AlphaAnimation(0f, alpha);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        return animation;
    }

    /** A pop-up's entrance: it slides up from below. */
    public static Animation createPopupAnimation(Object context) {
        Animation animation = slide(1f, 0f);
        animation.setDuration(FADE_DURATION);
        return animation;
    }

    private static Animation slide(float fromY, float toY) {
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
    }
}
