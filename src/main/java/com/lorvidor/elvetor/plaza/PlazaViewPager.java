/*
 * A ViewPager whose swiping can be switched off at run time: while scrollEnabled is false both
 * touch hooks return false, so the pager neither takes gestures from its pages nor scrolls.
 */
package com.lorvidor.elvetor.plaza;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** The home screen's pager; swiping between its pages can be switched off. */
public class PlazaViewPager extends ViewPager {
    /**
     * Starts true, so the pager swipes like a plain ViewPager until setScrollEnabled(false) is
     * called.
     */
    private boolean scrollEnabled = true;

    public PlazaViewPager(Context context) {
        super(context);
    }

    public PlazaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
