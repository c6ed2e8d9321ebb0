/*
 * Draws a filled round bullet in a paragraph's leading margin, replacing BulletSpan's drawing with
 * a fixed 25-pixel margin and a fixed-size circle. The bullet takes the text paint's own colour,
 * because the only constructor turns the custom colour off.
 */
package com.zalretor.live.utils.html.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BulletSpan;

public class ZBulletSpan extends BulletSpan {

    private final int indent = 15;
    private final int bulletColor;
    private final boolean useCustomColor;
    private static Path circlePath;

    public ZBulletSpan() {
        this.useCustomColor = false;
        this.bulletColor = 0;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // 15 + 10 gives 25 pixels on every line, first or not, so wrapped lines stay aligned under
        // the first.
        return this.indent + 10;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        // Only the line where the span starts gets a bullet; text must be a Spanned or the cast
        // throws.
        if (((Spanned) text).getSpanStart(this) == start) {
            Paint.Style style = p.getStyle();
            int oldcolor = 0;
            if (this.useCustomColor) {
                oldcolor = p.getColor();
                p.setColor(this.bulletColor);
            }

            p.setStyle(Paint.Style.FILL);
            // The radius-6 path is built once and shared by all instances through the static
            // field; the canvas is moved to the centre, and save and restore undo that move. The
            // software branch draws radius 5 directly. Example: x = 0, dir = 1, top = 10, bottom =
            // 40 gives centre (5, 25); right-to-left with dir = -1 and x = 300 gives 295.
            if (c.isHardwareAccelerated()) {
                if (circlePath == null) {
                    circlePath = new Path();
                    circlePath.addCircle(0.0F, 0.0F, 6.0F, Path.Direction.CW);
                }

                c.save();
                c.translate((float) (x + dir * 5), (float) (top + bottom) / 2.0F);
                c.drawPath(circlePath, p);
                c.restore();
            } else {
                c.drawCircle((float) (x + dir * 5), (float) (top + bottom) / 2.0F, 5F, p);
            }

            if (this.useCustomColor) {
                p.setColor(oldcolor);
            }

            // Restoring style and colour leaves the shared paint unchanged for the text drawn
            // after the margin.
            p.setStyle(style);
        }
    }
}
