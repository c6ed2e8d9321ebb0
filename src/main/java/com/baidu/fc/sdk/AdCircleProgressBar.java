/*
 * Draws a square circular progress indicator: a stroked ring plus a filled pie slice whose sweep
 * grows with progress. Color and ring width come from XML attributes. onMeasure forces a square
 * from the smaller side and computes both bounds rects and the stroke width, and setProgress
 * stores the value and asks for a redraw.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.fc.res.R;

public class AdCircleProgressBar extends View {

    public static final int defaultColor = Color.argb(255, 255, 255, 255);
    public int mProgressColor = defaultColor;
    /**
     * A value of -1 means unset; setRectMargin then uses the size minus 4.
     */
    public int innerCircleWidth = -1;
    public Paint mPaint;
    public RectF innerRect;
    public RectF outerRect;
    public int progress;

    public AdCircleProgressBar(Context context) {
        this(context, null);
    }

    public AdCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaint();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AdCircleProgressBar);
        mProgressColor = ta.getColor(R.styleable.AdCircleProgressBar_background_color, defaultColor);
        innerCircleWidth = (int)ta.getDimension(R.styleable.AdCircleProgressBar_inner_circle_width, -1);
        ta.recycle();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(mProgressColor);
        mPaint.setAntiAlias(true);
        outerRect = new RectF();
        innerRect = new RectF();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // the smaller side's measure spec is used for both dimensions
        int spec = width > height ? heightMeasureSpec : widthMeasureSpec;
        // Bounds are computed before super.onMeasure from the chosen spec's size, so a 200 by 100
        // space uses 100.
        setRectMargin(MeasureSpec.getSize(spec));
        super.onMeasure(spec, spec);
    }

    private void setRectMargin(final int size) {
        // Once set, the width is kept across measures and recomputed only when a later size is
        // smaller: size 100 with width -1 gives 96, a margin of 2 and rects from 2 to 98.
        if (innerCircleWidth > size || innerCircleWidth == -1) {
            innerCircleWidth = size - 4;
        }
        float rectMargin = (size - innerCircleWidth) / 2f;
        outerRect.set(rectMargin, rectMargin, rectMargin + innerCircleWidth, rectMargin + innerCircleWidth);
        innerRect.set(rectMargin, rectMargin, rectMargin + innerCircleWidth, rectMargin + innerCircleWidth);
        mPaint.setStrokeWidth(rectMargin);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(outerRect, 0, 360, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // Progress is a percentage and is not clamped: 50 sweeps 180 degrees from the 3 o'clock
        // position, and 100 draws a full circle.
        float sweepAngle = progress * 3.6f;
        canvas.drawArc(innerRect, 0, sweepAngle, true, mPaint);
    }

}
