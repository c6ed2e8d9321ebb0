/*
 * Scrolls itself, and so its first child, while a finger drags: each move's finger delta becomes a
 * scroll clamped to how far the child overflows, along Y for orientation 2 and along X for any
 * other value, including 0, when touches reach it. A non-zero orientation makes it intercept every
 * touch from the start; with 0 FrameLayout's own intercept decides. Each scroll change goes to the
 * single listener.
 */
package com.tormelix.yhtool.ugcsource.other.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that scrolls its content one way at a time: orientation 1 (or 0 on the cut page's frame
 * strip) horizontally, 2 vertically; the editor's crop window sets 0 for no scrolling.
 */
public class HVScrollView extends FrameLayout {

    public interface OnScrollChangeListener {
        void onScrollChange(HVScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private OnScrollChangeListener listener;
    private int orientation;
    private float lastX, lastY;

    public HVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    public void setScrollOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A non-zero orientation takes the whole gesture from ACTION_DOWN on, so children receive
        // none of it.
        return orientation != 0 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Last position minus current: dragging left from x 100 to 70 gives dx 30, raising
            // scrollX so the content follows the finger.
            int dx = (int) (lastX - ev.getX()), dy = (int) (lastY - ev.getY());
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            // The limit is the child's overflow: a child 800 wide in a 500 frame gives maxX 300,
            // and a narrower child gives 0.
            int maxX = child == null ? 0 : Math.max(0, child.getWidth() - getWidth());
            int maxY = child == null ? 0 : Math.max(0, child.getHeight() - getHeight());
            if (orientation == 2) {
                scrollTo(getScrollX(), Math.max(0, Math.min(maxY, getScrollY() + dy)));
            } else {
                scrollTo(Math.max(0, Math.min(maxX, getScrollX() + dx)), getScrollY());
            }
        }
        // Updated on every event, ACTION_DOWN included, so the first move measures from the
        // touch-down point; returning true keeps the rest of the gesture coming here.
        lastX = ev.getX();
        lastY = ev.getY();
        return true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
