package com.lorvidor.elvetor.utilView;

import com.android.internal.widget.ViewPager.OnPageChangeListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.lorvidor.elvetor.myvideo.OnTouchListener;

public class MyVerticalViewPager {
    private boolean clickable;
    private boolean longClickable;
    private ViewParent parent;
    private PagerAdapter adapter;
    private int currentItem;
    private Context context;
    private OnTouchListener onTouchListener;
    private boolean touchDelegate;

    public MyVerticalViewPager(Context arg0, AttributeSet arg1) {
    }

    public void adjustTouchSlop() {
    }

    protected void onDetachedFromWindow() {
    }

    public ViewParent getParentI() {
        return null;
    }

    public void setAdapterI(PagerAdapter adapter) {
    }

    public void clearPageListeners() {
    }

    public void addOnPageChangeListenerI(ViewPager.OnPageChangeListener listener) {
    }

    public int getCurrentItemI() {
        return 0;
    }

    public Context getContextI() {
        return null;
    }

    public void setCurrentPage(int position, boolean smoothScroll) {
    }

    public void setOnTouchListenerI(OnTouchListener onTouchListenerI) {
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    public View getView() {
        return null;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setLongClickable(boolean longClickable) {
        this.longClickable = longClickable;
    }

    public ViewParent getParent() {
        return parent;
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void removeAllPageChangeListeners() {
    }

    public void addOnPageChangeListener(OnPageChangeListener arg0) {
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public Context getContext() {
        return context;
    }

    public void switchToItem(int arg0, boolean arg1) {
    }

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public boolean getTouchDelegate() {
        return touchDelegate;
    }
}
