/*
 * Custom view drawing a circular progress ring: a faint full-circle track with a brighter arc over
 * it that starts at twelve o'clock and grows clockwise. Callers pass a percentage to setProgress,
 * which turns it into a sweep angle and requests a redraw. onDraw then paints both arcs inside a
 * rectangle inset by half the 10dp stroke.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorvidor.elvetor.commonlib.DensityUtil;

public class BarCircleView extends View {
    Paint progressPaint, textPaint, trackPaint;
    int progress = 0;
    /**
     * Set only by setProgress and the sole value onDraw uses to size the progress arc.
     */
    float sweepAngle = 0;

    public BarCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public BarCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public BarCircleView(Context context) {
        super(context);
        initPaints(context);
    }

    /**
     * Each constructor calls this, so the paints exist before the first onDraw; both ring paints
     * use the 10dp stroke width that onDraw's inset assumes.
     */
    public void initPaints(Context context) {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(0xCCFFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(DensityUtil.dp2px(context, 10.0F));

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(0x33FFFFFF);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(DensityUtil.dp2px(context, 10.0F));

        textPaint = new Paint();
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(DensityUtil.sp2px(getContext(), 12.0F));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    public void setProgress(int progress){
        this.progress = progress;
        // Maps 0–100 to 0–360 degrees, e.g. 25 gives 90. Input is not clamped: 150 gives 540,
        // which drawArc draws as a full circle.
        sweepAngle = progress * 360f/100 ;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override protected void onDraw(Canvas canvas) {

        // Half the stroke width, because the stroke is centered on the rectangle's edge; without
        // the inset its outer half would be clipped by the view bounds.
        float pad = DensityUtil.dp2px(getContext(), 10.0F) / 2;
        { // 背景圈
            // A start of -90 degrees is twelve o'clock, matching the progress arc so both begin at
            // the same point.
            canvas.drawArc(new RectF(pad, pad, getWidth()-pad, getHeight()-pad),
                    -90,360, false, trackPaint);
        }

        { // 进度圈
            canvas.drawArc(new RectF(pad, pad, getWidth()-pad, getHeight()-pad),
                    -90, sweepAngle, false, progressPaint);
        }
    }
}
