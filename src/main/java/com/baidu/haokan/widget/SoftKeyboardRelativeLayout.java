/*
 * Reports soft keyboard show and hide events from this layout's height shrinking or growing
 * against its first measured height.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘显示/隐藏的RelativeLayout
 *
 */
public class SoftKeyboardRelativeLayout extends RelativeLayout {
    public int lastHeight;
    public OnSoftKeyboardListener softKeyboardListener;

    public SoftKeyboardRelativeLayout(Context context) {
        super(context);
    }

    public SoftKeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftKeyboardRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // lastHeight is set only on the first size change, so it stays the full-height baseline.
        if (oldh == 0) {
            lastHeight = h;
        } else if (softKeyboardListener != null && oldh > 0) {
            // With a baseline of 1800, shrinking from 1800 to 1000 reports shown and growing back
            // to 1800 reports hidden. A further shrink from 1000 to 900 reports nothing, because
            // the old height is below the baseline.
            if (h < oldh && oldh >= lastHeight) {
                softKeyboardListener.onSoftKeyboardShown();
            } else if (h > oldh && h >= lastHeight) {
                softKeyboardListener.onSoftKeyboardHidden();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 监听键盘的显示和隐藏
     */
    public interface OnSoftKeyboardListener {
        void onSoftKeyboardShown();

        void onSoftKeyboardHidden();
    }

    /**
     * 设置软键盘状态监听器
     */
    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        // A null listener stops the callbacks, but the baseline is still recorded.
        softKeyboardListener = listener;
    }
}
