/*
 * A horizontal ViewPager that fills the ViewPagerDelegate contract by forwarding each delegate
 * method to its ViewPager counterpart and returning itself as the View. It records the system
 * scaled touch slop at construction. adjustTouchSlop then writes two-thirds of that value into
 * ViewPager's private mTouchSlop field by reflection, so a drag starts after a shorter move. Each
 * touch event also goes to any TouchDelegate before normal dispatch.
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

import java.lang.reflect.Field;

public class MyVideoViewPagerHorizontal extends ViewPager implements ViewPagerDelegate{

    /**
     * System slop in pixels, kept unchanged as the base so every adjustment divides the original
     * value and never an already reduced one.
     */
    private final int touchSlop;


    public MyVideoViewPagerHorizontal(Context context) {
        this(context, null);
    }


    public MyVideoViewPagerHorizontal(Context context, AttributeSet attrs) {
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
        // 反射修改 mTouchSlop 的值
        try {
            // Reflects on androidx ViewPager's private field. If the field is missing or cannot be
            // read or written, the catch prints the stack trace and the slop stays as it was.
            Field f = ViewPager.class.getDeclaredField("mTouchSlop");
            if (!f.isAccessible()) {
                f.setAccessible(true);
            }
            // Worked example: a system slop of 24 gives 24 / 1.5 = 16.0; after one call the field
            // holds 16, which equals 16.0, so the next call returns early. With 16, the quotient
            // 10.67 is stored as 10, the check never matches, and each call writes the same 10
            // again.
            double curTouchSlop = (double) (Integer) f.get(this);
            // 已调整过则不再修改
            if (curTouchSlop == this.touchSlop / 1.5) {
                return;
            }
            double touchSlop = this.touchSlop / 1.5;
            // The int cast truncates toward zero, so the stored slop is the whole-pixel floor of
            // two-thirds.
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

    /**
     * Removes every OnPageChangeListener, including any added through addOnPageChangeListenerI.
     */
    @Override
    public void clearPageListeners() {
        clearOnPageChangeListeners();
    }

    @Override
    public void addOnPageChangeListenerI(OnPageChangeListener listener) {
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
        setCurrentItem(position, smoothScroll);
    }

    @Override
    public void setOnTouchListenerI(OnTouchListener onTouchListenerI) {
        setOnTouchListener(onTouchListenerI);
    }

    /**
     * Each event goes to the TouchDelegate first and its return value is ignored; the pager then
     * handles the same event through super either way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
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
