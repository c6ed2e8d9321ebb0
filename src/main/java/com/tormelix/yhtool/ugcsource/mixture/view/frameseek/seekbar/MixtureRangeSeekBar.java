package com.tormelix.yhtool.ugcsource.mixture.view.frameseek.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.tormelix.yhtool.ugcsource.mixture.view.observer.MixtureTimeObserver;
import com.tormelix.yhtool.ugcsource.other.model.core.Model;

/**
 * One overlay's bar on the timeline (SeekbarRelativeLayout): the part [left, right] of the range
 * in which the overlay shows. Its parent hands it the touches on its thumbs; a drag moves the
 * nearer thumb, keeping the range interval, and tells the range listener (the time observer, which
 * writes the overlay model's times).
 */
public class MixtureRangeSeekBar extends View {

    public interface OnSelectListener {
        void onSelect(MixtureRangeSeekBar rangeSeekBar);
    }

    public interface OnRangeChangedListener {
        void onRangeChanged(MixtureRangeSeekBar view, float min, float max, boolean isFromUser);
    }

    /** A thumb of the bar, at a fraction (0-1) of its width. */
    public class Thumb {
        float percent;

        public void setProgressPercent(float percent) {
            this.percent = Math.max(0, Math.min(1, percent));
            invalidate();
        }
    }

    private final Thumb left = new Thumb(), right = new Thumb();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final MixtureTimeObserver timeObserver = new MixtureTimeObserver();
    private OnSelectListener selectListener;
    private OnRangeChangedListener rangeListener;
    private Model model;
    private int id = -1;
    private float min = 0, max = 100, interval;
    private int mode, progressHeight, backgroundColor = Color.TRANSPARENT, color = Color.RED;
    private boolean selected;
    private Thumb dragged;
    private final float thumbWidth;

    public MixtureRangeSeekBar(Context context) {
        super(context);
        thumbWidth = 12 * getResources().getDisplayMetrics().density;
        right.percent = 1;
    }

    public void set_id(int id) {
        this.id = id;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    public Model getModel() {
        return model;
    }

    public MixtureTimeObserver getmMixtureTimeObserver() {
        return timeObserver;
    }

    public void setmOnSelListener(OnSelectListener listener) {
        selectListener = listener;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        rangeListener = listener;
    }

    public Thumb getLeftSeekBar() {
        return left;
    }

    public Thumb getRightSeekBar() {
        return right;
    }

    public void setRangeInterval(float interval) {
        this.interval = interval;
    }

    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public void setSeekBarMode(int mode) {
        this.mode = mode;
    }

    public void setProgressHeight(int height) {
        progressHeight = height;
    }

    /** backgroundRes: a colour resource behind the bar; color: the range's colour. */
    public void setSeekBarColor(int backgroundRes, int color) {
        backgroundColor = getResources().getColor(backgroundRes);
        this.color = color;
        invalidate();
    }

    public void setSelectionState(boolean selected) {
        this.selected = selected;
        if (selected) {
            bringToFront();
        }
        invalidate();
    }

    /** {top, bottom, left x, right x} of the range, in the bar's own coordinates. */
    public float[] getTouchLocation() {
        return new float[]{0, getHeight(), left.percent * getWidth(), right.percent * getWidth()};
    }

    /** The two thumbs' x spans: {left from, left to, right from, right to}. */
    public float[] getMoveLocation() {
        float l = left.percent * getWidth(), r = right.percent * getWidth();
        return new float[]{l - thumbWidth, l + thumbWidth, r - thumbWidth, r + thumbWidth};
    }

    /** Takes the parent's touches (their x in the parent's coordinates). */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = (ev.getX() - getLeft()) / Math.max(1, getWidth());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = Math.abs(x - left.percent) <= Math.abs(x - right.percent) ? left : right;
                if (selectListener != null) {
                    selectListener.onSelect(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged == null) {
                    return false;
                }
                float gap = interval / (max - min);
                if (dragged == left) {
                    left.setProgressPercent(Math.min(x, right.percent - gap));
                } else {
                    right.setProgressPercent(Math.max(x, left.percent + gap));
                }
                if (rangeListener != null) {
                    rangeListener.onRangeChanged(this, value(left), value(right), true);
                }
                return true;
            default:
                dragged = null;
                return true;
        }
    }

    private float value(Thumb thumb) {
        return min + thumb.percent * (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = (getHeight() - progressHeight) / 2f, bottom = top + progressHeight;
        float l = left.percent * getWidth(), r = right.percent * getWidth();
        paint.setColor(backgroundColor);
        canvas.drawRect(0, top, getWidth(), bottom, paint);
        paint.setColor(color);
        canvas.drawRect(l, top, r, bottom, paint);
        if (selected && mode == 2) {
            paint.setColor(Color.WHITE);
            canvas.drawRect(l - thumbWidth / 2, top, l + thumbWidth / 2, bottom, paint);
            canvas.drawRect(r - thumbWidth / 2, top, r + thumbWidth / 2, bottom, paint);
        }
    }
}
