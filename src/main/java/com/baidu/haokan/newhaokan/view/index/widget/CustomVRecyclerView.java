/*
 * Vertical feed list that leaves mostly horizontal drags to its children and works with a nested
 * CustomHRecyclerView. onInterceptTouchEvent measures each move from the down point and declines
 * to intercept once the sideways distance passes the touch slop and the vertical distance;
 * otherwise FeedRecycleView decides. flingEnabled gates fling and is turned back on at every down.
 * Up, cancel and detach show the VisibilityCallback again and clear the nested list's
 * horizontalGesture flag.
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

public class CustomVRecyclerView extends FeedRecycleView {

    /**
     * Scaled system touch slop; a sideways drag must exceed it before interception is declined.
     */
    public int mTouchSlop;
    public Handler handler = new Handler();
    public VisibilityCallback refreshListener;

    public ViewGroup parent;
    /**
     * Nested list whose horizontalGesture flag is cleared when a gesture ends or on detach.
     */
    public CustomHRecyclerView horizontalRecycler;
    public float startY;
    public float startX;
    /** Off while a nested horizontal list scrolls: the gesture then does not fling this list. */
    public boolean flingEnabled = true;

    public CustomVRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public CustomVRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomVRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomVRecyclerView setHorizontalRecycler(CustomHRecyclerView horizontalRecycler) {
        this.horizontalRecycler = horizontalRecycler;
        return this;
    }

    public void setNestParent(ViewGroup viewGroup) {
        parent = viewGroup;
    }

    public void setFlingEnabled(boolean enabled) {
        flingEnabled = enabled;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // While disabled this returns false without flinging, so the release velocity is dropped.
        return flingEnabled && super.fling(velocityX, velocityY);
    }

    public CustomVRecyclerView setRefreshListener(VisibilityCallback refreshListener) {
        this.refreshListener = refreshListener;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean inter = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts with fling on, so a disable from the last gesture does
                // not carry over.
                flingEnabled = true;
                startY = ev.getY();
                startX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float endY = ev.getY();
                float endX = ev.getX();
                // Example: slop 8, start (0,0), move to (12,5): distanceX 12 beats both 8 and 5,
                // so inter becomes false; at (6,2) it is under the slop and super decides.
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                // Horizontal drags beyond the touch slop are left to the children.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    inter = false;
                }
                break;
            default:
                break;
        }
        // Down and non-horizontal moves still reach super's intercept logic; a declined move
        // returns false without calling it.
        if (inter) {
            inter = super.onInterceptTouchEvent(ev);
        }
        return inter;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending delayed show, then shows directly so the callback is not left hidden
        // after detach.
        handler.removeCallbacksAndMessages(null);
        if (refreshListener != null) {
            refreshListener.onVisibilityChanged(true);
        }
        if (horizontalRecycler != null) {
            horizontalRecycler.setHorizontalGesture(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_CANCEL || e.getAction() == MotionEvent.ACTION_UP) {
            // Gesture end: schedules the delayed show, lets the parent intercept again and resets
            // the nested list so its next vertical drag counts as purely vertical.
            setRefresh(true);
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            if (horizontalRecycler != null) {
                horizontalRecycler.setHorizontalGesture(false);
            }
        }
        return super.onTouchEvent(e);
    }

    // Hides at once, or schedules showing again after a short delay.
    private void setRefresh(boolean b) {
        // Removing first keeps at most one show pending; false hides at once and cancels any
        // waiting show.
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
