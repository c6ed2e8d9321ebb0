/*
 * Arranges child views left to right in rows, starting a new row when the next child's width plus
 * its margins would pass the width inside the padding, and stops after a set number of rows.
 * onMeasure measures each child and adds up the widest row and the row heights to get its own
 * size. onLayout then groups the measured children into rows again, stored in three parallel
 * lists, and places them. The container gravity shifts each row sideways and the whole block up or
 * down, while each child's own gravity aligns it within its row.
 */
package com.baidu.haokan.app.feature.video.detail

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.lorvidor.elvetor.R

class FlowLayout : ViewGroup {

    /**
     * Number of row wraps counted by the latest onMeasure, reset to zero at its start.
     */
    var lineBreakCount: Int = 0
    /**
     * Rows built by the latest onLayout; index i of lineViews, lineHeights and lineOffsets all
     * describe the same row.
     */
    var lineViews: MutableList<MutableList<View>> = arrayListOf()
    var lineHeights: MutableList<Int> = arrayListOf()
    var lineOffsets: MutableList<Int> = arrayListOf()

    /**
     * Row being filled during onLayout; after each wrap it is replaced by a new list, because the
     * old list object is now stored in lineViews and clearing it would empty that stored row.
     */
    private var currentLine: MutableList<View> = arrayListOf()
    private var mGravity = Gravity.START

    /**
     * Row limit shared by onMeasure and onLayout; changed only through setMaxLine, which ignores
     * values of zero or less.
     */
    private var maxLines = 1

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : super(context, attrs, defStyle) {
        // The first attribute of the FlowLayout styleable is read as the container gravity; a
        // value of zero or less leaves the START default. The array is recycled in finally even if
        // reading fails.
        val a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0)
        try {
            val gravity = a.getInt(0, -1)
            if (gravity > 0) {
                this.gravity = gravity
            }
        } finally {
            a.recycle()
        }
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return newDefaultLayoutParams()
    }

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        return createLayoutParams(attrs)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return convertLayoutParams(p)
    }

    /**
     * Children added without LayoutParams fill the parent in both directions by default.
     */
    protected fun newDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    protected fun createLayoutParams(attrs: AttributeSet): LayoutParams {
        return LayoutParams(context, attrs)
    }

    protected fun convertLayoutParams(p: ViewGroup.LayoutParams): LayoutParams {
        return LayoutParams(p)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Reset on every pass so the wrap count and the maxLines check reflect only this
        // measurement.
        lineBreakCount = 0
        var selfWidth = 0
        val parentWidth = View.MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val height = View.MeasureSpec.getSize(heightMeasureSpec)

        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

        var selfHeight = 0
        var lineWidth = 0
        var lineHeight = 0

        // Padding is added up front, so selfHeight already includes it when rows are added.
        selfHeight += paddingTop + paddingBottom

        val childCount = childCount

        for (j in 0 until childCount) {
            val child = getChildAt(j)
            val nextChild = j == childCount - 1
            if (child.visibility == View.GONE) {
                // A GONE last child still has to close the open row, or its width and height would
                // never reach the totals.
                if (nextChild) {
                    selfWidth = Math.max(selfWidth, lineWidth)
                    selfHeight += lineHeight
                }
                continue
            }
            // The explicit measure call below measures the child again, and the sizes used after
            // that come from the later call.
            measureChildWithMargins(child, widthMeasureSpec, lineWidth, heightMeasureSpec, selfHeight)

            // The cast needs every child to carry FlowLayout.LayoutParams, which the generate
            // methods above produce.
            val layoutParams = child.layoutParams as FlowLayout.LayoutParams
            val maxNonChildWidth = layoutParams.leftMargin + layoutParams.rightMargin

            val childWidth: Int
            val childWidthMode: Int
            if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                childWidth = parentWidth - maxNonChildWidth
                childWidthMode = View.MeasureSpec.EXACTLY
            } else if (layoutParams.width < 0) {
                childWidth = parentWidth
                childWidthMode = View.MeasureSpec.AT_MOST
            } else {
                childWidth = layoutParams.width
                childWidthMode = View.MeasureSpec.EXACTLY
            }

            val childHeightMode: Int
            val childHeight: Int
            if (layoutParams.height >= 0) {
                childHeight = layoutParams.height
                childHeightMode = View.MeasureSpec.EXACTLY
            } else if (heightMode == View.MeasureSpec.UNSPECIFIED) {
                childHeight = 0
                childHeightMode = View.MeasureSpec.UNSPECIFIED
            } else {
                childHeight = height
                childHeightMode = View.MeasureSpec.AT_MOST
            }

            child.measure(View.MeasureSpec.makeMeasureSpec(childWidth, childWidthMode), View.MeasureSpec.makeMeasureSpec(childHeight, childHeightMode))

            val childMeasuredWidth = child.measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin
            /**
             * 换行时，开始位置为0
             */
            if (lineWidth + childMeasuredWidth > parentWidth) {
                // Example: inner width 300 and children 120 wide with no margins. The first two
                // fill 240, and the third would reach 360, so it starts row two and the count
                // becomes 1.
                lineBreakCount++

                selfWidth = Math.max(selfWidth, lineWidth)
                selfHeight += lineHeight

                lineWidth = childMeasuredWidth
                lineHeight = child.measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin

            } else {
                lineWidth += childMeasuredWidth
                lineHeight = Math.max(lineHeight, child.measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin)
            }

            // With the default maxLines of 1, the first wrap ends measuring, so selfHeight holds
            // only the first row's height.
            if (lineBreakCount >= maxLines) {
                break
            }

            if (nextChild) {
                selfWidth = Math.max(selfWidth, lineWidth)
                selfHeight += lineHeight
            }
        }

        selfWidth += paddingLeft + paddingRight

        // An EXACTLY width keeps the spec's full size; otherwise the widest row plus padding is
        // used. Height follows the same rule with the summed rows.
        setMeasuredDimension(
                if (widthMode == View.MeasureSpec.EXACTLY) parentWidth + paddingLeft + paddingRight else selfWidth,
                if (heightMode == View.MeasureSpec.EXACTLY) height else selfHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        lineViews.clear()
        lineHeights.clear()
        lineOffsets.clear()

        val width = width
        val height = height
        val contentWidth = width - paddingLeft - paddingRight

        var totalHeight = paddingTop
        var lineWidth = 0
        var lineHeight = 0

        currentLine.clear()
        var horizontalOffsetFactor = 0f
        // START and END reduce under this mask to the LEFT and RIGHT bits, so the layout direction
        // is not consulted here.
        val childGravity = mGravity and Gravity.HORIZONTAL_GRAVITY_MASK
        when (childGravity) {
            Gravity.LEFT -> horizontalOffsetFactor = 0f
            Gravity.CENTER_HORIZONTAL -> horizontalOffsetFactor = 0.5f
            Gravity.RIGHT -> horizontalOffsetFactor = 1f
        }

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) {
                continue
            }
            val layoutParams = child.layoutParams as FlowLayout.LayoutParams

            val childWidth = child.measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin
            val childHeight = child.measuredHeight + layoutParams.bottomMargin + layoutParams.topMargin

            // The same wrap test as onMeasure, so rows here match the rows that were measured.
            if (lineWidth + childWidth > contentWidth) {
                lineHeights.add(lineHeight)
                lineViews.add(currentLine)

                // The factor spreads the row's leftover space. With 300 px inside the padding, a row
                // 200 wide and CENTER_HORIZONTAL, the row starts 50 px after paddingLeft.
                lineOffsets.add((horizontalOffsetFactor * (contentWidth - lineWidth + 0)).toInt() + paddingLeft)
                totalHeight += lineHeight

                lineWidth = 0
                lineHeight = 0
                currentLine = arrayListOf()
            }

            // Checked after a wrap has closed a row, so once maxLines rows are stored, no later
            // child is placed in a row during this pass.
            if (lineViews.size >= maxLines) {
                break
            }

            lineWidth += childWidth
            lineHeight = Math.max(lineHeight, childHeight)

            currentLine.add(child)
        }

        // The open row is always closed after the loop, even when it holds no views.
        lineHeights.add(lineHeight)
        lineViews.add(currentLine)
        lineOffsets.add((horizontalOffsetFactor * (contentWidth - lineWidth + 0)).toInt() + paddingLeft)
        totalHeight += lineHeight

        val verticalOffset: Int
        // Moves the whole block of rows, not single rows. Example: height 200, totalHeight 120 and
        // CENTER_VERTICAL give an offset of 40.
        val verticalGravity = mGravity and Gravity.VERTICAL_GRAVITY_MASK
        verticalOffset = when (verticalGravity) {
            Gravity.CENTER_VERTICAL -> (height - totalHeight) / 2
            Gravity.BOTTOM -> height - totalHeight
            else -> 0
        }
        val lineCount = lineViews.size
        // Rows are stacked from the top padding by their recorded heights, in the order the first
        // pass built them.
        var topOffset = paddingTop
        for (i in 0..lineCount - 1) {
            lineHeight = lineHeights.get(i)
            currentLine = lineViews.get(i)

            var left = lineOffsets.get(i)
            val cn = currentLine.size
            for (j in 0..cn - 1) {
                val child = currentLine.get(j)
                if (child.visibility == GONE) {
                    continue
                }
                val layoutParams = child.layoutParams as LayoutParams
                // A MATCH_PARENT height can only be resolved once the row height is known, so such
                // children are measured again here. Example: row height 60 with 5 px top and
                // bottom margins gives an exact height of 50.
                if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    val childWidth: Int
                    val childWidthMode: Int
                    if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                        childWidth = contentWidth - layoutParams.leftMargin - layoutParams.rightMargin
                        childWidthMode = View.MeasureSpec.EXACTLY
                    } else if (layoutParams.width < 0) {
                        childWidth = contentWidth
                        childWidthMode = View.MeasureSpec.AT_MOST
                    } else {
                        childWidth = layoutParams.width
                        childWidthMode = View.MeasureSpec.EXACTLY
                    }
                    val childHeight = lineHeight - layoutParams.topMargin - layoutParams.bottomMargin
                    child.measure(View.MeasureSpec.makeMeasureSpec(childWidth, childWidthMode),
                            View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.EXACTLY))
                }

                val childWidth = child.measuredWidth
                val childHeight = child.measuredHeight

                var childVerticalOffset = 0
                // The vertical part of the gravity (center or bottom) moves the child within its
                // row, also when combined with a horizontal flag. The -1 default leaves it at the top.
                if (Gravity.isVertical(layoutParams.gravity)) {
                    when (layoutParams.gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                        Gravity.CENTER, Gravity.CENTER_VERTICAL -> childVerticalOffset = (lineHeight - childHeight - layoutParams.topMargin - layoutParams.bottomMargin) / 2
                        Gravity.BOTTOM -> childVerticalOffset = lineHeight - childHeight - layoutParams.topMargin - layoutParams.bottomMargin
                    }
                }
                child.layout(left + layoutParams.leftMargin,
                        topOffset + layoutParams.topMargin + childVerticalOffset + verticalOffset,
                        left + childWidth + layoutParams.leftMargin,
                        topOffset + childHeight + layoutParams.topMargin + childVerticalOffset + verticalOffset)

                // The next child starts after this child's measured width and both of its margins.
                left += childWidth + layoutParams.leftMargin + layoutParams.rightMargin
            }
            topOffset += lineHeight
        }
    }

    var gravity: Int
        get() = mGravity
        set(gravity) {
            // Missing axes are filled in: BOTTOM alone becomes START or BOTTOM, and
            // CENTER_HORIZONTAL alone gains TOP. Any change asks for a new layout.
            if (mGravity != gravity) {
                var flag = gravity
                if (flag and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK == 0) {
                    flag = flag or Gravity.START
                }
                if (flag and Gravity.VERTICAL_GRAVITY_MASK == 0) {
                    flag = flag or Gravity.TOP
                }
                mGravity = flag
                requestLayout()
            }
        }

    /**
     * The new limit takes effect on the next measure and layout pass; this method does not request
     * one itself.
     */
    fun setMaxLine(maxLine: Int) {
        if (maxLine <= 0) {
            return
        }
        maxLines = maxLine
    }

    class LayoutParams : ViewGroup.MarginLayoutParams {

        /**
         * -1 means no gravity for the child; only the attribute-reading constructor sets it, so
         * params built from a size or copied from other params keep -1.
         */
        var gravity: Int = -1
            private set

        constructor(width: Int, height: Int) : super(width, height) {}

        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs) {
            // The first attribute of the FlowLayout_Layout styleable is read as the child's
            // gravity; the array is recycled in finally.
            val a = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout)
            try {
                gravity = a.getInt(0, -1)
            } finally {
                a.recycle()
            }
        }

        constructor(source: ViewGroup.LayoutParams) : super(source)
    }
}
