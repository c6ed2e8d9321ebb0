/*
 * Shows the horizontal range seek bar vertically. onSizeChanged passes width and height to the
 * superclass swapped, onDraw rotates the canvas before drawing, and the event getters map touches
 * back onto the unrotated axes, so the superclass logic runs unchanged.
 */
package com.tormelix.yhtool.ugcsource.other.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tormelix.yhtool.ugcsource.R;

public class VerticalRangeSeekBar extends RangeSeekBar {

    // -1 为未设置方向时的默认值
    private int orientation;

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        // Stays -1 when the attribute is absent, which selects a -90 degree rotation; any other
        // value rotates +90 degrees.
        orientation = array.getInt(R.styleable.RangeSeekBar_rsb_orientation, -1);
        array.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == -1) {
            canvas.rotate(-90);
            canvas.translate(-getHeight(), 0);
        } else {
            canvas.rotate(+90);
            canvas.translate(0, -getWidth());
        }

        super.onDraw(canvas);
    }

    @Override
    protected float getEventX(MotionEvent event) {
        // The -1 case measures up from the bottom edge: with height 500, a touch at y 100 becomes
        // x 400.
        if (orientation == -1) return getHeight() - event.getY();
        return event.getY();
    }

    @Override
    protected float getEventY(MotionEvent event) {
        if (orientation == -1) return event.getX();
        // In the +90 case the cross-axis coordinate is measured from the right edge.
        return -event.getX() + getWidth();
    }
}
