/*
 * Sets each item's offsets from its column, taken as adapter position modulo spanCount, so every
 * column gives up the same total width and cells stay equal. Items in the first row are found by
 * position less than spanCount. Offsets are integer divisions of the spacing, so a column's two
 * sides can differ by one pixel.
 */
package com.baidu.haokan.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps in a grid of spanCount columns: horizontalSpacing between columns, verticalSpacing
 * between rows, and around the grid too when includeEdge is set.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    public final int horizontalSpacing;
    public final int verticalSpacing;
    public final int spanCount;
    public final boolean includeEdge;

    public GridItemDecoration(int horizontalSpacing, int verticalSpacing, int spanCount, boolean includeEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        // Clamped to at least 1 so the modulo and the divisions never divide by zero.
        this.spanCount = Math.max(1, spanCount);
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // Spacing 12 with 3 columns gives left and right of 12 and 4, 8 and 8, then 4 and 12:
            // each inner gap totals 12, and the outer edges get 12.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // Spacing 12 with 3 columns gives left and right of 0 and 8, 4 and 4, then 8 and 0:
            // the inner gaps are 12 and the edges have none.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            // The first row gets no top offset, and no row gets a bottom one, so gaps appear only
            // between rows.
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
