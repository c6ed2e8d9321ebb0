/*
 * Horizontal RecyclerView for use inside a scrolling parent that sorts each gesture by direction,
 * measured from the down point. Sideways movement keeps horizontal scroll on, stops the nest
 * parent from intercepting and hides what the VisibilityCallback controls. Vertical movement turns
 * horizontal scroll off, lets the parent intercept and shows the callback again, either after 200
 * ms or at once if the gesture had already gone sideways. While horizontal scroll is off,
 * dispatchTouchEvent holds the x that RecyclerView sees at its last value.
 */
package com.baidu.haokan.newhaokan.view.index.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CustomHRecyclerView extends RecyclerView {
    /**
     * Each move is compared with this down point, not with the previous move, so direction is
     * judged on the whole drag so far.
     */
    public int downX;
    public int downY;
    public int mTouchSlop;
    public Handler handler = new Handler();
    /**
     * Set once any move in the current gesture was mostly horizontal; a later vertical move then
     * shows the callback at once instead of after the delay.
     */
    public boolean horizontalGesture = false;
    public VisibilityCallback refreshListener;

    public boolean horizontalScrollEnabled = true;

    // Shift applied to x before the list sees it, so a vertical phase adds no sideways scroll.
    private float pinOffsetX;
    /**
     * Last x handed to RecyclerView after the shift; the next shift is measured from it.
     */
    private float lastFedX;

    public ViewGroup parent;

    public CustomHRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public CustomHRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomHRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomHRecyclerView setHorizontalGesture(boolean horizontalGesture) {
        this.horizontalGesture = horizontalGesture;
        return this;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending delayed show so it cannot fire after detach, then shows at once and
        // resets the flags so a reattached list starts with horizontal scroll on.
        handler.removeCallbacksAndMessages(null);
        if (refreshListener != null) {
            refreshListener.onVisibilityChanged(true);
        }
        horizontalScrollEnabled = true;
        horizontalGesture = false;
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    public void setNestParent(ViewGroup viewGroup) {
        parent = viewGroup;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // During a vertical drag this reports false for either direction.
        return horizontalScrollEnabled && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                setRefresh(false);
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at (10,10), move to (40,20) gives dx 30 and dy 10, so the
                // horizontal branch runs; equal magnitudes fall to the vertical branch.
                int dx = x - downX;
                int dy = y - downY;
                // Mostly horizontal drags keep the parent from intercepting.
                if (Math.abs(dx) > Math.abs(dy)) {
                    horizontalScrollEnabled = true;
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    setRefresh(false);
                    horizontalGesture = true;
                } else {
                    horizontalScrollEnabled = false;
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    // A purely vertical drag schedules the delayed show; after a sideways phase
                    // the pending show is cancelled and the callback fires now.
                    if (!horizontalGesture) {
                        setRefresh(true);
                    } else {
                        handler.removeCallbacks(refreshRunnable);
                        if (refreshListener != null) {
                            refreshListener.onVisibilityChanged(true);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                setRefresh(true);
                horizontalGesture = false;
                break;
        }
        // Example: last fed x 100, a vertical move at raw x 130 gives shift -30 and fed x 100; a
        // later horizontal move at raw 150 keeps the shift and feeds 120, so scrolling resumes
        // without a jump.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            pinOffsetX = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !horizontalScrollEnabled) {
            pinOffsetX = lastFedX - ev.getX();
        }
        lastFedX = ev.getX() + pinOffsetX;
        // With no shift the event passes untouched; otherwise a shifted copy is dispatched and
        // recycled, leaving the caller's event unchanged.
        if (pinOffsetX == 0) {
            return super.dispatchTouchEvent(ev);
        }
        MotionEvent fed = MotionEvent.obtain(ev);
        fed.offsetLocation(pinOffsetX, 0);
        boolean handled = super.dispatchTouchEvent(fed);
        fed.recycle();
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Up or cancel restores defaults: delayed show, parent may intercept, horizontal scroll
        // back on.
        if (e.getAction() == MotionEvent.ACTION_CANCEL || e.getAction() == MotionEvent.ACTION_UP) {
            setRefresh(true);
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            horizontalGesture = false;
            horizontalScrollEnabled = true;
        }
        return super.onTouchEvent(e);
    }

    // Hides at once, or schedules showing again after a short delay.
    private void setRefresh(boolean b) {
        // Removing first keeps at most one show pending, and a hide cancels any show still
        // waiting.
        handler.removeCallbacks(refreshRunnable);
        if (b) {
            handler.postDelayed(refreshRunnable, 200);
        } else {
            if (refreshListener != null) {
                refreshListener.onVisibilityChanged(false);
            }
        }
    }

    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (refreshListener != null) {
                refreshListener.onVisibilityChanged(true);
            }
        }
    };
}
