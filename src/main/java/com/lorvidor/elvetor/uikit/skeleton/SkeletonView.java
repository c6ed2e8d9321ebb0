/*
 * Ties the pulse to visibility and window attachment. Becoming shown or being attached while shown
 * starts it; hiding or detaching stops it and restores full alpha. The guard in startPulse keeps
 * only one animator running when both callbacks fire.
 */
package com.lorvidor.elvetor.uikit.skeleton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

/**
 * A placeholder ("skeleton") of a page while its content loads: it shows the given layout and
 * pulses its alpha until it is hidden or leaves the window.
 */
public class SkeletonView extends FrameLayout {
    /**
     * One pass from alpha 1 to 0.5. With REVERSE mode, a full fade out and back takes 1800 ms.
     */
    private static final long PULSE_MS = 900L;

    private ValueAnimator pulse;
    private int layoutId;

    public SkeletonView(Context context) {
        this(context, null);
    }

    public SkeletonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkeletonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows {@code layoutId} as the skeleton (replacing an earlier one). */
    public SkeletonView setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        // Removes the earlier skeleton first, so repeated calls do not stack layouts. An id of 0
        // leaves the view empty.
        removeAllViews();
        if (layoutId != 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        }
        return this;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also requires every ancestor to be visible and attached, so hiding a parent
        // stops the pulse here too.
        if (isShown()) {
            startPulse();
        } else {
            stopPulse();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Covers a view that was already visible before it was added to a window.
        if (isShown()) {
            startPulse();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the pulse before detaching, so the animator no longer sets alpha on a view that is
        // off the window.
        stopPulse();
        super.onDetachedFromWindow();
    }

    private void startPulse() {
        // Keeps a second animator from starting while one runs, which would double the alpha
        // updates.
        if (pulse != null && pulse.isRunning()) {
            return;
        }
        pulse = ValueAnimator.ofFloat(1f, 0.5f);
        pulse.setDuration(PULSE_MS);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        // Each frame sets the view's alpha to the animated value, somewhere between 1 and 0.5.
        pulse.addUpdateListener(a -> setAlpha((float) a.getAnimatedValue()));
        pulse.start();
    }

    private void stopPulse() {
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
        }
        // Restores full alpha, so a view shown again, or reattached, does not keep a faded level
        // from mid-pulse.
        setAlpha(1f);
    }
}
