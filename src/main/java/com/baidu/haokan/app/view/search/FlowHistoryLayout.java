/*
 * Measures and places children in rows that wrap when the next child would pass the inner width,
 * and keeps only the first maxLine rows. onMeasure and onLayout walk the children with the same
 * wrap rule, so the height measured for the kept rows matches where onLayout puts them. Children
 * past the last kept row get a zero-size frame. onMeasure also records whether any child was left
 * out and tells the listener only when that answer changes. setMaxLine and reset change the row
 * limit and request a new layout, which reruns both passes.
 */
package com.baidu.haokan.app.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in lines, left to right, wrapping to a new line when one is full, up to
 * a number of lines (2 at first). When children do not fit in those lines, the listener is told
 * that an "expand" control should show.
 */
public class FlowHistoryLayout extends ViewGroup {

    /**
     * Row limit used from construction and restored by reset.
     */
    private static final int DEFAULT_MAX_LINE = 2;

    /** Hears whether the children overflow the lines (true: offer to show them all). */
    public interface ShowExtendListener {
        void onShowExtend(boolean showExtend);
    }

    /**
     * Margin-aware params. checkLayoutParams accepts only this type, so children added with other
     * params are converted through generateLayoutParams before onMeasure and onLayout cast them to
     * MarginLayoutParams.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    private int maxLine = DEFAULT_MAX_LINE;
    private ShowExtendListener showExtendListener;
    /**
     * Overflow answer from the last measure pass. It starts false and the listener hears only when
     * a new pass gives a different answer, so nothing is reported until the children first
     * overflow.
     */
    private boolean overflow;

    public FlowHistoryLayout(Context context) {
        super(context);
    }

    public FlowHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        requestLayout();
    }

    public void setOnShowExtendListener(ShowExtendListener listener) {
        this.showExtendListener = listener;
    }

    /** Back to the first lines only; the children stay. */
    public void reset() {
        maxLine = DEFAULT_MAX_LINE;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inner width the rows may fill. Each child is still measured against the full width spec,
        // with nothing counted as used.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int lines = 1;
        boolean overflowNow = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row wraps only when it already holds something, so a child wider than the whole
            // row still sits alone on its own row. Example: with an inner width of 300 and
            // children 120 wide including margins, row 1 holds 120 and then 240. The third child
            // would make 360, so it opens row 2.
            if (lineWidth > 0 && lineWidth + childWidth > width) {
                lines++;
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            // With maxLine 2, the fifth such child opens row 3 and stops the loop. The kept rows
            // were already added to height when they wrapped, and lineHeight is now 0, so the
            // final sum counts only rows 1 and 2.
            if (lines > maxLine) {
                overflowNow = true;
                break;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // Width is always the spec's size, whatever its mode. Height is the summed rows plus
        // padding, limited by resolveSize.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        if (overflowNow != overflow) {
            overflow = overflowNow;
            if (showExtendListener != null) {
                showExtendListener.onShowExtend(overflowNow);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap test as onMeasure, written with x relative to the left padding, so both
            // passes break rows at the same children.
            if (x > getPaddingLeft() && x - getPaddingLeft() + childWidth > width) {
                lines++;
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (lines > maxLine) {
                // Children past the limit are not skipped but laid out as an empty frame at 0,0,
                // so none keeps a frame from an earlier layout that allowed more rows.
                child.layout(0, 0, 0, 0);
                continue;
            }
            // The frame starts inside the child's left and top margins; x then moves past the
            // whole margin box.
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
                    y + lp.topMargin + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
}
