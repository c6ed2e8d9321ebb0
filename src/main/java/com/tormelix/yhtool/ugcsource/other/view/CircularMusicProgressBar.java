/*
 * Draws a white stroked ring segment whose sweep follows a clamped percent; setValue() stores the
 * value and asks for a redraw, and onDraw() fits the arc to the current view size.
 */
package com.tormelix.yhtool.ugcsource.other.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A music row's download ring: an arc of value percent (0-100). */
public class CircularMusicProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float value;

    public CircularMusicProgressBar(Context context) {
        this(context, null);
    }

    public CircularMusicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The 4 dp stroke is turned into pixels, e.g. 12 px at density 3.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void setValue(float value) {
        // Clamped, so setValue(130) draws a full ring and setValue(-5) draws nothing.
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke is inset so the stroke's outer edge stays inside the view and is not
        // clipped.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 starts at the top; a value of 25 sweeps 90 degrees clockwise, and useCenter false
        // draws only the ring.
        canvas.drawArc(oval, -90, 360 * value / 100, false, paint);
    }
}
