/*
 * Draws an image span with its vertical center on the text's vertical center; the constructors
 * pass straight through to ImageSpan, so only drawing changes.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenteredImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Example: baseline y=100, ascent -30 and descent 8 give a text center of 89; bounds top 0
        // and bottom 40 give a drawable center of 20, so newY is 69.
        Drawable drawable = getDrawable();
        // Align the drawable's vertical center with the text's vertical center
        int newY = (int) (y + (paint.descent() + paint.ascent()) / 2 - (
                drawable.getBounds().top + drawable.getBounds().bottom
        ) / 2);
        // Saving first lets restore undo the translate, so later drawing on this canvas is not
        // shifted.
        canvas.save();
        canvas.translate(x, newY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
