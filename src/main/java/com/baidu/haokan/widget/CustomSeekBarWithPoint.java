/*
 * Draws marker squares over a seek bar at chosen progress values. Callers pass the values through
 * setPointProgress and switch drawing on with setShowPoint. onDraw turns the values into pixel
 * offsets across the padded track width and renders every marker once into a cached bitmap, which
 * later frames just copy. onMeasure drops the offsets when the padded area changes size, and
 * recomputing the offsets also drops the bitmap, so both are rebuilt on the next draw.
 */
package com.baidu.haokan.widget;

import com.lorvidor.elvetor.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;


public class CustomSeekBarWithPoint extends CustomSeekbar {

    public int drawHeight;
    public int drawWidth;
    public Paint mPaint;
    public int[] pointPositions;
    public int[] pointProgresses;
    public float pointRadius = 0.0f;
    public String mVid;
    public Bitmap pointBitmap;
    public boolean showPoint = false;

    public CustomSeekBarWithPoint(Context context) {
        this(context, null);
    }

    public CustomSeekBarWithPoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekBarWithPoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekBarWithPoint);
            // Index 0 is the first attribute of the CustomSeekBarWithPoint styleable. While the
            // radius stays 0, no offsets are computed, so no markers are drawn.
            this.pointRadius = a.getDimension(0, 0);
            a.recycle();
        }

        initView();
    }

    private void initView() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int newHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Clearing only on a real size change keeps the cached markers across repeated measure
        // passes at the same size.
        if (newWidth != drawWidth || newHeight != drawHeight) {
            pointPositions = null;
        }
        drawWidth = newWidth;
        drawHeight = newHeight;
    }

    private void updatePointPositions() {
        if (pointProgresses != null && pointProgresses.length > 0 && getMax() > 0 && pointRadius > 0 && pointPositions == null) {
            pointBitmap = null;
            pointPositions = new int[pointProgresses.length];
            for (int i = 0; i < pointProgresses.length; i++) {
                // Example: progress 300 with max 1000 on a 500px track gives 300 * 500 / 1000 =
                // 150px from the left padding edge.
                pointPositions[i] = (int) (pointProgresses[i] * drawWidth * 1.0F / getMax());
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        updatePointPositions();
        if (showPoint && pointPositions != null && pointPositions.length > 0) {
            int count = canvas.save();
            if (pointBitmap == null) {
                pointBitmap = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(pointBitmap);
                for (int x : pointPositions) {
                    // Offsets of 0 or less are skipped, so a marker at progress 0 is not drawn.
                    // Each marker is a square of side 2 * pointRadius, centred on the track's
                    // vertical middle.
                    if (x > 0) {
                        c.drawRect(x - pointRadius, drawHeight / 2 - pointRadius, x + pointRadius, drawHeight / 2 + pointRadius, mPaint);
                    }
                }
            }
            // The bitmap covers only the padded area, so it is placed at the left and top padding.
            canvas.drawBitmap(pointBitmap, getPaddingLeft(), getPaddingTop(), mPaint);
            canvas.restoreToCount(count);
        }

    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    public void setPointProgress(int[] progresses) {
        setPointProgress(progresses, false);
    }

    /**
     * Without refresh, the new markers appear only when something else triggers a redraw.
     */
    public void setPointProgress(int[] progresses, boolean refresh) {
        pointProgresses = progresses;
        pointPositions = null;
        if (refresh) {
            invalidate();
        }
    }

    public String getVid() {
        return mVid;
    }

    public void setVid(String vid) {
        mVid = vid;
    }

    public void setShowPoint(boolean show) {
        showPoint = show;
        invalidate();
    }

}
