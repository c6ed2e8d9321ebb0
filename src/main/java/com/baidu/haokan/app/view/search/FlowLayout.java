/*
 * Places children left to right and wraps to a new line when the next child's width plus margins
 * would pass the content width, using at most three filled lines. onMeasure runs this wrap test to
 * sum line widths and heights. onLayout runs it again to fill the shared per-line lists of views,
 * heights and start offsets, then positions each child from them. The layout's gravity shifts each
 * line horizontally and the whole block vertically, and a child's own LayoutParams gravity aligns
 * it within its line; both passes cast child params to FlowLayout.LayoutParams.
 */
package com.baidu.haokan.app.view.search;

import com.lorvidor.elvetor.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;


import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * TOP plus START, or LEFT where isRtlSupported is false; onLayout masks START down to its LEFT
     * bits, so by default lines are packed to the left.
     */
    public int mGravity = Gravity.TOP | (isRtlSupported() ? Gravity.START : Gravity.LEFT);

    /**
     * Results of the last onLayout, filled in step so that index i of each list describes line i:
     * its views, its tallest child height including margins, and the x where it starts.
     */
    public List<List<View>> lineViews = new ArrayList<>();
    public List<Integer> lineHeights = new ArrayList<>();
    public List<Integer> lineStartX = new ArrayList<>();
    public List<View> currentLine = new ArrayList<>();

    /**
     * Number of wraps seen in the last onMeasure; it is reset at the start of that pass, and the
     * pass stops once it reaches 3.
     */
    public int lineCount = 0;

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return toLayoutParams(attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return toLayoutParams(lp);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 0 is the first attribute of the FlowLayout styleable; a value of 0, or the -1
        // default when the attribute is absent, keeps the initial gravity.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyleAttr, 0);

        try {
            int index = a.getInt(0, -1);
            if (index > 0) {
                setGravity(index);
            }
        } finally {
            a.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        lineCount = 0;
        // The available line width excludes horizontal padding, but heightSize keeps the full spec
        // size.
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = getPaddingTop() + getPaddingBottom();

        final int length = getChildCount();

        int currentWidth = 0;
        int currentHeight = 0;

        for (int i = 0; i < length; i++) {
            final View child = getChildAt(i);
            final boolean lastItem = (i == length - 1);

            // A GONE child takes no space, but when it is the last child the open line still has
            // to be added to the totals here.
            if (child.getVisibility() == View.GONE) {
                if (lastItem) {
                    width = Math.max(width, currentWidth);
                    height += currentHeight;
                } else {
                    continue;
                }
            } else {
                // Measures against the space used so far; the explicit child.measure below runs
                // afterwards, and its result is what the wrap test reads.
                measureChildWithMargins(child, widthMeasureSpec, currentWidth, heightMeasureSpec, height);

                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childWidthMode;
                int childWidthSize = widthSize;
                int childHeightMode;
                int childHeightSize = heightSize;

                if (lp.width == FlowLayout.LayoutParams.MATCH_PARENT) {
                    childWidthSize = widthSize - (lp.leftMargin + lp.rightMargin);
                    childWidthMode = MeasureSpec.EXACTLY;
                } else if (lp.width < 0) {
                    childWidthMode = MeasureSpec.AT_MOST;
                } else {
                    childWidthSize = lp.width;
                    childWidthMode = MeasureSpec.EXACTLY;
                }

                // MATCH_PARENT and WRAP_CONTENT heights are both capped by the parent height, or
                // left unbounded with size 0 when the parent is UNSPECIFIED.
                if (lp.height < 0) {
                    childHeightMode = heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST;
                    if (heightMode == MeasureSpec.UNSPECIFIED) {
                        childHeightSize = 0;
                    }
                } else {
                    childHeightSize = lp.height;
                    childHeightMode = MeasureSpec.EXACTLY;
                }

                final int childWidthMeasureSpec =
                        MeasureSpec.makeMeasureSpec(childWidthSize, childWidthMode);
                final int childHeightMeasureSpec =
                        MeasureSpec.makeMeasureSpec(childHeightSize, childHeightMode);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                final int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

                // With a content width of 300 and children 120, 120 and 100 wide, the first two
                // fit at 120 and 240. The third would reach 340, so it opens a second line with
                // currentWidth 100 and its own height.
                if (currentWidth + childWidth > widthSize) {
                    lineCount++;
                    width = Math.max(width, currentWidth);
                    height += currentHeight;
                    currentWidth = childWidth;

                    currentHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                } else {
                    currentHeight = Math.max(currentHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);

                    currentWidth = currentWidth + childWidth;
                }
                // The line this child just opened never has its height added, because the lastItem
                // step below is skipped.
                if (lineCount >= 3) {
                    // 只显示三行
                    break;
                }
                if (lastItem) {
                    width = Math.max(width, currentWidth);
                    height += currentHeight;
                }
            }
        }

        width = width + getPaddingLeft() + getPaddingRight();
        // Only EXACTLY takes the spec size; AT_MOST and UNSPECIFIED report the summed content plus
        // padding, and the height works the same way.
        final int measuredWidth = (widthMode == MeasureSpec.EXACTLY) ? MeasureSpec.getSize(widthMeasureSpec) : width;
        final int measuredHeight = (heightMode == MeasureSpec.EXACTLY) ? heightSize : height;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        lineViews.clear();
        lineHeights.clear();
        lineStartX.clear();
        int maxlineHeight = 0;
        int currentWidth = 0;

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight();
        // top padding plus the heights of the lines collected so far
        int contentHeight = getPaddingTop();

        // currentLine still points at the last line of the previous pass, which lineViews dropped
        // above, so it is emptied and reused for the first line.
        currentLine.clear();

        // Fraction of each line's leftover width placed before its first child: 0 for left, 0.5
        // for centered and 1 for right. END masks to the RIGHT bits and START to the LEFT bits.
        float scaleRow = 0;

        // Decide whether each line should stick to center, right or left side
        switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                scaleRow = 0.5f;
                break;

            case Gravity.RIGHT:
                scaleRow = 1;
                break;
            default:
                // LEFT
                scaleRow = 0;
                break;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == View.GONE) {
                continue;
            }

            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

            int childHeight = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;

            if (currentWidth + childWidth > width) {
                lineHeights.add(maxlineHeight);
                lineViews.add(currentLine);
                lineStartX.add((int) (scaleRow * (width - currentWidth)) + getPaddingLeft());

                contentHeight += maxlineHeight;
                // A new list is needed because lineViews now holds the old one, and clearing the
                // old list would empty the stored line.
                currentLine = new ArrayList<>();
                currentWidth = 0;
                maxlineHeight = 0;
            }

            // This check runs only after a line has been stored, so the child that would open a
            // fourth line is skipped, and so is every child after it. The add after the loop then
            // stores the empty current line with height 0.
            if (lineViews.size() >= 3) {
                // 只显示三行
                break;
            }

            currentWidth += childWidth;
            maxlineHeight = Math.max(maxlineHeight, childHeight);
            currentLine.add(child);
        }

        // Closes the last open line, which the loop never stores itself; with no visible children
        // this is a single empty line of height 0.
        lineHeights.add(maxlineHeight);
        lineViews.add(currentLine);
        lineStartX.add((int) (scaleRow * (width - currentWidth)) + getPaddingLeft());

        // contentHeight counts the top padding but not the bottom. For example, with height 200,
        // paddingTop 10 and two 40 px lines, contentHeight is 90 and the centered offset is (200 -
        // 90) / 2 = 55; the offset is negative when the content is taller than the view.
        int verticalPadding = 0;
        contentHeight += maxlineHeight;
        // Decide whether the packed group should stick to the top, center or bottom
        switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {

            case Gravity.CENTER_VERTICAL:
                verticalPadding = (height - contentHeight) / 2;
                break;

            case Gravity.BOTTOM:
                verticalPadding = (height - contentHeight);
                break;

            default:
                break;
        }

        int linesSize = lineViews.size();

        int left;
        int top = getPaddingTop();

        for (int i = 0; i < linesSize; i++) {
            int lineheight = lineHeights.get(i);
            currentLine = lineViews.get(i);
            left = lineStartX.get(i);
            int size2 = currentLine.size();

            for (int j = 0; j < size2; j++) {
                final View child = currentLine.get(j);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                LayoutParams lp = (LayoutParams) child.getLayoutParams();

                // A MATCH_PARENT height fills the line: the child is measured again at the line
                // height minus its vertical margins, with its width spec rebuilt as in onMeasure.
                if (lp.height == LayoutParams.MATCH_PARENT) {
                    int childWidthSize = width;
                    int childWidthMode;
                    if (lp.width == LayoutParams.MATCH_PARENT) {
                        childWidthSize = width - (lp.leftMargin + lp.rightMargin);
                        childWidthMode = MeasureSpec.EXACTLY;
                    } else if (lp.width < 0) {
                        childWidthMode = MeasureSpec.AT_MOST;
                    } else {
                        childWidthSize = lp.width;
                        childWidthMode = MeasureSpec.EXACTLY;
                    }
                    final int childHeightMeasureSpec =
                            MeasureSpec.makeMeasureSpec(lineheight - lp.topMargin - lp.bottomMargin,
                                    MeasureSpec.EXACTLY);
                    final int childWidthMeasureSpec =
                            MeasureSpec.makeMeasureSpec(childWidthSize, childWidthMode);
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                }

                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                int verticalMargin = 0;
                // Align the child vertically within its line according to its own gravity
                if (Gravity.isVertical(lp.gravity)) {
                    switch (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                        case Gravity.CENTER:
                        case Gravity.CENTER_VERTICAL:
                            // Half of the spare height in the line; for example, a 40 px line and
                            // a 24 px child with no margins give (40 - 24) / 2 = 8.
                            verticalMargin += (lineheight - childHeight - lp.topMargin - lp.bottomMargin) / 2;
                            break;
                        case Gravity.BOTTOM:
                            verticalMargin += (lineheight - childHeight - lp.topMargin - lp.bottomMargin);
                            break;

                        default:
                            break;
                    }
                }

                // The child's box starts inside its left and top margins and is shifted by both
                // the in-line offset and the block offset.
                child.layout(left + lp.leftMargin, top + lp.topMargin + verticalMargin + verticalPadding,
                        left + childWidth + lp.leftMargin,
                        top + childHeight + lp.topMargin + verticalMargin + verticalPadding);

                // Advances by the same margin-inclusive width the wrap test used, so placement
                // matches the line split.
                left = left + childWidth + lp.leftMargin + lp.rightMargin;
            }

            top += lineheight;
        }
    }

    public LayoutParams toLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new FlowLayout.LayoutParams(layoutParams);
    }

    public LayoutParams toLayoutParams(AttributeSet attrs) {
        return new FlowLayout.LayoutParams(getContext(), attrs);
    }

    /**
     * Used for children added without params. A MATCH_PARENT width makes each child fill the
     * content width in onMeasure, so each one ends up alone on its line.
     */
    public LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Return the current gravity that this FlowLayout uses to position its lines.
     *
     * @return the current gravity
     */
    public int getGravity() {
        return mGravity;
    }

    public void setGravity(int gravity) {
        if (mGravity != gravity) {
            // A gravity with no horizontal bits gets START, or LEFT where RTL is unsupported; for
            // example, BOTTOM alone becomes BOTTOM | START.
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= isRtlSupported() ? Gravity.START : Gravity.LEFT;
            }
            // Although TOP is 48 (0x30), TOP is a mask and there are no reserved bits in this mask
            // so we make special allowance for the fact that a zero gravity is also "top"
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            mGravity = gravity;
            requestLayout();
        }
    }

    /**
     * @return Whether RTL is supported depending on API level.
     */
    public static boolean isRtlSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * Read only in onLayout; it stays -1 when the attribute is absent or the params are built
         * from other LayoutParams.
         */
        public int gravity = -1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            final TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);

            try {
                gravity = a.getInt(0, -1);
            } finally {
                a.recycle();
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams params) {
            super(params);
        }
    }
}
