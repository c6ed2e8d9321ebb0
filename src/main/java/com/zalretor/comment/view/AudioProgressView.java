/*
 * Draws a filled circle inside a ring, with an arc on the ring showing progress against a total.
 * The constructor reads radius, stroke width and colours from XML attributes and builds the three
 * paints from them. onDraw recomputes the centre from the current size on each pass. setProgress
 * stores the value and requests a redraw with postInvalidate, which can be called off the UI
 * thread.
 */
package com.zalretor.comment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalretor.comment.R;

public class AudioProgressView extends View {

    private Paint fillPaint;
    private Paint bgPaint;
    private Paint progressPaint;
    private int circleColor;
    private int ringColor;
    private int ringBgColor;
    private float strokeWidth;
    private float radius;
    private float ringRadius;
    private int centerX;
    private int centerY;

    /**
     * Measured in the same units as totalProgress, so 25 with a total of 100 fills a quarter of
     * the ring.
     */
    private float progress;
    //总进度
    private int totalProgress = 100;

    public AudioProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // getDimension returns pixels, and the fallbacks 42 and 2 are used as pixel values
        // unchanged.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingProgressView);
        radius = typedArray.getDimension(R.styleable.LoadingProgressView_progress_radius, 42);
        strokeWidth = typedArray.getDimension(R.styleable.LoadingProgressView_strokeWidth, 2);
        circleColor = typedArray.getColor(R.styleable.LoadingProgressView_circleColor, Color.WHITE);
        ringColor = typedArray.getColor(R.styleable.LoadingProgressView_ringColor, Color.WHITE);
        ringBgColor = typedArray.getColor(R.styleable.LoadingProgressView_ringBgColor, Color.WHITE);
        // Centring the stroke half a width outside the radius puts its inner edge on the filled
        // circle's edge: radius 42 and stroke 2 give 43, so the stroke spans 42 to 44.
        ringRadius = radius + strokeWidth / 2;
        typedArray.recycle();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(circleColor);
        fillPaint.setStyle(Paint.Style.FILL);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(ringBgColor);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(ringColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        RectF rect = new RectF();
        rect.left = centerX - ringRadius;
        rect.top = centerY - ringRadius;
        // left plus the diameter, which equals centerX + ringRadius.
        rect.right = ringRadius * 2 + (centerX - ringRadius);
        rect.bottom = ringRadius * 2 + (centerY - ringRadius);
        canvas.drawArc(rect, 0, 360, false, bgPaint);

        // Zero or negative progress draws only the background ring.
        if (progress > 0.0f) {
            RectF rectF1 = new RectF();
            rectF1.left = centerX - ringRadius;
            rectF1.top = centerY - ringRadius;
            rectF1.right = ringRadius * 2 + (centerX - ringRadius);
            rectF1.bottom = ringRadius * 2 + (centerY - ringRadius);
            // The arc starts at -90 degrees, the top, and sweeps clockwise by progress/total of a
            // full turn; 30 of 120 gives 90 degrees.
            canvas.drawArc(rectF1, -90, progress / totalProgress * 360, false, progressPaint);
        }
    }

    /**
     * Only stores the new total; the arc changes on the next draw.
     */
    public void setmTotalProgress(int progress) {
        this.totalProgress = progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }
}
