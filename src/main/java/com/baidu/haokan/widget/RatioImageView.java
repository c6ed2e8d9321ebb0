/*
 * Sizes an image view so that one side is a fixed multiple of the other, using ratios read from
 * XML. onMeasure takes one side from a desired size or the incoming spec, derives the other, and
 * measures with exact specs. When the image changes and ratioByWidth or ratioByHeight is set, the
 * drawable's aspect ratio is recomputed and a layout is requested if it changed.
 */
package com.baidu.haokan.widget;

import com.lorvidor.elvetor.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;


public class RatioImageView extends MyImageView {
    public boolean ratioByWidth;
    public boolean ratioByHeight;
    public float drawableRatio = -1.0f;

    // 宽是高的多少倍
    public float widthToHeightRatio = -1;

    // 高是宽的多少倍
    public float heightToWidthRatio = -1;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
        if (getDrawable() != null) {
            drawableRatio = getDrawable().getIntrinsicWidth() * 1.0f / getDrawable().getIntrinsicHeight();
        }
    }

    private void init(AttributeSet attrs) {
        // Attributes are read by position in the RatioImageView styleable. Each keeps its field
        // default when unset, and -1 means no ratio.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        ratioByWidth = a.getBoolean(2, ratioByWidth);
        ratioByHeight = a.getBoolean(1, ratioByHeight);
        heightToWidthRatio = a.getFloat(0, heightToWidthRatio);
        widthToHeightRatio = a.getFloat(3, widthToHeightRatio);
        a.recycle();
    }

    private void updateRatioFromDrawable() {
        Drawable d = getDrawable();
        if (null != d && (ratioByWidth || ratioByHeight)) {
            float oldRatio = drawableRatio;
            // A ratio that is not positive, such as intrinsic width -1 over height 100, does not
            // trigger a new layout.
            drawableRatio = d.getIntrinsicWidth() * 1.0f / d.getIntrinsicHeight();
            if (oldRatio != drawableRatio && drawableRatio > 0.0f) {
                requestLayout();
            }
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateRatioFromDrawable();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateRatioFromDrawable();
    }

    /**
     * When positive, these replace the spec's size as the side from which the other is derived.
     */
    public int desiredWidth = -1;
    public int mDesiredHeight = -1;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Setting both ratios is rejected outright, since each branch would fix a different side.
        if (heightToWidthRatio > 0 && widthToHeightRatio > 0) {
            throw new RuntimeException("高度和宽度不能同时设置百分比！！");
        }
        if (widthToHeightRatio > 0.0f) {
            // 宽比高
            int desiredHeight = mDesiredHeight > 0 ? mDesiredHeight : MeasureSpec.getSize(heightMeasureSpec);
            if (desiredHeight <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            int desiredWidth = (int) (desiredHeight * widthToHeightRatio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY));
        } else if (heightToWidthRatio > 0) {
            // 高比宽
            int desiredWidth = this.desiredWidth > 0 ? this.desiredWidth : MeasureSpec.getSize(widthMeasureSpec);
            if (desiredWidth <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            int desiredHeight = (int) (desiredWidth * heightToWidthRatio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
