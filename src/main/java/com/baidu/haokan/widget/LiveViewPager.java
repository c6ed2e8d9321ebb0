/*
 * A ViewPager whose touch handling can be switched off: while scrolling is disabled it neither
 * intercepts nor consumes touch events, so paging by swipe stops and the events go to other
 * handlers.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止滚动时不处理触摸事件
 */
public class LiveViewPager extends ViewPager {

    public boolean scrollDisabled = false;

    public LiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollDisabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollDisabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setScroll(boolean enable) {
        // Stores the inverse of enable, so setScroll(false) disables scrolling.
        scrollDisabled = !enable;
    }
}
