/*
 * An ImageSpan that keeps its drawable vertically centred on the text's font box, both when the
 * line is measured and when it is drawn. getSize rewrites the font metrics it is handed so the
 * line is tall enough for the image centred on the font's midpoint, and returns the drawable's
 * right bound as the span width. draw gets the drawable through a weakly held cache, reloading it
 * with getDrawable when the reference is unset or cleared. It then shifts the canvas so the
 * image's middle lines up with the text's middle.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * 缓存Drawable并将其图片垂直居中的ImageSpan
 * Drawable缓存使用弱引用持有若Drawable被回收后需要重新加载图片资源
 */

public class CachedImageSpan extends ImageSpan {

    /**
     * Stays null until the first draw; after garbage collection get() returns null and the
     * drawable is loaded again.
     */
    public WeakReference<Drawable> drawableRef;

    public CachedImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        Rect rect = getDrawable().getBounds();

        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int fontHeight = fontMetrics.descent - fontMetrics.ascent;
            int drHeight = rect.bottom - rect.top;
            // Example: ascent -20 and descent 5 give fontHeight 25 and centerY -8; a 30px drawable
            // then sets ascent/top to -23 and descent/bottom to 7.
            int centerY = fontMetrics.ascent + fontHeight / 2;

            fontMetricsInt.ascent = centerY - drHeight / 2;
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = centerY + drHeight / 2;
            fontMetricsInt.descent = fontMetricsInt.bottom;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getCachedDrawable();
        canvas.save();
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        int fontHeight = metricsInt.descent - metricsInt.ascent;
        // y is the baseline, so y + descent is the font bottom; subtracting half the font height
        // gives the font centre in canvas coordinates.
        int centerY = y + metricsInt.descent - fontHeight / 2;
        int drHeight = drawable.getBounds().bottom - drawable.getBounds().top;
        int transY = centerY - drHeight / 2;
        canvas.translate(x,transY);
        drawable.draw(canvas);
        // Undoes the translate so later drawing on this canvas is not offset.
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        Drawable cachedDrawable = drawableRef != null ? drawableRef.get() : null;
        if (cachedDrawable == null) {
            cachedDrawable = getDrawable();
            drawableRef = new WeakReference<>(cachedDrawable);
        }
        return cachedDrawable;
    }
}
