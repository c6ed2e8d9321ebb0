/*
 * Scrolls its content by the finger's vertical travel and takes every touch away from its
 * children. It keeps handling a gesture only while its first child is taller than itself.
 */
package com.lorvidor.elvetor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that intercepts all touches and scrolls its content by dragging.
 */
public class TextScrollView extends ScrollView {
    private float currentY = 0;
    private float lastY = 0;

    public TextScrollView(Context context) {
        super(context);
    }

    public TextScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does not call super, so the built-in scrolling and fling of ScrollView are skipped and
     * movement comes only from scrollBy. Returning false when the content fits means that after an
     * ACTION_DOWN this view receives no more events of that gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = ev.getY();
                // Positive when the finger moves up. Example: lastY 300 and currentY 280 give
                // scrollBy(0, 20), which moves the content up by 20 pixels.
                scrollBy(0, (int) (lastY - currentY));
                lastY = currentY;
                break;
        }

        if (canScroll()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * if the scrollview can be scrolled
     *
     * @return whether the first child is taller than this view
     */
    private boolean canScroll() {
        // With no child, or a child no taller than this view, there is nothing to scroll.
        View child = this.getChildAt(0);
        if (child != null) {
            int childHeight = child.getHeight();
            if (this.getHeight() < childHeight) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returning true even for ACTION_DOWN means children never receive touch events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

}
