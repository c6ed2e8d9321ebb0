package com.baidu.haokan.framework.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages up and down: each page is moved into place vertically and touch
 * coordinates are swapped, so a vertical swipe turns the page. A page that can still scroll
 * itself (a ScrollChecker) keeps the gesture. Touch handling can be switched off while another
 * gesture (a pinch) owns the touches.
 */
public class VerticalViewPager extends ViewPager {

    /** A page that scrolls by itself; direction < 0 is up. */
    public interface ScrollChecker {
        boolean canScrollInDirection(int direction);
    }

    private boolean mIsExistTouchEvent = true;
    private boolean mOnTouchReturnValue = true;
    private int mScrollState = SCROLL_STATE_IDLE;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mScrollState = state;
            }
        });
    }

    /** Whether the pager takes touches at all. */
    public void setIsExistTouchEvent(boolean exist) {
        mIsExistTouchEvent = exist;
    }

    /** What onTouchEvent answers for a touch it handled. */
    public void setmOnTouchReturnValue(boolean value) {
        mOnTouchReturnValue = value;
    }

    public boolean isScrolling() {
        return mScrollState != SCROLL_STATE_IDLE;
    }

    /**
     * Moves the pages by percent of a page's height, towards the next page for dir > 0 and the
     * previous one for dir < 0. False when there is no page that way.
     */
    public boolean onDrag(float percent, int dir) {
        if (getAdapter() == null || getHeight() == 0) {
            return false;
        }
        int target = getCurrentItem() + (dir > 0 ? 1 : -1);
        if (target < 0 || target >= getAdapter().getCount()) {
            return false;
        }
        if (!isFakeDragging() && !beginFakeDrag()) {
            return false;
        }
        fakeDragBy(-Math.signum(dir) * Math.abs(percent) * getWidth());
        if (Math.abs(percent) >= 1f) {
            endFakeDrag();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mIsExistTouchEvent) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsExistTouchEvent) {
            return false;
        }
        boolean handled = super.onTouchEvent(swapXY(ev));
        swapXY(ev);
        return handled && mOnTouchReturnValue;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return super.canScrollHorizontally(direction);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (checkV && v instanceof ScrollChecker && ((ScrollChecker) v).canScrollInDirection(-dx)) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0) {
            return ev;
        }
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    private static class VerticalTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                page.setAlpha(0f);
            } else {
                page.setAlpha(1f);
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        }
    }
}
