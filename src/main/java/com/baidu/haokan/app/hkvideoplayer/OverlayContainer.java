/*
 * Keeps at most one overlay view, centered, inside a FrameLayout and controls its display and
 * removal. setOverlay swaps in a new view, removing the old one first, and makes the container
 * visible, while clear takes the view out. fadeOut runs a 300 ms alpha animation. When that
 * animation ends, a posted task removes the overlay only if the same animation is still attached,
 * so a newer overlay, or a reused one whose animation was cancelled, stays in place.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

public class OverlayContainer {
    public View overlay;
    public FrameLayout container;

    public OverlayContainer(FrameLayout container) {
        this.container = container;
    }

    public void setOverlay(View overlay) {
        // Passing the view that is already shown skips the remove-and-add, so the same child is
        // never added twice.
        if (this.overlay != overlay) {
            clear();

            this.overlay = overlay;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            container.addView(this.overlay, lp);
        }
        // Cancelling the animation on a reused view stops a running fade-out, and a pending
        // ClearOverlayTask then no longer matches and leaves the view in place.
        if (this.overlay != null) {
            this.overlay.clearAnimation();
        }

        // Only the container's visibility is changed here; the overlay view's own visibility is
        // not touched.
        show();
    }

    public void show() {
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void clear() {
        if (overlay != null) {
            container.removeView(overlay);
            overlay = null;
        }
    }

    /**
     * Both conditions are needed: a visible container with no overlay, or an overlay inside a
     * hidden container, counts as not showing.
     */
    public boolean isShowing() {
        return container.getVisibility() == View.VISIBLE && overlay != null;
    }

    public void fadeOut() {
        if (overlay != null) {
            overlay.clearAnimation();
            AlphaAnimation anim = new AlphaAnimation(1, 0);
            anim.setDuration(300);
            // Fill-after keeps the view at alpha 0 once the animation ends, so it stays invisible
            // until the posted task removes it.
            anim.setFillAfter(true);
            anim.setAnimationListener(new FadeOutListener(this));
            overlay.startAnimation(anim);
        }
    }

    private class FadeOutListener implements Animation.AnimationListener {

        private final OverlayContainer container;
        private Animation animation;

        public FadeOutListener(OverlayContainer container) {
            this.container = container;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // 动画结束后再移除浮层
            this.animation = animation;
            if (container.overlay != null) {
                // Removal is posted to the view's message queue instead of running inside the
                // animation callback.
                container.overlay.post(new ClearOverlayTask(this));
            }
        }

        private class ClearOverlayTask implements Runnable {

            private final FadeOutListener fadeOutListener;

            public ClearOverlayTask(FadeOutListener fadeOutListener) {
                this.fadeOutListener = fadeOutListener;
            }

            @Override
            public void run() {
                View current = fadeOutListener.container.overlay;
                // This identity check fails if setOverlay replaced the view or cleared its
                // animation after the fade ended, so only the overlay that actually faded out is
                // removed.
                if (current != null && current.getAnimation() == fadeOutListener.animation) {
                    fadeOutListener.container.clear();
                }
            }
        }
    }
}
