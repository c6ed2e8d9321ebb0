/*
 * Maps touch x to a value in [min, max] and, at touch-down, picks the thumb nearer to it;
 * setValue's clamps keep left and right at least interval apart. Every change is reported at once,
 * and a lift or cancel reports which thumb was dragged. onDraw shades the chosen span and, after
 * onDrawLine gets a value of 0 or more, a 2 px play line.
 */
package com.tormelix.yhtool.ugcsource.other.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that pick a range of [min, max], the two kept at least the range interval
 * apart. A drag moves the nearer thumb; listeners hear each change and the end of the drag.
 */
public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

        void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeChangedListener listener;
    private float min = 0, max = 100, interval = 0;
    private float left = 0, right = 100;
    private float line = -1;
    private boolean draggingLeft;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRangeInterval(float interval) {
        // Only stored; the current thumbs are not re-clamped until the next setValue call.
        this.interval = interval;
    }

    /** Sets the bounds and interval and selects the whole range. */
    public void setRange(float min, float max, float interval) {
        this.min = min;
        this.max = max;
        this.interval = interval;
        // The listener hears this reset with isFromUser false.
        setValue(min, max, false);
    }

    private void setValue(float l, float r, boolean fromUser) {
        // Left is clamped into [min, max - interval], then right into [left + interval, max]: with
        // 0..100 and interval 10, setValue(95, 50) gives left 90 and right 100.
        left = Math.max(min, Math.min(l, max - interval));
        right = Math.min(max, Math.max(r, left + interval));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, left, right, fromUser);
        }
    }

    /** Draws the play position line at the given value. */
    public void onDrawLine(float value) {
        line = value;
        invalidate();
    }

    protected float getEventX(MotionEvent event) {
        return event.getX();
    }

    protected float getEventY(MotionEvent event) {
        return event.getY();
    }

    private float valueAt(float x) {
        // Width is floored at 1 so an unmeasured view does not divide by zero; x is clamped to the
        // view, so x 150 on a 100 px bar over 0..10 gives 10.
        int w = Math.max(1, getWidth());
        return min + (max - min) * Math.max(0, Math.min(w, x)) / w;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float v = valueAt(getEventX(event));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A tie goes to the left thumb, which decides the drag when both thumbs sit on the
                // same value.
                draggingLeft = Math.abs(v - left) <= Math.abs(v - right);
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) setValue(v, right, true);
                else setValue(left, v, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports the thumb chosen at touch-down, whether the finger lifted or the gesture
                // was cancelled.
                if (listener != null) listener.onStopTrackingTouch(this, draggingLeft);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The span is floored at a tiny positive value so min equal to max does not divide by
        // zero.
        float w = getWidth(), span = Math.max(1e-6f, max - min);
        paint.setColor(0x66FFFFFF);
        canvas.drawRect(w * (left - min) / span, 0, w * (right - min) / span, getHeight(), paint);
        // line starts at -1, so nothing is drawn until onDrawLine passes 0 or more.
        if (line >= 0) {
            paint.setColor(0xFFFFFFFF);
            float x = w * (line - min) / span;
            canvas.drawRect(x, 0, x + 2, getHeight(), paint);
        }
    }
}
