/*
 * Animates a view from one rectangle to another by changing its scale and position rather than its
 * layout size. A ValueAnimator runs from 0 to 1, and this class, registered once as its update
 * listener, interpolates width, height, left and top between the two rectangles on each frame. The
 * caller sets the end rectangle and the duration, then calls start. Start takes the current view
 * bounds as the start rectangle when none is set and swaps in the caller's extra listeners for
 * each run.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.view.View;

/**
 * similar to ObjectAnimator, but uses scale instead of width and height.
 */
public class ViewRectAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    public RectF startRect, endRect;
    public long mDuration;
    public ValueAnimator animator;
    public View mView;
    public ValueAnimator.AnimatorUpdateListener updateListener;
    public Animator.AnimatorListener endListener;

    public ViewRectAnimator setStartRect(RectF start) {
        startRect = start;
        return this;
    }

    public ViewRectAnimator setEndRect(RectF end) {
        endRect = end;
        return this;
    }

    public ViewRectAnimator setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public void start(View view, ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener endListener) {
        mView = view;
        if (view == null) {
            return;
        }
        if (startRect == null) {
            // if startRect is not defined, use the current view position and size as startRect
            startRect = new RectF((int) mView.getX(), (int) mView.getY(), mView.getRight(), mView.getBottom());
        } else {
            // if startRect is defined, set the current view position to startRect
            view.setX(startRect.left);
            mView.setY(startRect.top);
        }

        if (animator == null) {
            // the animator is created once and drives this class's own update callback
            animator = new ValueAnimator();
            animator.addUpdateListener(this);
            animator.addListener(this);
        } else {
            // Cancelling a running animation before restarting lets it begin again from 0 with the
            // new rectangles.
            if (animator.isRunning()) {
                animator.cancel();
            }
        }

        // Listeners from the previous start are detached so they are not called for this run; this
        // class's own listeners stay attached.
        if (this.updateListener != null) {
            animator.removeUpdateListener(this.updateListener);
        }
        if (this.endListener != null) {
            animator.removeListener(this.endListener);
        }

        // listeners should only be set to the newly passed ones
        this.endListener = endListener;
        this.updateListener = updateListener;
        if (updateListener != null) {
            animator.addUpdateListener(updateListener);
        }
        if (this.endListener != null) {
            animator.addListener(this.endListener);
        }

        animator.setTarget(mView);
        // The animated fraction runs from 0 to 1, and onAnimationUpdate maps it onto the two
        // rectangles.
        animator.setFloatValues(0f, 1f);
        animator.setDuration(mDuration);
        animator.start();
    }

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

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // endRect must be set before start, since every branch below reads it.
        float val = (float) animation.getAnimatedValue();
        if (endRect.width() != startRect.width()) {
            // For example, widths 200 to 400 at 0.5 give 300, and with a measured width of 200 the
            // scale becomes 1.5; a zero measured size is skipped to avoid dividing by zero.
            float width = startRect.width() + (endRect.width() - startRect.width()) * val;
            int origialWidth = mView.getMeasuredWidth();
            if (origialWidth != 0) {
                mView.setScaleX(width / origialWidth);
            }
        }
        if (endRect.height() != startRect.height()) {
            float height = startRect.height() + (endRect.height() - startRect.height()) * val;
            int originalHeight = mView.getMeasuredHeight();
            if (originalHeight != 0) {
                mView.setScaleY(height / originalHeight);
            }
        }

        // Each axis changes only when its start and end differ, so an axis with equal values keeps
        // its current value.
        if (endRect.left != startRect.left) {
            float endX = startRect.left + (endRect.left - startRect.left) * val;
            // With the default centre pivot, scale s moves the visual left edge to x - w(s-1)/2,
            // so adding w(s-1)/2 puts that edge at endX; width 100 at scale 2 shifts x by 50.
            mView.setX(endX + mView.getMeasuredWidth() * (mView.getScaleX() - 1) / 2);
        }

        if (endRect.top != startRect.top) {
            float endY = startRect.top + (endRect.top - startRect.top) * val;
            endY += mView.getMeasuredHeight() * (mView.getScaleY() - 1) / 2f;
            mView.setY(endY);
        }

        // postInvalidate requests a redraw and may be called from any thread.
        mView.postInvalidate();
    }
}
