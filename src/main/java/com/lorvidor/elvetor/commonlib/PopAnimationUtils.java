/*
 * Each call builds a new Animation. Show and hide pairs share POP_DURATION (200 ms), so background
 * and panel finish together. The two hide animations set fill-after, so the faded background and
 * the lowered panel stay out of sight after the end, until the caller hides or removes the views.
 */
package com.lorvidor.elvetor.commonlib;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The animations of the pop-up panels: the dimmed background fades in and out, the panel slides up
 * from the bottom and back down; a pressed button shrinks to the given scale and springs back.
 */
public class PopAnimationUtils {
    private static final long POP_DURATION = 200;

    public static ScaleAnimation createScaleAnimation(int duration, float scale, Object listener) {
        // The pivots at 0.5 of the view's own size scale it around its centre.
        ScaleAnimation animation = new ScaleAnimation(1f, scale, 1f, scale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        // One repeat in REVERSE mode plays the shrink, then grows back to full size, so the whole
        // run takes twice the duration: 100 gives 200 ms.
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        // The listener is typed Object; null or anything that is not an AnimationListener is
        // ignored.
        if (listener instanceof Animation.AnimationListener) {
            animation.setAnimationListener((Animation.AnimationListener) listener);
        }
        return animation;
    }

    public static Animation showBgAnimation() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(POP_DURATION);
        return animation;
    }

    public static Animation showPopAnimation(Context context) {
        // Y runs from one panel height below its place (1f of its own height) up to its place
        // (0f).
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(POP_DURATION);
        return animation;
    }

    public static Animation hideBgAnimation() {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(POP_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    public static Animation hidePopAnimation(Context context) {
        // The reverse of showPopAnimation: from its place down one full own height.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(POP_DURATION);
        animation.setFillAfter(true);
        return animation;
    }
}
