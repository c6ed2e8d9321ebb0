/*
 * Separates RecyclerView items with a solid color strip of fixed thickness. getItemOffsets
 * reserves the strip's space after each qualifying item and onDraw paints into that space, so both
 * must agree on which positions qualify. Both take header and footer counts from a
 * RecyclerArrayAdapter when the adapter is one, and both read the orientation from the layout
 * manager. Vertical lists get the strip under an item; every other case gets it to the item's
 * right.
 */
package com.zalretor.square.ui.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;

/**
 * Draws a divider after each item, below it in vertical lists and to its right in horizontal ones.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Insets that shorten the divider from the parent's padding at its start and end: left and
     * right in a vertical list, top and bottom in a horizontal one.
     */
    private int startOffset;
    private int endOffset;

    /**
     * Read only by onDraw: whether the last content item gets a painted divider.
     */
    private boolean drawLast = true;
    /**
     * When true, header and footer positions get the same offset and divider as content items.
     */
    private boolean drawHeadersFooters = false;

    private ColorDrawable divider;
    /**
     * Divider thickness in pixels, used both as the reserved gap and as the painted strip's height
     * or width.
     */
    private int dividerSize;

    public DividerDecoration(int color, int dividerSize) {
        divider = new ColorDrawable(color);
        this.dividerSize = dividerSize;
    }

    /**
     * Takes effect on the next draw pass and does not change the space reserved in getItemOffsets.
     */
    public void setDrawLast(boolean drawLast) {
        this.drawLast = drawLast;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // NO_POSITION (-1) for a view being removed is below any header count, so such a view gets
        // no offset unless drawHeadersFooters is set.
        int itemPosition = parent.getChildAdapterPosition(view);

        int headerCount = 0;
        int footerCount = 0;

        // Other adapters leave both counts at zero, so every item counts as content.
        if (parent.getAdapter() instanceof RecyclerArrayAdapter) {
            headerCount = ((RecyclerArrayAdapter) parent.getAdapter()).getHeaderCount();
            footerCount = ((RecyclerArrayAdapter) parent.getAdapter()).getFooterCount();
        }

        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Zero equals the horizontal orientation constant, so any other layout manager is treated
        // as horizontal.
        int orientation = 0;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            orientation = staggeredGridLayoutManager.getOrientation();
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            orientation = gridLayoutManager.getOrientation();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            orientation = linearLayoutManager.getOrientation();
        }


        // Content positions run from headerCount to itemCount - footerCount - 1; with 2 headers, 5
        // items and 1 footer (itemCount 8), positions 2 to 6 qualify.
        if ((itemPosition >= headerCount && itemPosition < (parent.getAdapter().getItemCount() - footerCount))
                || drawHeadersFooters) {//避免头和尾画下划线
            if (orientation == OrientationHelper.VERTICAL) {
                outRect.bottom = dividerSize;
            } else {
                outRect.right = dividerSize;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int leftBound = 0, rightBound = 0, topBound = 0, bottomBound = 0, childCount;

        // With no adapter there are no positions to test, so nothing is drawn.
        if (parent.getAdapter() == null) {
            return;
        }

        int headerCount = 0;
        int footerCount = 0;
        int contentItemCount = 0;

        if (parent.getAdapter() instanceof RecyclerArrayAdapter) {
            headerCount = ((RecyclerArrayAdapter) parent.getAdapter()).getHeaderCount();
            footerCount = ((RecyclerArrayAdapter) parent.getAdapter()).getFooterCount();
            // contentItemCount is one past the last content position: 5 items after 2 headers give
            // 7, so content sits at positions 2 to 6.
            contentItemCount = ((RecyclerArrayAdapter) parent.getAdapter()).getCount() + headerCount;
        } else {
            // headerCount stays zero here, so every position below itemCount is content.
            contentItemCount = parent.getAdapter().getItemCount() + headerCount;
        }

        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int orientation = 0;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            orientation = staggeredGridLayoutManager.getOrientation();
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            orientation = gridLayoutManager.getOrientation();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            orientation = linearLayoutManager.getOrientation();
        }


        // The divider spans the list across its width or height. Only these cross bounds are fixed
        // for the whole pass; the bounds along the list are set per child below.
        if (orientation == OrientationHelper.VERTICAL) {
            leftBound = parent.getPaddingLeft() + startOffset;
            rightBound = parent.getWidth() - parent.getPaddingRight() - endOffset;
        } else {
            topBound = parent.getPaddingTop() + startOffset;
            bottomBound = parent.getHeight() - parent.getPaddingBottom() - endOffset;
        }


        // Only attached children are visited, so dividers are drawn for laid-out items alone.
        childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            final int itemPos = parent.getChildAdapterPosition(child);


            // Continuing the example, positions 2 to 5 always get a divider and position 6 gets
            // one only when drawLast is set. Header positions 0 and 1, and footer position 7, get
            // one only when drawHeadersFooters is set.
            if ((itemPos >= headerCount && itemPos < contentItemCount - 1)
                    || (itemPos == contentItemCount - 1 && drawLast)
                    || ((itemPos < headerCount || itemPos >= contentItemCount) && drawHeadersFooters)) {

                if (orientation == OrientationHelper.VERTICAL) {
                    // The strip starts right after the child's bottom margin, which places it in
                    // the gap getItemOffsets reserved below the item.
                    topBound = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
                    bottomBound = topBound + dividerSize;
                    divider.setBounds(leftBound, topBound, rightBound, bottomBound);
                    divider.draw(c);
                } else {
                    // Same as the vertical case, but the strip begins past the right margin and
                    // fills the gap reserved to the item's right.
                    leftBound = child.getRight() + ((RecyclerView.LayoutParams) child.getLayoutParams()).rightMargin;
                    rightBound = leftBound + dividerSize;
                    divider.setBounds(leftBound, topBound, rightBound, bottomBound);
                    divider.draw(c);
                }
            }
        }
    }
}
