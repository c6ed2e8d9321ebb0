/*
 * Turns the horizontal pager vertical in two halves. The page transformer moves each page by its
 * offset downward instead of sideways. swapXY remaps each touch so that a vertical drag looks
 * horizontal to the pager's own logic.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager whose pages follow each other top to bottom: swipes are read with x and y swapped. */
public class MyVerticalViewPager extends ViewPager {

    public MyVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Cancels the horizontal slide and moves the page vertically instead.
                page.setTranslationX(page.getWidth() * -position);
                // At position 1 (next page) the page sits one full height below; at -1 it sits one
                // height above.
                page.setTranslationY(page.getHeight() * position);
            }
        });
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Scales as well as swaps, so the point stays inside a view that is not square: on
        // 1080x1920, y=960 becomes x=540, and x=540 becomes y=960.
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swaps back because the same event object is later passed on to the children; swapping
        // twice restores the original coordinates exactly.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    public void removeAllPageChangeListeners() {
        clearOnPageChangeListeners();
    }

    public void switchToItem(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }
}
