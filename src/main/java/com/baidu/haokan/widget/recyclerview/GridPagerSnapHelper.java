/*
 * Pages a horizontal grid. Each page is the list's width wide and holds row times column adapter
 * positions, and a position's page is found by integer division. findTargetSnapPosition picks the
 * page from the current scroll offset and the fling's x direction, clamped to the last page.
 * calculateDistanceToFinalSnap then scrolls by the gap between that page's start and the current
 * offset. attachToRecyclerView must run first; until it does, every method returns no snap.
 */
package com.baidu.haokan.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a horizontal grid (row rows, column columns a page) to whole pages, as a pager does: a
 * fling turns at most one page.
 */
public class GridPagerSnapHelper extends SnapHelper {
    public int row = 1;
    public int column = 1;
    public RecyclerView recyclerView;

    public GridPagerSnapHelper setRow(int row) {
        this.row = Math.max(1, row);
        return this;
    }

    public GridPagerSnapHelper setColumn(int column) {
        this.column = Math.max(1, column);
        return this;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    private int pageWidth() {
        return recyclerView == null ? 0 : recyclerView.getWidth();
    }

    private int currentPage() {
        int width = pageWidth();
        // Rounded to the nearest page: an offset of 1.6 widths gives page 2.
        return width <= 0 ? 0 : Math.round(recyclerView.computeHorizontalScrollOffset() / (float) width);
    }

    private int pageCount(RecyclerView.LayoutManager layoutManager) {
        int perPage = row * column;
        // Rounds up, so 10 items with 8 per page make 2 pages.
        return (layoutManager.getItemCount() + perPage - 1) / perPage;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (!layoutManager.canScrollHorizontally() || recyclerView == null) {
            return out;
        }
        int page = layoutManager.getPosition(targetView) / (row * column);
        // Width 1080 with 8 per page: position 9 is on page 1, so from offset 700 the distance is
        // 1080 minus 700, which is 380.
        out[0] = page * pageWidth() - recyclerView.computeHorizontalScrollOffset();
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (recyclerView == null || layoutManager.getChildCount() == 0) {
            return null;
        }
        int first = currentPage() * row * column;
        View view = layoutManager.findViewByPosition(first);
        // Falls back to the first attached child when the page's first item is not laid out.
        return view != null ? view : layoutManager.getChildAt(0);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (recyclerView == null || pageWidth() <= 0) {
            return RecyclerView.NO_POSITION;
        }
        int width = pageWidth();
        int offset = recyclerView.computeHorizontalScrollOffset();
        // Only velocityX counts. With width 1080 and offset 1500, a forward fling targets page 2
        // and any other fling page 1.
        int page = velocityX > 0 ? offset / width + 1 : offset / width;
        int last = Math.max(0, pageCount(layoutManager) - 1);
        page = Math.max(0, Math.min(page, last));
        // Returns the page's first adapter position; SnapHelper scrolls to it, and
        // calculateDistanceToFinalSnap aligns the page.
        return page * row * column;
    }
}
