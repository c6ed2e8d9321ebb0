/*
 * Reports each scroll change and each drag end to a single listener, and clamps programmatic
 * scrollTo calls to the range from 0 to setMaxscrollWidth.
 */
package com.tormelix.yhtool.ugcsource.mixture.view.frameseek;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The overlay pages' frame strip: scrolls sideways up to setMaxscrollWidth, telling its listener
 * each scroll change and the end of a drag.
 */
public class MixtureHVScrollView extends HorizontalScrollView {

    public interface ScrollChangeListener {
        void onScrollChanged(MixtureHVScrollView scrollView, int x, int y, int oldx, int oldy);

        void onScrollEnded(MixtureHVScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollChangeListener listener;
    /**
     * -1 means no limit is set: scrollTo then passes x through unchanged.
     */
    private int maxScrollWidth = -1;

    public MixtureHVScrollView(Context context) {
        super(context);
    }

    public MixtureHVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixtureHVScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxscrollWidth(int width) {
        maxScrollWidth = width;
    }

    public void setOnScrollChangeListeners(ScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void scrollTo(int x, int y) {
        // With a limit of 500, x 620 becomes 500 and x -30 becomes 0.
        super.scrollTo(maxScrollWidth < 0 ? x : Math.max(0, Math.min(x, maxScrollWidth)), y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean used = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (listener != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            // Fires when the finger lifts or the gesture is cancelled, after super has handled the
            // event; old and new positions are both the current scroll, and a fling may still move
            // the strip afterwards, reported only through onScrollChanged.
            listener.onScrollEnded(this, getScrollX(), getScrollY(), getScrollX(), getScrollY());
        }
        return used;
    }
}
