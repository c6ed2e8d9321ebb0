package com.baidu.haokan.praiseanim.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieDrawable;

/**
 * The base of the praise animation's elements. An element has a box (left, top, width, height) in
 * the layer that draws it, draws its content translated to the box, scaled to it by its ScaleType,
 * and can outline the box in a debug colour (setStyle/setBackground).
 */
public abstract class BaseAnimatedElement implements AnimElement {
    public enum ScaleType {
        FIT_CENTER,
        FIT_XY
    }

    public Drawable.Callback callback;
    public ScaleType scaleType;
    public ElementParams params;
    /**
     * The same resources as params, under the name the elements use for them.
     */
    public ElementParams resourceProvider;
    public int mLeft;
    public int mTop;
    public int mWidth;
    public int mHeight;
    public int secondaryOffset;
    public Interpolator mInterpolator;
    public boolean visible = true;
    public boolean drawBorder;
    public Paint borderPaint;
    public Drawable drawable;

    public BaseAnimatedElement(Drawable.Callback callback, ScaleType scaleType) {
        this.callback = callback;
        this.scaleType = scaleType == null ? ScaleType.FIT_CENTER : scaleType;
    }

    public void setBounds(int left, int top, int width, int height, ElementParams params) {
        mLeft = left;
        mTop = top;
        mWidth = width;
        mHeight = height;
        this.params = params;
        this.resourceProvider = params;
        if (drawable != null) {
            fitDrawable(drawable);
        }
    }

    @Override
    public void applyLayout(int left, int top, int width, int height, ElementParams params) {
        setBounds(left, top, width, height, params);
    }

    @Override
    public void applyLayout(int left, int top, int width, int height, ElementParams params, int secondaryOffset) {
        this.secondaryOffset = secondaryOffset;
        setBounds(left, top, width, height, params);
    }

    @Override
    public int getLeft() {
        return mLeft;
    }

    @Override
    public int getTop() {
        return mTop;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        fitDrawable(drawable);
    }

    public void loadLottie(LottieDrawable lottieDrawable) {
        setDrawable(lottieDrawable);
    }

    /**
     * Outlines the box in color when drawBorder is set (a debugging aid).
     */
    public void setStyle(boolean drawBorder, int color) {
        this.drawBorder = drawBorder;
        if (drawBorder) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2f);
            borderPaint.setColor(color);
        }
    }

    public void setBackground(boolean drawBorder, int color) {
        setStyle(drawBorder, color);
    }

    /**
     * Clips to the box; call with the canvas already translated to the box.
     */
    public void clipCanvas(Canvas canvas) {
        canvas.clipRect(0, 0, mWidth, mHeight);
    }

    /**
     * FIT_XY stretches the drawable over the box; FIT_CENTER keeps its own shape, centred.
     */
    private void fitDrawable(Drawable target) {
        if (target == null || mWidth <= 0 || mHeight <= 0) {
            return;
        }
        int w = target.getIntrinsicWidth();
        int h = target.getIntrinsicHeight();
        if (scaleType == ScaleType.FIT_XY || w <= 0 || h <= 0) {
            target.setBounds(0, 0, mWidth, mHeight);
            return;
        }
        float scale = Math.min(mWidth / (float) w, mHeight / (float) h);
        int dw = Math.round(w * scale);
        int dh = Math.round(h * scale);
        int left = (mWidth - dw) / 2;
        int top = (mHeight - dh) / 2;
        target.setBounds(left, top, left + dw, top + dh);
    }

    @Override
    public void draw(Canvas canvas, float progress, long count) {
        if (drawBorder && borderPaint != null) {
            canvas.drawRect(mLeft, mTop, mLeft + mWidth, mTop + mHeight, borderPaint);
        }
        canvas.save();
        canvas.translate(mLeft + secondaryOffset, mTop);
        if (visible) {
            clipCanvas(canvas);
            drawContent(canvas, progress, count);
        }
        canvas.restore();
    }

    public abstract void drawContent(Canvas canvas, float progress, long count);

    /**
     * A new element of the same kind with the same box, or null when the kind cannot be copied.
     */
    @Override
    public BaseAnimatedElement copy() {
        return null;
    }

    @Override
    public void releaseResources() {
    }
}
