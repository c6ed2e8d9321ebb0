/*
 * Draws two circles with the same gradient stroke around the view's center: a fixed ring and an
 * overlay ring whose radius and stroke width follow a fraction set from outside. onMeasure fixes
 * the center, the base radius (half the height less the bottom padding) and the growth room (the
 * bottom padding). setFraction then moves the overlay within that room.
 */
package com.lorvidor.elvetor.ui.feed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.commonlib.DensityUtils;

public class LiveCircleView extends View {

    private int centerX;
    private int centerY;
    private float baseRadius;
    private Paint ringPaint,overlayPaint;
    private float currentRadius;
    private int maxStrokeWidth;
    private Context context;
    private int bottomPadding;

    public LiveCircleView(Context context) {
        this(context, null);
    }

    public LiveCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context,attrs);
    }

    public void initPaints(Context context, AttributeSet attrs) {
        maxStrokeWidth = 5;
        this.context = context;
        ringPaint = new Paint();
        int startColor = Color.parseColor("#33FFDA00");
        int endColor = Color.parseColor("#FFFFDA00");

        LinearGradient linearGradient = new LinearGradient(0,0,100,100,startColor,endColor,Shader.TileMode.MIRROR);
        ringPaint.setShader(linearGradient);
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DensityUtils.dp2px(context, 1f));
        // The overlay copies every setting of ringPaint, including its shader, and differs only in
        // the stroke width that setFraction sets.
        overlayPaint = new Paint(ringPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = getMeasuredWidth()/2;
        centerY = getMeasuredHeight()/2;
        baseRadius = getMeasuredHeight()/2 - getPaddingBottom();
        // Each measure pass puts the overlay back on the base ring until setFraction runs again.
        currentRadius = baseRadius;
        bottomPadding = getPaddingBottom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, baseRadius, ringPaint);
        canvas.drawCircle(centerX, centerY, currentRadius, overlayPaint);
    }

    public void setFraction(float fraction) {
        // Fraction 0 puts the overlay on the base ring at stroke 5, and fraction 1 grows it by the
        // full padding at stroke 0, which Paint draws as a hairline. For example, radius 40,
        // padding 8 and fraction 0.5 give radius 44 and stroke 2.5. postInvalidate lets callers
        // use any thread.
        currentRadius = baseRadius + bottomPadding * fraction;
        overlayPaint.setStrokeWidth(maxStrokeWidth * (1 - fraction));
        postInvalidate();
    }
}
