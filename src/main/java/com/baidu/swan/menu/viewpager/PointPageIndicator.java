/*
 * Draws a horizontally centered row of count points, using the selected drawable at mPosition and
 * the normal one elsewhere, with spacing pixels between them. Setters return this so they can be
 * chained. setCount and setPosition trigger a redraw; setSpacing and setDrawables do not.
 */
package com.baidu.swan.menu.viewpager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class PointPageIndicator extends View {
    public Drawable normalDrawable = null;
    public Drawable selectedDrawable = null;
    public int spacing = 0;
    public int mPosition = 0;
    public int count = 0;
    /**
     * Set to a drawable's intrinsic size only for a BitmapDrawable; otherwise it stays 0 by 0, so
     * such a drawable gets no width or height.
     */
    public Rect normalBounds = new Rect();
    public Rect selectedBounds = new Rect();

    public PointPageIndicator(Context context) {
        super(context);
        init(context);
    }

    public PointPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PointPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PointPageIndicator setCount(int count) {
        // Redraws only when the count really changes.
        if (this.count != count) {
            this.count = count;
            invalidate();
        }
        return this;
    }

    private void init(Context c) {

    }

    public PointPageIndicator setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    /**
     * Always redraws; a position outside 0 to count - 1 draws every point with the normal
     * drawable.
     */
    public PointPageIndicator setPosition(int position) {
        mPosition = position;
        invalidate();
        return this;
    }

    /**
     * Sets the normal and selected point drawables from resource ids.
     *
     * @return this
     */
    public PointPageIndicator setDrawableIds(int drawableResId_normal, int drawableResId_selected) {
        Resources r = getResources();
        setDrawables(r.getDrawable(drawableResId_normal), r.getDrawable(drawableResId_selected));
        return this;
    }

    /**
     * @return this indicator widget
     */
    public PointPageIndicator setDrawables(Drawable normal, Drawable selected) {
        normalDrawable = normal;
        selectedDrawable = selected;
        if (normal instanceof BitmapDrawable) {
            normalBounds.set(0, 0, normal.getIntrinsicWidth(), normal.getIntrinsicHeight());
        }
        if (selected instanceof BitmapDrawable) {
            selectedBounds.set(0, 0, selected.getIntrinsicWidth(), selected.getIntrinsicHeight());
        }
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }

        final int spacing = this.spacing;
        // Holds the full view height; each point is centered vertically as (height - boundsHeight)
        // / 2.
        final int centerY = getHeight();
        int x = getWidth();
        int position = mPosition;

        final Rect normalBounds = this.normalBounds;
        final Rect selectedBounds = this.selectedBounds;

        Drawable d1 = normalDrawable;
        Drawable d2 = selectedDrawable;

        int sum = 0;
        final int count = this.count;
        // The total width has one selected point, count - 1 normal points and count - 1 gaps. For
        // count 4, normal width 8, selected width 16 and spacing 6, that is 3*8 + 16 + 18 = 58,
        // and a 100-pixel view starts at (100 - 58) / 2 = 21.
        sum += (count - 1) * normalBounds.width() + selectedBounds.width() + spacing * (count - 1);

        int startX = (x - sum) / 2;
        for (int i = 0; i < count; ++i) {
            int width;
            if (i == position) {
                if (d2 != null) {
                    // offsetTo moves the shared Rect for each point without changing its size.
                    selectedBounds.offsetTo(startX, (centerY - selectedBounds.height()) / 2);
                    d2.setBounds(selectedBounds);
                    d2.draw(canvas);
                }
                // The slot's width is added even when the drawable is null, so the other points
                // keep their positions.
                width = selectedBounds.width();
            } else {
                if (d1 != null) {
                    normalBounds.offsetTo(startX, (centerY - normalBounds.height()) / 2);
                    d1.setBounds(normalBounds);
                    d1.draw(canvas);
                }
                width = normalBounds.width();
            }
            startX += width + spacing;
        }
    }
}
