/*
 * A ViewPager whose finger swiping can be switched off: while scrollable is false both touch hooks
 * return false without calling the pager's own handling, so it neither intercepts nor consumes
 * touches.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CanStopViewPager2 extends ViewPager {

    public boolean scrollable = true;

    /**
     * 带一个开关，用于暂停或者开启手动滑动，默认为不锁定任何滑动（true）
     */
    public CanStopViewPager2(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public CanStopViewPager2(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollable && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    /**
     * Takes effect from the next touch event.
     */
    public void setScrollble(boolean scrollble) {
        scrollable = scrollble;
    }
}
