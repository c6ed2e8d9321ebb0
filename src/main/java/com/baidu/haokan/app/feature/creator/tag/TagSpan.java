/*
 * Draws a tag as an inline bitmap inside text and records where it was last drawn, so touch
 * handling can find the tag by position. The drawable, width and name are public fields set by
 * whoever builds the span. Each draw stores the span's box from the layout's x, top and bottom
 * plus mWidth, and getRect exposes that box. getSize keeps the width from the parent class but
 * reshapes the line metrics around the baseline.
 */
package com.baidu.haokan.app.feature.creator.tag;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

/**
 * 标签插入位置的样式的span
 *
 */
public class TagSpan extends DynamicDrawableSpan {
    public BitmapDrawable drawable;
    public RectF mRect;
    public int mWidth;
    public String tagName;

    /**
     * A zero-size unspecified measure spec, for measuring a view with no size limit.
     */
    public static int emptySpec = View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED);

    @SuppressWarnings("deprecation")
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        // The box is refreshed on each draw, so it follows the latest layout and scroll-free text
        // coordinates.
        mRect.set(x, top, x + mWidth, bottom);
        // An exception while drawing the bitmap is printed and swallowed rather than passed to the
        // text drawing.
        try {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        int size = super.getSize(paint, text, start, end, fm);

        if (fm != null) {
            // The height lineHeight is split 2/3 above and 1/3 below the baseline, e.g. ascent -30 and
            // bottom 15 give lineHeight=45, ascent -30, descent 15.
            double lineHeight = fm.bottom - fm.ascent;
            // 行高按 2:1 分给基线上下
            fm.ascent = -(int) (2 * (lineHeight / 3));
            fm.descent = (int) (1 * (lineHeight / 3));
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }

        return size;
    }

    public RectF getRect() {
        return mRect;
    }

    public String getTagName() {
        return tagName;
    }
}
