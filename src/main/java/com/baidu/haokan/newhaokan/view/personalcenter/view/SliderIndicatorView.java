/*
 * Draws a rounded track and, on top of it, a rounded indicator bar whose width is a fixed fraction
 * of the track and whose position follows a progress value. The constructor reads both colors
 * before init copies them into the paints. A size change sets the track rectangle and the corner
 * radius. The setters update a color or the progress and request a redraw.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorvidor.elvetor.R;

/**
 * 进度条指示器
 */
public class SliderIndicatorView extends View {

    public Paint bgPaint = new Paint();
    public RectF bgRect = new RectF();
    public float mRadius = 0.5f;

    public Paint mPaint = new Paint();
    public RectF mRect = new RectF();
    //控件的宽
    public int width = 0;

    //指示器在背景进度条上的宽度占比
    public float indicatorWidthRatio = 0.5f;
    public int mBgColor;
    public int mIndicatorColor;

    public SliderIndicatorView(Context context) {
        this(context, null);
    }

    public SliderIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SliderIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.SliderIndicatorView);
        // Reads the first and second attributes of the styleable; when an attribute is absent, the
        // matching color resource is used instead.
        mBgColor = a.getColor(0, context.getResources().getColor(R.color.color_bg39));
        mIndicatorColor = a.getColor(1, context.getResources().getColor(R.color.color_bg40));
        a.recycle();
        // Must run after both colors are read, because init copies them into the two paints.
        init();
    }

    public float progress;


    private void init() {
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(mBgColor);
        bgPaint.setStyle(Paint.Style.FILL);

        mPaint.setAntiAlias(true);
        mPaint.setColor(mIndicatorColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        bgRect.set(0, 0, w * 1f, h * 1f);
        // Half the height gives fully rounded ends for both the track and the indicator.
        mRadius = h / 2f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
//        背景
        canvas.drawRoundRect(bgRect, mRadius, mRadius, bgPaint);

//       指示器
        float width = this.width * (1 - indicatorWidthRatio) * progress;
        // The indicator is width times the ratio wide and slides across the rest of the track.
        // With width 200, ratio 0.5 and progress 0.5, the offset is 50 and the bar runs from 50 to
        // 150. Progress 1 puts its right edge at 200.
        float left = this.bgRect.left + width;
        float right = left + this.width * indicatorWidthRatio;
        mRect.set(left, this.bgRect.top, right, this.bgRect.bottom);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);

    }

    public void setBgColor(int mBgColor) {
        this.mBgColor = mBgColor;
        bgPaint.setColor(mBgColor);
        invalidate();
    }

    public void setIndicatorColor(int mIndicatorColor) {
        this.mIndicatorColor = mIndicatorColor;
        mPaint.setColor(mIndicatorColor);
        invalidate();
    }

    public void setProcess(float process) {
        this.progress = process;
        invalidate();
    }
}
