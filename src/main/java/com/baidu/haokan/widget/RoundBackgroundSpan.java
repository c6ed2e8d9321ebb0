/*
 * Replaces a run of text with that text, drawn in its own font size, on a filled rounded rectangle
 * that can also be outlined in a second color. getSize measures the run with the span's private
 * paint and caches the text width. draw reuses that width, so it depends on getSize having run
 * first for the same text. draw fills the box, strokes it only when the stroke color differs from
 * the fill, and then draws the text centred in the box. The static interceptable can take over
 * either method when it returns a non-null result.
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

public class RoundBackgroundSpan extends ReplacementSpan {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public RectF mRect = new RectF();
    public Paint mPaint;
    public int textColor;
    public int textWidth;
    public int mBgColor;
    /**
     * When equal to mBgColor, no outline is drawn.
     */
    public int strokeColor;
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

    /**
     * The stroke color is set to the fill color, so spans built with this constructor get no
     * outline.
     */
    public RoundBackgroundSpan(int textColor, float size, int bgColor, float cornerRadius, int paddingX, int paddingY, int marginTop, int mMarginBottom, int marginLeft, int marginRight, int offsetY) {
        this.textColor = textColor;
        this.mBgColor = bgColor;
        this.strokeColor = bgColor;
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

    /**
     * Same as the other constructor, but with a separate outline color.
     */
    public RoundBackgroundSpan(int textColor, float size, int bgColor, int strokeColor, float cornerRadius, int paddingX, int paddingY, int marginTop, int mMarginBottom, int marginLeft, int marginRight, int offsetY) {
        this.textColor = textColor;
        this.mBgColor = bgColor;
        this.strokeColor = strokeColor;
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
        // Width covers the text, padding on each side and both margins, e.g. 50 + 8*2 + 3 + 3 =
        // 72.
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

        mPaint.setStyle(Style.FILL);
        mPaint.setColor(mBgColor);

        // Vertical bounds use this span's own font metrics: the margins shrink the box, paddingY
        // grows it, and mOffsetY lifts both edges by the same amount.
        float yTop = y + fm.ascent + mMarginTop - mOffsetY - paddingY;
        float yBottom = y + fm.descent - mMarginBottom - mOffsetY + paddingY;

        mRect.set(x + mMarginLeft, yTop, x + mMarginLeft + textWidth + paddingX * 2, yBottom);

        canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, mPaint);

        if (strokeColor != mBgColor) {
            mPaint.setStyle(Style.STROKE);
            mPaint.setStrokeWidth(1);
            mPaint.setColor(strokeColor);

            // The outline starts one pixel in from the fill's left edge; its other edges match the
            // fill.
            mRect.set(x + mMarginLeft + 1, yTop, x + mMarginLeft + textWidth + paddingX * 2, yBottom);

            canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, mPaint);
        }

        // Style is reset to FILL because the stroke branch may have left the shared paint in
        // STROKE mode.
        mPaint.setStyle(Style.FILL);
        mPaint.setColor(textColor);

        // The baseline is the box middle plus half of (-ascent - descent), which centres the glyph
        // body vertically.
        float centerLine = (-fm.ascent - fm.descent) / 2;
        canvas.drawText(text, start, end, x + mMarginLeft + paddingX + textWidth / 2.0f, yTop + (yBottom - yTop) / 2 + centerLine, mPaint);
    }
}
