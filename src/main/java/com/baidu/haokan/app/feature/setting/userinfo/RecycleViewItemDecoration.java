/*
 * Adds a divider beneath each RecyclerView item. getItemOffsets reserves mDividerHeight pixels
 * under every child, and onDraw paints into that gap with mDivider, with mPaint, or with both when
 * both are set. The constructors choose the style: one creates a filled, anti-aliased Paint of a
 * given colour and height, and the other loads a drawable and takes its height. No constructor
 * assigns mOrientation, so it stays 0, which is LinearLayoutManager.HORIZONTAL, and onDraw takes
 * the drawHorizontal path unless a caller sets the public field.
 */
package com.baidu.haokan.app.feature.setting.userinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewItemDecoration extends RecyclerView.ItemDecoration {

    public Drawable mDivider; //分割线
    /**
     * Serves both as the bottom offset and as the thickness of each drawn line; it stays 1 when
     * only the two-argument constructor runs.
     */
    public int mDividerHeight = 1; //分割线高度，默认为1px
    public int mOrientation;
    public Paint mPaint;
    /**
     * Pixel gaps left at the right and left ends of each horizontal line; startInset is used as an
     * absolute x, so the parent's left padding is not added to it.
     */
    public int endInset = 40;
    public int startInset = 40;

    /**
     * 创建一个默认的分割线
     *
     * @param context 上下文
     * @param orientation 布局方向（未保存，始终绘制横向分割线）
     */
    public RecycleViewItemDecoration(Context context, int orientation) {
    }

    /**
     * 创建一个RecycleViewDivider
     *
     * @param context 上下文
     * @param orientation 布局方向（未保存）
     * @param dividerHeight RecycleView的分割线高度
     */
    public RecycleViewItemDecoration(Context context, int orientation, int dividerHeight, int color) {
        // The two-argument constructor sets nothing, so every field keeps its declared default
        // until assigned below; with no drawable set, this paint is the only thing onDraw uses.
        this(context, orientation);
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 创建RecycleViewDivider
     *
     * @param context 上下文
     * @param orientation 布局方向（未保存）
     * @param drawableId 分割线图片
     */
    public RecycleViewItemDecoration(Context context, int orientation, int drawableId) {
        this(context, orientation);
        // The drawable's intrinsic height becomes both the offset and the line thickness, so the
        // reserved gap matches what is drawn.
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mDividerHeight = mDivider.getIntrinsicHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Applies to every item, including the last, and ignores mOrientation: only the bottom
        // edge is ever offset.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 画纵向分割线
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin;
            // Vertical lines sit just past the child's right margin, are mDividerHeight wide, and
            // span the parent's height between its top and bottom padding.
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /**
     * 画横向分割线
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = startInset;
        // For a list 1080px wide with no right padding and the default insets, each line runs from
        // x=40 to x=1040.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight() - endInset;

        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin, inside the gap from getItemOffsets;
            // a child ending at y=200 with zero margin and height 1 gets a line covering y=200 to
            // 201.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            // When both a drawable and a paint are set, this rectangle is painted over the
            // drawable.
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    public void setDividerColor(int color) {
        // This only affects the paint made by the colour constructor; with a drawable divider
        // there is no paint and the call does nothing. The new colour shows on the next redraw.
        if (mPaint != null) {
            mPaint.setColor(color);
        }
    }
}
