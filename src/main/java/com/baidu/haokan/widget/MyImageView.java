package com.baidu.haokan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The app's image view. It survives a draw of a recycled bitmap (the frame is skipped and logged),
 * and can show a small label, such as "GIF", in its top left corner.
 */
public class MyImageView extends AppCompatImageView {
    public static final String TAG = "MyImageView";
    /**
     * Label background: black at 40%.
     */
    public static final int LABEL_BG_COLOR = 0x66000000;

    public String topLeftText;
    public Paint labelTextPaint;
    public Paint labelBgPaint;
    public int labelPadding;
    public RectF labelRect = new RectF();

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null or empty text removes the label.
     */
    public void setTopLeftText(String text) {
        setTopLeftText(text, (int) (10 * getResources().getDisplayMetrics().density));
    }

    public void setTopLeftText(String text, int textSizePx) {
        setTopLeftText(text, textSizePx, textSizePx / 2);
    }

    /**
     * textSizePx is the label's text size, paddingPx the space around its text.
     */
    public void setTopLeftText(String text, int textSizePx, int paddingPx) {
        topLeftText = text;
        if (!TextUtils.isEmpty(text)) {
            if (labelTextPaint == null) {
                labelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                labelTextPaint.setColor(Color.WHITE);
                labelBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                labelBgPaint.setColor(LABEL_BG_COLOR);
            }
            labelTextPaint.setTextSize(textSizePx);
            labelPadding = paddingPx;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            Log.e(TAG, "onDraw() Canvas: trying to use a recycled bitmap", e);
            return;
        }
        if (!TextUtils.isEmpty(topLeftText) && labelTextPaint != null) {
            Paint.FontMetrics metrics = labelTextPaint.getFontMetrics();
            float textWidth = labelTextPaint.measureText(topLeftText);
            float textHeight = metrics.descent - metrics.ascent;
            labelRect.set(0, 0, textWidth + labelPadding * 2, textHeight + labelPadding);
            canvas.drawRect(labelRect, labelBgPaint);
            canvas.drawText(topLeftText, labelPadding, labelPadding / 2f - metrics.ascent, labelTextPaint);
        }
    }
}
