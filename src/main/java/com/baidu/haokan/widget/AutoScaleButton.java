/*
 * Shrinks a button's text until it fits on one line within the width left after padding, never
 * going below minTextSize. Fitting runs when the text or the width changes. Each pass starts from
 * the size captured at construction, so the text can grow back once it fits again. Measuring uses
 * a separate Paint copied from the view's paint, so trial sizes never change what is drawn.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import com.lorvidor.elvetor.R;

public class AutoScaleButton extends AppCompatButton {

    public Paint textPaint = new Paint();
    public float minTextSize;
    public float originalTextSize;

    public AutoScaleButton(Context context) {
        this(context, null);
    }

    public AutoScaleButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.AutoScaleButtonStyle);
    }

    public AutoScaleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoScaleButton, defStyle, 0);
        // getDimension returns pixels, and 10 is used when the attribute is absent.
        minTextSize = a.getDimension(0, 10);
        a.recycle();

        // Captured only here, since fitTextSize never updates it, so it stays the upper bound of
        // the search.
        originalTextSize = getTextSize();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    private void fitTextSize(String text, int viewWidth) {
        if (viewWidth <= 0 || text == null || text.length() == 0) {
            return;
        }

        float targetWidth = viewWidth - this.getPaddingLeft() - this.getPaddingRight();

        textPaint.set(this.getPaint());
        textPaint.setTextSize(originalTextSize);

        // Text that already fits at the original size gets that size back, which undoes any
        // earlier shrink.
        if (textPaint.measureText(text) <= targetWidth) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            return;
        }

        float left = minTextSize;
        float right = originalTextSize;
        // The binary search keeps left at a size whose width is below the target and right at one
        // at or above it, and stops within 0.5 px. Example: from 10 to 40 it tries 25, then 17.5
        // or 32.5. If even minTextSize is too wide, left stays there.
        while ((right - left) > 0.5f) {
            float deta = (right + left) / 2;
            textPaint.setTextSize(deta);
            if (textPaint.measureText(text) < targetWidth) {
                left = deta;
            } else {
                right = deta;
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, left);
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        // While the view is being built, getWidth() is still 0, so this returns without fitting
        // until the view has been laid out.
        fitTextSize(text.toString(), getWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Changes in height alone skip the refit.
        if (w != oldw) {
            fitTextSize(getText().toString(), w);
        }
    }

}
