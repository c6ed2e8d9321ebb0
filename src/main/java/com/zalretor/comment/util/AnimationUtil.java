package com.zalretor.comment.util;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * A press animation: scales a view around its centre to the given factor and back.
 */
public class AnimationUtil {

    public static ScaleAnimation createScaleAnimation(long duration, float scale,
            Animation.AnimationListener listener) {
        ScaleAnimation animation = new ScaleAnimation(1f, scale, 1f, scale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        return animation;
    }
}
