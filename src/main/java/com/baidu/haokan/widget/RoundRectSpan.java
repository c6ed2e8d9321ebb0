/*
 * Replaces a run of text with that text, drawn in its own font size, on a filled rounded rectangle
 * whose height follows the surrounding line's font. getSize caches the text width measured with
 * the span's private paint. draw reads that width, so getSize must run first for the same text. A
 * single padding value applies to the left and right sides only, and there is no vertical padding
 * or offset. The static interceptable can replace either method by returning a non-null result.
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

public class RoundRectSpan extends ReplacementSpan {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public RectF mRect = new RectF();
    public Paint mPaint;
    public int textColor;
    public int textWidth;
    public int mBgColor;
    public float cornerRadius;
    /**
     * Horizontal padding, applied on both sides of the text.
     */
    public int mPadding;
    public int mWidth;

    /**
     * 添加margin偏移处理
     **/
    public int mMarginLeft, mMarginRight, mMarginTop, mMarginBottom;

    public RoundRectSpan(int textColor, float size, int bgColor, float cornerRadius, int padding, int marginTop, int mMarginBottom, int marginLeft, int marginRight) {
        this.textColor = textColor;
        this.mBgColor = bgColor;
        this.cornerRadius = cornerRadius;
        this.mPadding = padding;
        this.mMarginLeft = marginLeft;
        this.mMarginRight = marginRight;
        this.mMarginTop = marginTop;
        this.mMarginBottom = mMarginBottom;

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
        // For example, text 30 wide with padding 5 and margins 2 and 2 gives 30 + 10 + 2 + 2 = 44.
        mWidth = textWidth + mPadding * 2 + mMarginLeft + mMarginRight;

        return mWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(1048576, this, new Object[]{canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint}) != null) {
            return;
        }
        FontMetrics fm = mPaint.getFontMetrics();
        // The box height comes from the host paint passed in, while text placement uses this
        // span's own metrics, so a smaller span font still fills the line's ascent-to-descent
        // band.
        FontMetrics paintFm = paint.getFontMetrics();

        mPaint.setStyle(Style.FILL);
        mPaint.setColor(mBgColor);

        float yTop = y + paintFm.ascent;
        float yBottom = y + paintFm.descent;

        // The top and bottom margins pull the edges inward, shrinking the box.
        yTop += mMarginTop;
        yBottom -= mMarginBottom;

        mRect.set(x + mMarginLeft, yTop, x + mMarginLeft + textWidth + mPadding * 2, yBottom);

        canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, mPaint);

        mPaint.setColor(textColor);

        // The text is centred on the box middle, using half of (-ascent - descent) from the span's
        // own font.
        float centerLine = (-fm.ascent - fm.descent) / 2;
        canvas.drawText(text, start, end, x + mMarginLeft + mPadding + textWidth / 2.0f, yTop + (yBottom - yTop) / 2 + centerLine, mPaint);
    }
}
