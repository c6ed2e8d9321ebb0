/*
 * Plays animations loaded from animation resources on a view. One helper runs a half-second
 * animation and, when it ends, sets the view visible or invisible and detaches the animation. The
 * other attaches the animation from a fixed resource to a view without starting it and returns it,
 * so the caller can start or adjust it.
 */
package com.baidu.rm.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.rm.ResIds;

public class AnimationHelper {
    public static void runAnimationWithVisibility(Context context, int animationId,
            final boolean visibleAfterEnd,
            final View view) {
        final Animation animation = AnimationUtils.loadAnimation(context, animationId);
        // Duration is forced to 500 ms, overriding whatever the resource declares.
        animation.setDuration(500);
        // Without fill-after the view snaps back to its untransformed state at the end, so the
        // visibility set in onAnimationEnd decides what stays on screen.
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation paramAnonymousAnimation) {
                if (visibleAfterEnd) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
                // Detaches the finished animation from the view once the final visibility is set.
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation paramAnonymousAnimation) {
            }

            @Override
            public void onAnimationStart(Animation paramAnonymousAnimation) {
            }
        });
        view.startAnimation(animation);
    }

    public static Animation loadScaleAnimation(Context context, View animView) {
        Animation animation = AnimationUtils.loadAnimation(context, ResIds.AnimRes.util_comment_prise_scale);
        animView.setAnimation(animation);
        return animation;
    }
}
