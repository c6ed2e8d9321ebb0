/*
 * A ViewPager whose swiping can be switched off and whose height follows its tallest page. Both
 * touch methods defer to ViewPager only while scrollEnabled is true, and onMeasure lets ViewPager
 * size the width before remeasuring every child.
 */
package com.baidu.haokan.newhaokan.view.television.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class TelevisonShowViewPager extends ViewPager {

    public boolean scrollEnabled = true;

    public TelevisonShowViewPager(Context context) {
        super(context);
    }

    public TelevisonShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is off, the || short-circuits before super.onTouchEvent, so the pager
        // never sees the gesture and cannot start a drag.
        return (!this.scrollEnabled || !super.onTouchEvent(ev) ? false : true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here while disabled leaves every touch to the pages' own views.
        return (!this.scrollEnabled || !super.onInterceptTouchEvent(ev) ? false : true);
    }

    public void setScrollble(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    // Height wraps the tallest child.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified height lets each child report its natural height; for example, pages
            // of 120 and 200 px give 200, and no children give 0.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
