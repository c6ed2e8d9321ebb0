/*
 * A text image span that adds a fixed 5 dp padding to its reported width, leaving a gap after the
 * icon. It reads the builder it was created with at draw time. If that builder is null, empty or
 * holds only the marker string, ImageSpan's bottom-aligned drawing is used. Otherwise the drawable
 * is centred vertically on the text line.
 */
package com.baidu.haokan.app.feature.comment.base.keyboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.DisplayUtils;

public final class AuthorFavorIconSpan extends ImageSpan{
    private final SpannableStringBuilder builder;
    private int padding = DisplayUtils.dip2pix(AppContext.get(),5);

    public AuthorFavorIconSpan(Drawable drawable, int verticalAlignment, SpannableStringBuilder builder) {
        super(drawable, verticalAlignment);
        this.builder = builder;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return super.getSize(paint, text, start, end, fm)+padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (builder == null || TextUtils.isEmpty(builder.toString())
                || "author_favor_icon_content_desc".equals(builder.toString())) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        } else {
            Drawable drawable = getDrawable();
            // 图标垂直居中于文字
            int transY = (int) (y + (paint.descent() + paint.ascent())/2f - (drawable.getBounds().top+drawable.getBounds().bottom)/2);
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
