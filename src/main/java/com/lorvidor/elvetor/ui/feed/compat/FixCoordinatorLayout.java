package com.lorvidor.elvetor.ui.feed.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The home page's coordinator layout: touch handling that a child's behaviour throws on (a pointer
 * index out of range during multi-touch) is dropped instead of crashing.
 */
public class FixCoordinatorLayout extends CoordinatorLayout {
    public FixCoordinatorLayout(Context context) {
        super(context);
    }

    public FixCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
