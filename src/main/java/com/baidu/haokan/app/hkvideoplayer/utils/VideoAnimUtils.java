/*
 * Runs a 200 ms property animation that fades a view's alpha to 0. It can also move the view 10 dp
 * down and scale it to 1.05. Start and end are reported through an optional callback.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.view.View;

import com.baidu.rm.utils.DisplayUtils;

/** Fades a control out of the player, optionally sliding it down or growing it slightly. */
public class VideoAnimUtils {

    private static final long FADE_DURATION = 200L;

    public static void fadeOutView(final View view, boolean moveDown, boolean scaleUp,
                                   final ViewAnimator.AnimationCallback callback) {
        if (view == null) {
            return;
        }
        // Cancelling first stops an earlier fade on the same view from still driving these
        // properties before the new one starts.
        view.animate().cancel();
        if (callback != null) {
            callback.onAnimationStart();
        }
        // When scaleUp is false, a scale of 1.0 keeps the view's size. Likewise, a translationY of
        // 0 when moveDown is false brings any earlier offset back to 0.
        float scale = scaleUp ? 1.05F : 1.0F;
        view.animate()
                .alpha(0.0F)
                .translationY(moveDown ? DisplayUtils.dip2px(view.getContext(), 10.0F) : 0.0F)
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(FADE_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // An end action does not run if the animation is cancelled. So a later
                        // call on the same view, which cancels first, leaves this onAnimationEnd
                        // unreported.
                        if (callback != null) {
                            callback.onAnimationEnd();
                        }
                    }
                })
                .start();
    }
}
