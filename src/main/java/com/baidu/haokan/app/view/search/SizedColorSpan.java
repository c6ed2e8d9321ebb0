/*
 * Draws a text range at its own size and, optionally, its own color, centred vertically in its
 * line; getSize and draw build the same paint, so the measured width matches the drawn text.
 */
package com.baidu.haokan.app.view.search;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class SizedColorSpan extends ReplacementSpan {
    public float textSize;
    public int textColor;

    public SizedColorSpan(float textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        CharSequence cs = text.subSequence(start, end);
        return (int) createTextPaint(paint).measureText(cs.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        CharSequence cs = text.subSequence(start, end);
        TextPaint p = createTextPaint(paint);

        Paint.FontMetricsInt fm = p.getFontMetricsInt();
        // Puts the centre between ascent and descent on the line's centre: y=40, ascent=-30,
        // descent=8, top=0, bottom=50 gives (40+8+40-30)/2=29, minus 50/2=25, so 4, and textY=36.
        int textY = y - ((y + fm.descent + y + fm.ascent) / 2 - (bottom + top) / 2);
        canvas.drawText(cs.toString(), x, textY, p);
    }

    private TextPaint createTextPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);

        textPaint.setTextSize(textSize);
        // When textColor is 999999, the new paint keeps the color of the paint passed in.
        if (textColor != 999999) {
            textPaint.setColor(textColor);
        }

        return textPaint;
    }
}
