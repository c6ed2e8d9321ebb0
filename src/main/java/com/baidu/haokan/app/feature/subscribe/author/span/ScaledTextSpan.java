/*
 * Draws a run of text vertically centred on the line box of a font scaled by textScale, with
 * optional typeface and color. getSize reports the unscaled width; draw takes metrics from a
 * scaled paint but draws with the line's own paint.
 */
package com.baidu.haokan.app.feature.subscribe.author.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

public class ScaledTextSpan extends ReplacementSpan {
    public float textScale = 1.0f;
    public Paint paint;
    public Paint scaledPaint;
    public Typeface mTypeface;
    public int mTextColor = -1;

    public ScaledTextSpan(float textScale) {
        this.textScale = textScale;
    }
    public ScaledTextSpan(float textScale, Typeface typeface, int textColor) {
        this.textScale = textScale;
        this.mTypeface = typeface;
        this.mTextColor = textColor;
    }
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) paint.measureText(text.subSequence(start, end).toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int lineTop, int baseline, int lineBottom, Paint textPaint) {
        // Built on first draw only, so later size or scale changes are ignored.
        if (scaledPaint == null) {
            float textSize = textPaint.getTextSize();
            scaledPaint = new Paint();
            scaledPaint.setTextSize(textSize * textScale);
        }
        // Caches the line's own paint and changes its typeface and color in place; -1 leaves the
        // color unchanged.
        if (paint == null) {
            paint = textPaint;
            if (mTypeface != null)
                textPaint.setTypeface(mTypeface);
            if (mTextColor != -1) {
                paint.setColor(mTextColor);
                paint.setStyle(Paint.Style.FILL);
            }
        }
        text = text.subSequence(start, end);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        Paint.FontMetricsInt scaledFm = scaledPaint.getFontMetricsInt();
        // Scaled line-box centre plus half the unscaled glyph height: scaled ascent -20, descent
        // 5, baseline 100 give 105, then 92.5; unscaled ascent -16, descent 4 add 6, so y is 98.5.
        float transY = baseline;
        float top = scaledFm.descent + baseline;
        top += (transY + scaledFm.ascent - top) / 2;
        top += (-fm.ascent - fm.descent) / 2.0f;
        canvas.drawText(text.toString(), x, top, paint);
    }
}
