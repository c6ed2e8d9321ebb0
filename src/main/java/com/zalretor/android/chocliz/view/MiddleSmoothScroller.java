/*
 * Smooth scroller that reports the target position to an optional listener when a scroll starts
 * and stops. It keeps a flag that isScrolling returns between those two callbacks.
 */
package com.zalretor.android.chocliz.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;

import com.zalretor.android.chocliz.view.anim.ChoclizTransition;

public class MiddleSmoothScroller extends LinearSmoothScroller {
    private ChoclizTransition.SmoothListener smoothListener;
    private boolean scrolling = false;

    public MiddleSmoothScroller(Context context) {
        super(context);
    }

    public void setSmoothListener(@NonNull ChoclizTransition.SmoothListener smoothListener) {
        this.smoothListener = smoothListener;
    }

    @Override protected void onStart() {
        super.onStart();
        scrolling = true;
        int position = getTargetPosition();
        if (smoothListener != null) {
            smoothListener.onStart(position);
        }
    }

    @Override protected void onStop() {
        super.onStop();
        scrolling = false;
        int position = getTargetPosition();
        if (smoothListener != null) {
            smoothListener.onStop(position);
        }
    }

    public boolean isScrolling() {
        return scrolling;
    }

    /**
     * -1 is SNAP_TO_START, so the target's left edge lines up with the list's start. The vertical
     * override does the same for the top edge.
     */
    @Override protected int getHorizontalSnapPreference() {
        return -1;
    }

    @Override protected int getVerticalSnapPreference() {
        return -1;
    }

    /**
     * A fixed 0.8 ms per pixel regardless of screen density, so a 1000 px scroll takes about 800
     * ms.
     */
    @Override protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 0.8f;
    }
}
