package com.lorvidor.elvetor.utilView;

import com.lorvidor.elvetor.uikit.widget.ShadowContainer.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import com.lorvidor.elvetor.myvideo.OnTouchListener;

public class BorderRelativeLayout {
    private OnTouchListener onTouchListener;
    private LayoutParams layoutParams;
    private int measuredHeight;
    private com.lorvidor.elvetor.utilView.BorderRelativeLayout viewTreeObserver;
    private String borderStrokeWidth;

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public com.lorvidor.elvetor.utilView.BorderRelativeLayout getViewTreeObserver() {
        return viewTreeObserver;
    }

    public void setBorderStrokeWidth(String borderStrokeWidth) {
        this.borderStrokeWidth = borderStrokeWidth;
    }

    public void removeGlobalOnLayoutListener(OnGlobalLayoutListener arg0) {
        // GEN
    }

    public void removeOnGlobalLayoutListener(OnGlobalLayoutListener arg0) {
        // GEN
    }
}
