/*
 * Watches touches on the room root through its interceptor and, on a mostly horizontal swipe,
 * slides the bound overlay view off to the right or back again. It keeps a cleared flag so that
 * repeated swipes in one direction do nothing, and it tells the listener about each change.
 */
package com.zalretor.live.widget.clear;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zalretor.live.widget.clear.View.RelativeRootView;
import com.zalretor.live.widget.clear.listener.ClearListener;

/**
 * Clear screen: a horizontal swipe on the room's root slides the overlay (comments, header,
 * buttons) out to the right, a swipe back to the left brings it in again.
 */
public class ClearLayoutController {
    private final Activity activity;
    private final RelativeRootView root;
    private final int touchSlop;
    private View clearView;
    private ClearListener listener;
    private float downX;
    private float downY;
    private boolean cleared;

    public ClearLayoutController(Activity activity, RelativeRootView root) {
        this.activity = activity;
        this.root = root;
        // Four times the system slop; with a slop of 8px, a swipe must exceed 32px.
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop() * 4;
        if (root != null) {
            // Replaces any interceptor the root already had.
            root.setTouchInterceptor(this::onTouch);
        }
    }

    public void bindView(View clearView) {
        this.clearView = clearView;
    }

    public void setListener(ClearListener listener) {
        this.listener = listener;
    }

    public boolean isCleared() {
        return cleared;
    }

    private boolean onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // DOWN is never consumed, so children still get taps; only the start point is
                // kept.
                return false;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // The swipe must be at least twice as wide as it is tall: dx 100 with dy 40
                // slides, while dx 100 with dy 60 does not. A positive dx (rightward) clears the
                // overlay.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
                    slide(dx > 0);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** right true clears the overlay, false brings it back. */
    public void slide(boolean right) {
        // Sliding toward the current state, or before bindView, does nothing, and the listener is
        // not told.
        if (clearView == null || right == cleared) {
            return;
        }
        cleared = right;
        // Slides by the root's width, or by the overlay's own width before the root is laid out,
        // so the overlay moves its full width.
        float width = root != null && root.getWidth() > 0 ? root.getWidth() : clearView.getWidth();
        clearView.animate().translationX(right ? width : 0f).setDuration(250).start();
        if (listener != null) {
            if (right) {
                listener.onSlideRight();
            } else {
                listener.onSlideLeft();
            }
        }
    }
}
