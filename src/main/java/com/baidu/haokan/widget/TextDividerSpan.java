/*
 * Replaces a run of text with that text followed by a short vertical divider line, with no
 * background shape. getSize caches the measured text width, and draw uses it to place both the
 * text and the divider, so getSize must run first for the same text. draw paints the text in
 * mBgColor, then draws the divider in mTextColor with dividerStrokeWidth, centred on the text
 * box's middle. The static interceptable can replace either method by returning a non-null result.
 */
package com.baidu.haokan.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class TextDividerSpan extends ReplacementSpan {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Paint mPaint;
    public int textWidth;
    public int mBgColor;
    public int paddingX;
    public int paddingY;
    public int mWidth;

    public int mMarginLeft, mMarginRight, mMarginTop, mMarginBottom;
    public int mOffsetY;
    public int mTextColor;
    /**
     * Stroke width used for the divider line.
     */
    public int dividerStrokeWidth;
    public int dividerColor;
    public int dividerOffsetX;
    public int dividerHeight;

    public TextDividerSpan(float size, int bgColor, int paddingX, int paddingY, int marginTop,
                           int mMarginBottom, int marginLeft, int marginRight, int offsetY,
                           int textColor,
                           int dividerStrokeWidth, int dividerColor, int dividerOffsetX, int dividerHeight) {
        this.mBgColor = bgColor;
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        this.mMarginLeft = marginLeft;
        this.mMarginRight = marginRight;
        this.mMarginTop = marginTop;
        this.mMarginBottom = mMarginBottom;
        this.mOffsetY = offsetY;
        this.mTextColor = textColor;
        this.dividerStrokeWidth = dividerStrokeWidth;
        this.dividerColor = dividerColor;
        this.dividerOffsetX = dividerOffsetX;
        this.dividerHeight = dividerHeight;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Align.CENTER);
        mPaint.setTextSize(size);

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeCommon = interceptable.invokeCommon(1048577, this, new Object[]{paint, text, Integer.valueOf(start), Integer.valueOf(end), fm});
            if (invokeCommon != null) {
                return invokeCommon.intValue;
            }
        }
        Rect mTextRect = new Rect();

        this.mPaint.getTextBounds(text.toString(), start, end, mTextRect);

        textWidth = mTextRect.width();
        // Width counts paddingX once and mMarginRight twice, and leaves out mMarginLeft; e.g. text
        // 30, padding 8 and right margin 5 gives 30 + 8 + 10 = 48.
        mWidth = textWidth + paddingX + mMarginRight * 2;

        return mWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(1048576, this, new Object[]{canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint}) != null) {
            return;
        }
        FontMetrics fm = mPaint.getFontMetrics();

        mPaint.setStyle(Style.FILL);
        // Only the color is used from here on; no rectangle is filled, so mBgColor ends up as the
        // text color.
        mPaint.setColor(mBgColor);

        // Same box as in the padded spans: the margins shrink it, paddingY grows it and mOffsetY
        // lifts it; only its middle is used, for the text baseline and the divider.
        float yTop = y + fm.ascent + mMarginTop - mOffsetY - paddingY;
        float yBottom = y + fm.descent - mMarginBottom - mOffsetY + paddingY;

        mPaint.setColor(mBgColor);

        // The text is centred paddingX plus half its width past the left margin, which leaves a
        // paddingX gap before it.
        float leftX = x + mMarginLeft + paddingX + textWidth / 2.0f;
        float halfHeight = (yBottom - yTop) / 2;
        float leftY = yTop + halfHeight + ((-fm.ascent - fm.descent) / 2);
        canvas.drawText(text, start, end, leftX, leftY, mPaint);

        mPaint.setColor(this.mTextColor);
        // The stroke width affects only the line, since the text is drawn in FILL style.
        mPaint.setStrokeWidth(dividerStrokeWidth);

        // the divider is placed relative to half the text box height, not the baseline
        int divX = (int) (x + mMarginLeft + textWidth + paddingX + dividerOffsetX);
        // Integer division truncates here. dividerHeight 11 and mOffsetY 3 contribute 5 and 1, so
        // with yTop + halfHeight at 13.5 the top is 9.5, cast to 9, and the bottom is 20.
        int divYTop = (int) (yTop + halfHeight - dividerHeight / 2 + mOffsetY / 2);
        int divYBottom = divYTop + dividerHeight;
        // All endpoints share divX, so the line is vertical and dividerHeight pixels long, sitting
        // dividerOffsetX past the end of the text and its padding.
        canvas.drawLine(divX, divYTop, divX, divYBottom, mPaint);
    }
}
