/*
 * A ViewPager whose touch interception catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException from the base implementation, prints the stack trace and reports
 * that it did not intercept.
 */
package com.baidu.haokan.app.view.previewimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class PreviewViewPaper extends ViewPager {

    public PreviewViewPaper(Context context) {
        super(context);
    }

    public PreviewViewPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception; returning false lets the event continue to child
        // views instead of being taken by the pager.
        return false;
    }
}
