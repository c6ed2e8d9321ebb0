package com.lorvidor.elvetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.zalretor.live.adapter.rooms.LivePagerAdatper;

public class RecyclerViewPager {
    private LinearLayoutManager layoutManager;
    private float triggerOffset;
    private float flingFactor;
    private LivePagerAdatper adapter;
    private int currentPosition;
    private boolean isScrolled;
    private boolean touchDelegate;

    public RecyclerViewPager(Context arg0, AttributeSet arg1, int arg2) {
        // GEN
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public void setmMillisecondsPerInch(float arg0) {
        // GEN
    }

    public void setAdapter(LivePagerAdatper adapter) {
        this.adapter = adapter;
    }

    public Object addOnPageChangedListener(OnPageChangedListener arg0) {
        return null; // GEN
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void scrollToPosition(int arg0) {
        // GEN
    }

    public void setIsScrolled(boolean isScrolled) {
        this.isScrolled = isScrolled;
    }

    public void release() {
        // GEN
    }

    public Object post(Runnable arg0) {
        return null; // GEN
    }

    public boolean dispatchTouchEvent(MotionEvent e) {
        return false; // GEN hook
    }

    public boolean getTouchDelegate() {
        return touchDelegate;
    }

    public interface OnPageChangedListener {
        void onPageChanged(com.lorvidor.elvetor.view.RecyclerViewPager recyclerView, int oldPosition, int newPosition);
    }
}
