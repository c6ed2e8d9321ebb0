/*
 * Clips its own drawing to a rounded rectangle. roundMode picks which corners are rounded and
 * mRadius sets their size; both come from XML attributes and can be changed at runtime. The clip
 * path is cached and rebuilt in onDraw only when size, radius or mode differ from the last build.
 * Clipping applies only when roundMode is not 0, the platform is above KitKat, and host config
 * enables it or forceUse is set. setMargins applies dp margins to the RelativeLayout params and
 * skips the work when they are unchanged.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.res.R;

/**
 * 圆角的相对布局。
 * A relative layout with rounded corners.
 */
public class AdRoundCornerRelativeLayout extends RelativeLayout {
    public int mTop;
    public int mRight;
    public int mRadius;
    public int mBottom;
    public int mWidth;
    public int mHeight;
    public int mLeft;
    public int roundMode;
    public boolean forceUse;

    /**
     * Values from the last applied margins and the last path build, compared against to skip
     * repeated work.
     */
    public int lastLeft;
    public int lastTop;
    public int lastRight;
    public int lastBottom;
    public int lastRadius;
    public int lastRoundMode;

    public Path mPath;

    public AdRoundCornerRelativeLayout(Context context) {
        this(context, null);
    }

    public AdRoundCornerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdRoundCornerRelativeLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdRoundCornerRelativeLayout);
        try {
            // Defaults are mode 1 (all four corners), radius 0 and forceUse false.
            roundMode = a.getInt(R.styleable.AdRoundCornerRelativeLayout_roundMode, 1);
            // roundSize is read here in pixels, while setCornerRadius takes dp.
            mRadius = a.getDimensionPixelSize(R.styleable.AdRoundCornerRelativeLayout_roundSize, 0);
            forceUse = a.getBoolean(R.styleable.AdRoundCornerRelativeLayout_forceUse, false);
        } finally {
            a.recycle();
        }

        mPath = new Path();
        mPath.setFillType(Path.FillType.EVEN_ODD);
    }

    /**
     * 设置边偏移。
     * Set offset.
     *
     * @param left 左偏移值。The left offset value.
     * @param top 上偏移值。The top offset value.
     * @param right 右偏移值。The right offset value.
     * @param bottom 下偏移值。The bottom offset value.
     */
    public void setMargins(int left, int top, int right, int bottom){
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        // The last values start at 0, so setMargins(0, 0, 0, 0) as a first call returns without
        // touching the layout params.
        if (lastLeft == mLeft
                && lastTop == mTop
                && lastRight == mRight
                && lastBottom == mBottom){
            return;
        }
        // The cast requires the layout params to be RelativeLayout params, as set by a
        // RelativeLayout parent.
        RelativeLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        // Inputs are in dp and each is converted with dip2px before it is applied.
        params.setMargins(DensityUtils.dip2px(getContext(), mLeft),
                DensityUtils.dip2px(getContext(), mTop),
                DensityUtils.dip2px(getContext(), mRight),
                DensityUtils.dip2px(getContext(), mBottom));
        
        lastLeft = mLeft;
        lastTop = mTop;
        lastRight = mRight;
        lastBottom = mBottom;
        
        requestLayout();
    }

    /**
     * 设置圆角模式。
     * Set the round corner mode.
     *
     * @param mode 圆角模式。The round corner mode.
     */
    public void setRoundMode( int mode){
        roundMode = mode;
        // The redraw picks up the new mode because updatePath compares it against lastRoundMode.
        invalidate();
    }

    /**
     * 设置圆角大小。
     * The size of round corner.
     *
     * @param radius 圆角半径。The radius of round corner.
     */
    public void setCornerRadius(int radius){
        // Takes dp and converts it to pixels here, unlike the pixel value read from XML.
        mRadius = DensityUtils.dip2px(getContext() ,radius);
        invalidate();
    }


    private void updatePath(){
        // The path is rebuilt only when width, height, radius or mode changes.
        if (getWidth() == mWidth
                && getHeight() == mHeight
                && lastRadius == mRadius
                && lastRoundMode == roundMode){
            return;
        }
        
        mWidth = getWidth();
        mHeight = getHeight();
        lastRadius = mRadius;
        lastRoundMode = roundMode;

        if ( mPath == null){
            mPath = new Path();
            mPath.setFillType(Path.FillType.EVEN_ODD);
        }
        mPath.reset();

        // Radii pairs run top-left, top-right, bottom-right, bottom-left. So mode 5 rounds the
        // bottom corners, 4 the right, 3 the top, 2 the left and 1 all four.
        switch (roundMode){
            case 5:
                mPath.addRoundRect( new RectF(0,0,mWidth,mHeight), new float[]{
                        0, 0 , 0,0,
                        mRadius,mRadius,
                        mRadius,mRadius
                }, Path.Direction.CW);
                break;
            case 4:
                mPath.addRoundRect( new RectF(0,0,mWidth,mHeight), new float[]{
                        0, 0 , mRadius,mRadius,
                        mRadius,mRadius, 0,0
                }, Path.Direction.CW);
                break;
            case 3:
                mPath.addRoundRect( new RectF(0,0,mWidth,mHeight), new float[]{
                        mRadius, mRadius , mRadius,mRadius,
                        0,0,
                        0,0
                }, Path.Direction.CW);
                break;
            case 2:
                mPath.addRoundRect( new RectF(0,0,mWidth,mHeight), new float[]{
                        mRadius, mRadius , 0,0,
                        0,0,
                        mRadius, mRadius
                }, Path.Direction.CW);
                break;
            case 1:
                // After adding the path, mode 1 falls through to the break of case 0.
                mPath.addRoundRect(new RectF(0,0,mWidth,mHeight), mRadius,mRadius, Path.Direction.CW);
            // Mode 0 and any unlisted mode leave the path empty after reset.
            case 0:
                break;
            default:
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        // The conditions are checked on every draw. With mode 0, host config off and forceUse
        // false, or KitKat and below, the canvas is not clipped.
        if (roundMode != 0 && ( AdConfig.getInstance().isHostEnabled() || forceUse) && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            updatePath();
            canvas.clipPath(mPath);
        }
        super.onDraw(canvas);
    }
}
