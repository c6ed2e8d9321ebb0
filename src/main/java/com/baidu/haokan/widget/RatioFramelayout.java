/*
 * Lays out a FrameLayout whose height follows its width, or whose width follows its height, by a
 * multiplier read from XML or set in code.
 */
package com.baidu.haokan.widget;

import com.lorvidor.elvetor.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;


public class RatioFramelayout extends FrameLayout {

    public float heightMultiplier;
    public float widthMultiplier;

    public RatioFramelayout(Context context) {
        this(context, null);
    }

    public RatioFramelayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioFramelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        // Both multipliers default to 0, which turns the ratio off. They are read by position in
        // the MultiplierSizeViewStyle styleable.
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MultiplierSizeViewStyle, defStyle, 0);

        if (a != null) {
            try {
                widthMultiplier = a.getFloat(1, 0f);
                heightMultiplier = a.getFloat(0, 0f);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * The setters only store the value, which is applied on the next measure pass.
     */
    public void setWidthMultiplier(float widthMultiplier) {
        this.widthMultiplier = widthMultiplier;
    }

    public void setHeightMultiplier(float heightMultiplier) {
        this.heightMultiplier = heightMultiplier;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 0, height = 0;
        // The height multiplier wins when both are set. It scales the content width without
        // padding: width 400, no padding and multiplier 0.5625 give height 225.
        if (heightMultiplier != 0f) {
            width = getMeasuredWidth();
            height = (int) (heightMultiplier * (width - getPaddingLeft() - getPaddingRight())) + getPaddingTop()
                    + getPaddingBottom();
        } else if (widthMultiplier != 0f) {
            height = getMeasuredHeight();
            width = (int) (widthMultiplier * (height - getPaddingTop() - getPaddingBottom())) + getPaddingLeft()
                    + getPaddingRight();
        }
        if (heightMultiplier != 0f || widthMultiplier != 0f) {
            // Measuring again with exact specs makes the children fit the derived size rather than
            // the first pass's size.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width,
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                    height, MeasureSpec.EXACTLY));
        }
    }
}
