/*
 * Keeps a list of thumbs, two by default at 0 and 100, whose percent values are mapped onto the
 * padded width of the view. A touch down picks the thumb nearest the finger, moves change its
 * value, and up or cancel set the last value. Every change made by the slider passes through
 * clampFor, which keeps the thumb at least minInterval away from its list neighbours. Each value
 * change invalidates the view, and onDraw paints the track and then the thumbs from the current
 * values.
 */
package com.zalretor.ugc.shark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar with two thumbs that mark a range of 0 to 100 (the clip's start and end in percent). A
 * thumb is dragged along the bar; the thumbs keep at least the minimum interval between them, and
 * the tracking listener hears when a drag starts and ends.
 */
public class MultiSlider extends View {
    public static final int MAX = 100;

    /**
     * The list is ordered by value: clampFor and the fallback track assume index 0 is the lowest
     * thumb and the last index the highest.
     */
    private final List<Thumb> thumbs = new ArrayList<>();
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable trackDrawable;
    private OnTrackingChangeListener trackingListener;
    private int minInterval;
    private Thumb dragged;

    public MultiSlider(Context context) {
        this(context, null);
    }

    public MultiSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#66FFFFFF"));
        thumbPaint.setColor(Color.parseColor("#FF3763"));
        thumbs.add(new Thumb(0));
        thumbs.add(new Thumb(MAX));
    }

    /** Told when the user starts and stops dragging a thumb. */
    public interface OnTrackingChangeListener {
        void onStartTrackingTouch(MultiSlider slider, Thumb thumb, int thumbIndex);

        void onStopTrackingTouch(MultiSlider slider, Thumb thumb, int thumbIndex);
    }

    /** One thumb: its value (0 to 100), how it looks and how far its picture is shifted. */
    public class Thumb {
        private int value;
        private Drawable drawable;
        private int thumbOffset;

        Thumb(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public Thumb setValue(int value) {
            // Only the 0 to 100 range is kept here; neighbour spacing comes from the slider's
            // setValue and from drags.
            this.value = Math.max(0, Math.min(MAX, value));
            invalidate();
            return this;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Thumb setDrawable(Drawable drawable) {
            this.drawable = drawable;
            invalidate();
            return this;
        }

        public int getThumbOffset() {
            return thumbOffset;
        }

        public Thumb setThumbOffset(int thumbOffset) {
            this.thumbOffset = thumbOffset;
            invalidate();
            return this;
        }
    }

    public Thumb getThumb(int index) {
        return thumbs.get(index);
    }

    /** Moves thumb index to value (kept within 0..100 and the minimum interval of its neighbours). */
    public void setValue(int index, int value, boolean notify) {
        Thumb thumb = thumbs.get(index);
        // With thumbs at 20 and 80 and minInterval 10, setValue(1, 25, …) stores 30.
        thumb.setValue(clampFor(index, value));
        // notify reports the change as the end of a drag, so code that reacts to drags also reacts
        // to this call.
        if (notify && trackingListener != null) {
            trackingListener.onStopTrackingTouch(this, thumb, index);
        }
    }

    public void setMinInerval(int minInterval) {
        // A negative interval is treated as 0.
        this.minInterval = Math.max(0, minInterval);
    }

    public void setTrackDrawable(Drawable drawable) {
        this.trackDrawable = drawable;
        invalidate();
    }

    public void setOnTrackingChangeListener(OnTrackingChangeListener listener) {
        this.trackingListener = listener;
    }

    /** Drops the listener and the pictures, before the slider leaves the screen. */
    public void release() {
        trackingListener = null;
        trackDrawable = null;
        for (Thumb thumb : thumbs) {
            thumb.drawable = null;
        }
    }

    private int clampFor(int index, int value) {
        // The first thumb's floor is 0 and the last thumb's ceiling is 100. If the neighbours are
        // closer than twice the interval, low is above high and Math.max returns low.
        int low = index > 0 ? thumbs.get(index - 1).value + minInterval : 0;
        int high = index < thumbs.size() - 1 ? thumbs.get(index + 1).value - minInterval : MAX;
        return Math.max(low, Math.min(high, value));
    }

    private int usableWidth() {
        // At least 1, so a view not yet laid out (width 0) never divides by zero.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float xOf(Thumb thumb) {
        // With 10 px left padding and 200 px usable, value 25 sits at 10 + 50 = 60 px.
        return getPaddingLeft() + usableWidth() * thumb.value / (float) MAX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (trackDrawable != null) {
            // The track drawable spans the whole padded width; without it, the bar fills only
            // between the first and last thumb, over the middle third of the height.
            trackDrawable.setBounds(getPaddingLeft(), 0, getWidth() - getPaddingRight(), height);
            trackDrawable.draw(canvas);
        } else {
            canvas.drawRect(xOf(thumbs.get(0)), height / 3f, xOf(thumbs.get(thumbs.size() - 1)), height * 2 / 3f, trackPaint);
        }
        for (Thumb thumb : thumbs) {
            // thumbOffset shifts only the picture, not the value or the position nearest measures
            // from.
            float x = xOf(thumb) + thumb.thumbOffset;
            if (thumb.drawable != null) {
                // A drawable with no intrinsic width is drawn half the view's height wide.
                int thumbWidth = thumb.drawable.getIntrinsicWidth() > 0 ? thumb.drawable.getIntrinsicWidth() : height / 2;
                thumb.drawable.setBounds((int) x - thumbWidth / 2, 0, (int) x + thumbWidth / 2, height);
                thumb.drawable.draw(canvas);
            } else {
                // Without a drawable, a thumb is a bar a quarter of the height wide.
                canvas.drawRect(x - height / 8f, 0, x + height / 8f, height, thumbPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Worked out for every event, with x 60, 10 px padding and 200 px usable giving round(50 ×
        // 100 / 200) = 25. Positions past either end are brought back by clampFor.
        int value = Math.round((event.getX() - getPaddingLeft()) * MAX / (float) usableWidth());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Any touch on the view picks a thumb, however far away. On equal distance the
                // earlier thumb wins, because only a strictly nearer thumb replaces it.
                dragged = nearest(event.getX());
                if (dragged != null && trackingListener != null) {
                    trackingListener.onStartTrackingTouch(this, dragged, thumbs.indexOf(dragged));
                }
                // Claiming the down event is what lets the later move and up events reach this
                // view.
                return dragged != null;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    // The index is looked up on each move, and clampFor stops the thumb at its
                    // neighbours so it cannot pass them.
                    dragged.setValue(clampFor(thumbs.indexOf(dragged), value));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged != null) {
                    dragged.setValue(clampFor(thumbs.indexOf(dragged), value));
                    if (trackingListener != null) {
                        trackingListener.onStopTrackingTouch(this, dragged, thumbs.indexOf(dragged));
                    }
                }
                // Cleared so that a later move without a new down changes nothing.
                dragged = null;
                return true;
            default:
                return false;
        }
    }

    private Thumb nearest(float x) {
        Thumb best = null;
        float bestDistance = Float.MAX_VALUE;
        for (Thumb thumb : thumbs) {
            float distance = Math.abs(xOf(thumb) - x);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = thumb;
            }
        }
        return best;
    }
}
