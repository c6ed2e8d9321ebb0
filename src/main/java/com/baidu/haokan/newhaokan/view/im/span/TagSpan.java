/*
 * Draws a run of text as a tag: a filled rounded rectangle with the text drawn over it in its own
 * color. getSize reserves the text width plus padding on both sides and both margins. draw paints
 * the background and the text inside that width, then restores the paint's color.
 */
package com.baidu.haokan.newhaokan.view.im.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class TagSpan extends ReplacementSpan {

    public int bgColor;
    public int textColor;
    public int radius;
    public int horizontalPadding;
    public int verticalPadding;
    public int rightMargin;
    public int leftMargin;

    public RectF rectF;

    public TagSpan(int bgColor, int textColor, int radius) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.radius = radius;
        rectF = new RectF();
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {

        // Example: text measuring 40 px with horizontalPadding 6, leftMargin 0 and rightMargin 4
        // takes 40 + 12 + 0 + 4 = 56 px.
        return (int) paint.measureText(charSequence, start, end) + horizontalPadding * 2 + leftMargin + rightMargin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int baseY, int bottom, Paint paint) {
        // The paint is shared with the surrounding text, so its color is saved here and restored
        // after drawing.
        int preColor = paint.getColor();
        paint.setColor(bgColor);
        rectF.left = x + leftMargin;
        rectF.top = top + 2;
        rectF.right = x + ((int) paint.measureText(charSequence, start, end) + horizontalPadding * 2);
        rectF.bottom = bottom - 10;
        canvas.drawRoundRect(rectF, this.radius, this.radius, paint);


        paint.setColor(this.textColor);
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // offset between the text's vertical center and the line's vertical center
        int dy = (baseY + metricsInt.ascent + baseY + metricsInt.descent) / 2 - (top + bottom) / 2;
        // Example: baseY 100, ascent -40, descent 10, top 50 and bottom 115 give a text center of
        // 85 and a line center of 82. dy is then 3, and the text is drawn at baseline 100 - 3 - 2
        // = 95.
        canvas.drawText(charSequence, start, end, x + horizontalPadding + leftMargin, baseY - dy - 2, paint);
        paint.setColor(preColor);

    }
}
