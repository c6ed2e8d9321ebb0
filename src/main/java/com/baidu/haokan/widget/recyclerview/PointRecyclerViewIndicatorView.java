/*
 * update() recomputes the dot count and the current dot. It runs on every scroll, and from
 * setRecyclerView and setPageColumn. When the list reports a positive horizontal extent, pages is
 * the range divided by the extent rounded up, and the current dot is the offset divided by the
 * extent rounded to the nearest page. When the extent is not positive, pages is the adapter count
 * divided by pageColumn rounded up, and the current dot is 0.
 */
package com.baidu.haokan.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.widget.banner.PointIndicatorView;

/**
 * The page dots under a horizontally paged list: as many dots as screens of content, the current
 * one marked as the list scrolls.
 */
public class PointRecyclerViewIndicatorView extends PointIndicatorView {
    public RecyclerView recyclerView;
    public int pageColumn = 1;
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            update();
        }
    };

    public PointRecyclerViewIndicatorView(Context context) {
        super(context);
    }

    public PointRecyclerViewIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointRecyclerViewIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            // Moves the scroll listener off the previous list so only the current one drives the
            // dots.
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        update();
    }

    /**
     * The columns a page holds.
     */
    public void setPageColumn(int pageColumn) {
        this.pageColumn = Math.max(1, pageColumn);
        update();
    }

    /**
     * Sets the dot directly; the next scroll recomputes it from the list.
     */
    public void setCurrentItem(int page) {
        setCurPosition(page);
    }

    private void update() {
        if (recyclerView == null) {
            return;
        }
        int extent = recyclerView.computeHorizontalScrollExtent();
        int range = recyclerView.computeHorizontalScrollRange();
        int pages;
        int current;
        if (extent > 0) {
            // Range 2500 with extent 1000 gives 3 pages; offset 1600 gives current 2.
            pages = (range + extent - 1) / extent;
            current = Math.round(recyclerView.computeHorizontalScrollOffset() / (float) extent);
        } else {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            int count = adapter == null ? 0 : adapter.getItemCount();
            pages = (count + pageColumn - 1) / pageColumn;
            current = 0;
        }
        // Calls setTotalCount only when the count changes.
        if (pages != getTotalCount()) {
            setTotalCount(pages);
        }
        // Clamped to the last page; with no pages the current dot is 0.
        setCurPosition(Math.min(current, Math.max(0, pages - 1)));
    }
}
