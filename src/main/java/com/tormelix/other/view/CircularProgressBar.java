/*
 * Draws a ring progress indicator: a faint full circle as the track with a coloured arc on top
 * whose sweep follows the clamped value. Setting the value only stores it and invalidates. onDraw
 * recomputes the bounds from the current size on every draw, so no size-change callback is needed.
 */
package com.tormelix.other.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as its value goes from 0 to 100.
 */
public class CircularProgressBar extends View {

    private static final float MAX = 100f;

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float value;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 4 dp converted to pixels and shared by both paints.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(Color.parseColor("#33FFFFFF"));
        bar.setStyle(Paint.Style.STROKE);
        bar.setStrokeWidth(stroke);
        bar.setColor(Color.parseColor("#FFFF4F5E"));
    }

    /** Sets the value (0 to 100) and redraws at once. */
    public void setValueWithNoAnimation(float newValue) {
        // Clamped so the sweep stays within 0 to 360 degrees; for example, 150 becomes 100 and -5
        // becomes 0.
        value = Math.max(0f, Math.min(MAX, newValue));
        invalidate();
    }

    public float getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the ring's outer edge meets the view bounds instead of being
        // clipped.
        float inset = bar.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, track);
        // Starts at -90 degrees, the top; a value of 25 sweeps 90 degrees to the right-hand side.
        canvas.drawArc(bounds, -90, 360 * value / MAX, false, bar);
    }
}
