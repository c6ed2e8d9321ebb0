package com.lorvidor.elvetor.utilView;

import com.lorvidor.elvetor.uikit.widget.ShadowContainer.LayoutParams;
import com.lorvidor.elvetor.myvideo.OnTouchListener;

import android.view.ViewGroup;

public class BorderRelativeLayout {
    private OnTouchListener onTouchListener;
    private ViewGroup.LayoutParams layoutParams;
    private int measuredHeight;
    private Object viewTreeObserver;
    private String borderStrokeWidth;

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public Object getViewTreeObserver() {
        return viewTreeObserver;
    }

    public void setBorderStrokeWidth(String borderStrokeWidth) {
        this.borderStrokeWidth = borderStrokeWidth;
    }
}
