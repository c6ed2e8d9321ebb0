/*
 * Replaces a run of text with that text, drawn in its own font size, inside a rounded-rectangle
 * outline. getSize measures the run with the span's private paint and stores the text width. draw
 * later reads that width to size the outline, so draw relies on getSize having run first for the
 * same text. draw strokes the rounded rectangle in the background color, then fills the text
 * centred horizontally and vertically inside it. Both methods return early when the static
 * interceptable yields a non-null result.
 */
package com.baidu.haokan.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class OutlineSpan extends ReplacementSpan {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public RectF mRect = new RectF();
    public Paint mPaint;
    public int textColor;
    /**
     * Width of the measured text bounds; getSize writes it and draw reads it.
     */
    public int textWidth;
    public int mBgColor;
    public float cornerRadius;
    public int paddingX;
    public int paddingY;
    public int mWidth;

    /**
     * 添加margin偏移处理
     **/
    public int mMarginLeft, mMarginRight, mMarginTop, mMarginBottom;

    /**
     * draw 过程壁偶数最好的y偏移
     **/
    public int mOffsetY;

    public OutlineSpan(int textColor, float size, int bgColor, float cornerRadius, int paddingX, int paddingY, int marginTop, int mMarginBottom, int marginLeft, int marginRight, int offsetY) {
        this.textColor = textColor;
        this.mBgColor = bgColor;
        this.cornerRadius = cornerRadius;
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        this.mMarginLeft = marginLeft;
        this.mMarginRight = marginRight;
        this.mMarginTop = marginTop;
        this.mMarginBottom = mMarginBottom;
        this.mOffsetY = offsetY;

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
        // Reserved width is the text plus padding on both sides plus both margins, e.g. 40 + 6*2 +
        // 4 + 2 = 58; fm is not changed, so the line height comes from the surrounding text.
        mWidth = textWidth + paddingX * 2 + mMarginLeft + mMarginRight;

        return mWidth;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(1048576, this, new Object[]{canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint}) != null) {
            return;
        }
        FontMetrics fm = mPaint.getFontMetrics();

        mPaint.setStyle(Style.STROKE);
        mPaint.setColor(mBgColor);
        mPaint.setStrokeWidth(2);

        // Box edges come from this span's own font metrics around the baseline, grown by paddingY
        // and moved up by mOffsetY: with y 100, ascent -20, descent 5, both margins 2, offset 3
        // and padding 4, the box runs from 75 to 104.
        float yTop = y + fm.ascent + mMarginTop - mOffsetY - paddingY;
        float yBottom = y + fm.descent - mMarginBottom - mOffsetY + paddingY;

        mRect.set(x + mMarginLeft, yTop, x + mMarginLeft + textWidth + paddingX * 2, yBottom);

        canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, mPaint);

        mPaint.setStyle(Style.FILL);
        mPaint.setColor(textColor);
        mPaint.setStrokeWidth(1);

        // Half of (-ascent - descent) shifts the baseline so the glyphs sit centred on the box
        // middle; in the example above, 7.5 puts the baseline at 75 + 14.5 + 7.5 = 97.
        float centerLine = (-fm.ascent - fm.descent) / 2;
        canvas.drawText(text, start, end, x + mMarginLeft + paddingX + textWidth / 2.0f, yTop + (yBottom - yTop) / 2 + centerLine, mPaint);
    }
}
