/*
 * Runs two view animations and forwards their start and end to an optional AnimationCallback:
 * fadeOutView fades a visible view to transparent over 300 ms and then hides it, and
 * slideInFullView plays one of two XML slide-in animations. Both clear any running animation first
 * and both swallow exceptions, in which case the callback is never called.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorvidor.elvetor.R;

public class ViewAnimator {

    public interface AnimationCallback {
        public void onAnimationStart();

        public void onAnimationEnd();
    }

    /**
     * Does nothing, and calls no callback, when the view is not VISIBLE.
     */
    public static void fadeOutView(final View view, boolean animation, boolean delay, final AnimationCallback callback) {
        if (view == null) {
            return;
        }
        try {
            if (view.getVisibility() == View.VISIBLE) {
                view.clearAnimation();

                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(300);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (null != callback) {
                            callback.onAnimationStart();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The alpha change is not kept once the animation ends, so without this
                        // the view would show again; INVISIBLE keeps its layout space, unlike
                        // GONE.
                        view.setVisibility(View.INVISIBLE);
                        if (null != callback) {
                            callback.onAnimationEnd();
                        }
                    }
                });
                view.startAnimation(anim);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Does not change visibility, so the view must already be shown for the slide to be seen; top
     * picks full_view_show_top, otherwise full_view_show_bottom.
     */
    public static void slideInFullView(final View view, boolean top, final AnimationCallback callback) {
        if (view == null) {
            return;
        }
        try {
            view.clearAnimation();

            Animation anim = null;
            if (top) {
                anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.full_view_show_top);
            } else {
                anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.full_view_show_bottom);
            }

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (null != callback) {
                        callback.onAnimationStart();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (null != callback) {
                        callback.onAnimationEnd();
                    }
                }
            });
            view.startAnimation(anim);

        } catch (Exception e) {
        }

    }
}
