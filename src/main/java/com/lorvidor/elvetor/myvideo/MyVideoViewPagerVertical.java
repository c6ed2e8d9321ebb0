/*
 * A vertical pager built on MyVerticalViewPager that fills the ViewPagerDelegate contract by
 * forwarding each delegate method to the base class and returning itself as the View. Listener
 * clearing goes to removeAllPageChangeListeners and page changes go to switchToItem, not the
 * ViewPager names. It records the system scaled touch slop at construction. adjustTouchSlop writes
 * two-thirds of that value into ViewPager's private mTouchSlop field by reflection. Each touch
 * event also goes to any TouchDelegate before normal dispatch.
 */
package com.lorvidor.elvetor.myvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvidor.elvetor.utilView.MyVerticalViewPager;

import java.lang.reflect.Field;

/**
 * 垂直滑动的 ViewPager
 */
public class MyVideoViewPagerVertical extends MyVerticalViewPager implements ViewPagerDelegate {

    /**
     * System slop in pixels, kept as the fixed base that adjustTouchSlop divides by 1.5.
     */
    private final int touchSlop;

    public MyVideoViewPagerVertical(Context context) {
        this(context, null);
    }

    public MyVideoViewPagerVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
        setLongClickable(true);
    }

    /**
     * 将 mTouchSlop 调整为系统值的 1/1.5
     */
    @Override
    public void adjustTouchSlop() {
        try {
            // The field is looked up on ViewPager.class and read from this instance. Any failure
            // to find, read or write it ends in the catch, which leaves the slop unchanged.
            Field f = ViewPager.class.getDeclaredField("mTouchSlop");
            if (!f.isAccessible()) {
                f.setAccessible(true);
            }
            // Example: a system slop of 30 gives 20.0; once the field holds 20, the comparison
            // matches and later calls return without writing.
            double curTouchSlop = (double) (Integer) f.get(this);
            // 已调整过则不再修改
            if (curTouchSlop == this.touchSlop / 1.5) {
                return;
            }
            double touchSlop = this.touchSlop / 1.5;
            // Truncates toward zero, so a quotient such as 10.67 is stored as 10.
            f.set(this, (int) touchSlop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public ViewParent getParentI() {
        return getParent();
    }

    @Override
    public void setAdapterI(PagerAdapter adapter) {
        setAdapter(adapter);
    }

    @Override
    public void clearPageListeners() {
        removeAllPageChangeListeners();
    }

    @Override
    public void addOnPageChangeListenerI(ViewPager.OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }

    @Override
    public int getCurrentItemI() {
        return getCurrentItem();
    }

    @Override
    public Context getContextI() {
        return getContext();
    }

    @Override
    public void setCurrentPage(int position, boolean smoothScroll) {
        // Delegates to the base class's switchToItem rather than setCurrentItem.
        switchToItem(position, smoothScroll);
    }

    @Override
    public void setOnTouchListenerI(OnTouchListener onTouchListenerI) {
        setOnTouchListener(onTouchListenerI);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The TouchDelegate sees the event first and its result is ignored; super dispatches the
        // same event regardless.
        if (getTouchDelegate() != null) {
            getTouchDelegate().onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public View getView() {
        return this;
    }
}
