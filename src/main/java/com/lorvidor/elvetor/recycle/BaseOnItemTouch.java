/*
 * Turns raw touches on a RecyclerView into row-level callbacks. onInterceptTouchEvent remembers
 * the child under each ACTION_DOWN and reports press and release to an optional ItemTouchCallback.
 * It then feeds every event to a GestureDetectorCompat, whose tap and long-press handlers find the
 * row under the event and pass its ViewHolder to the listener.
 */
package com.lorvidor.elvetor.recycle;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class BaseOnItemTouch extends RecyclerView.SimpleOnItemTouchListener {
    private static final String TAG = "BaseOnItemTouch";
    /**
     * Row view found at the last ACTION_DOWN, or null if the press hit no row; it is cleared once
     * its release is reported, so each press yields at most one onTouchUp.
     */
    private View touchedView;
    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;
    /**
     * Stays null unless the click listener also implements ItemTouchCallback; while null, press
     * and release reporting is skipped.
     */
    private ItemTouchCallback callback;

    /**
     * A tap on a row goes to the listener's onItemClick, a long press to onItemLongClick; a listener
     * that is also an ItemTouchCallback hears the presses and releases too.
     */
    public BaseOnItemTouch(RecyclerView recyclerView, final OnItemClickListener listener) {
        this.recyclerView = recyclerView;
        if (listener instanceof ItemTouchCallback) {
            this.callback = (ItemTouchCallback) listener;
        }
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        View child = BaseOnItemTouch.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (child != null && listener != null) {
                            listener.onItemClick(BaseOnItemTouch.this.recyclerView.getChildViewHolder(child));
                        }
                        // Returns true even when no row is under the tap, for example a tap in
                        // empty space below the last row.
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        View child = BaseOnItemTouch.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (child != null && listener != null) {
                            listener.onItemLongClick(BaseOnItemTouch.this.recyclerView.getChildViewHolder(child));
                        }
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent mv) {
        if (mv.getAction() == MotionEvent.ACTION_UP) {
            if (touchedView != null && callback != null) {
                callback.onTouchUp(recyclerView.getChildViewHolder(touchedView));
                touchedView = null;
            }
        }

        if (mv.getAction() == MotionEvent.ACTION_DOWN) {
            // Looked up again on every ACTION_DOWN, so a new press replaces a view whose release
            // was never reported.
            touchedView = recyclerView.findChildViewUnder(mv.getX(), mv.getY());
            if (touchedView != null && callback != null) {
                callback.onTouchDown(recyclerView.getChildViewHolder(touchedView));
            }
        }
        // The detector sees every intercepted event so it can time taps and long presses across
        // the whole gesture.
        gestureDetector.onTouchEvent(mv);
        // Returning false leaves the gesture with RecyclerView's own scrolling and the child
        // views; this listener only observes.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent mv) {
        gestureDetector.onTouchEvent(mv);
    }
}
