package com.baidu.haokan.widget.banner;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * The base of a banner's page indicator: it knows how many pages there are and which is current,
 * sizes itself to what its subclass draws, and places that by its gravity.
 */
public abstract class BannerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int totalCount;
    private int curPosition;
    private int gravity = Gravity.CENTER;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Paint getPaint() {
        return paint;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        requestLayout();
        invalidate();
    }

    public int getCurPosition() {
        return curPosition;
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
        invalidate();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public boolean hasGravity(int flag) {
        return (gravity & flag) == flag;
    }

    /**
     * The width of all the points, as drawn.
     */
    public abstract int getTotalWidth();

    /**
     * The height of the largest point.
     */
    public abstract int getMaxPointSize();

    public int getContentWidth() {
        return totalCount <= 0 ? 0 : getTotalWidth();
    }

    public int getContentHeight() {
        return getMaxPointSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getContentWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(getContentHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
