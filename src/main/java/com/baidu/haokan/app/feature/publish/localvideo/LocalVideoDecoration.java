package com.baidu.haokan.app.feature.publish.localvideo;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a local media grid with the given number of columns: every cell
 * keeps the same width, and a row-wide cell (span = column count) gets no side gaps.
 */
public class LocalVideoDecoration extends RecyclerView.ItemDecoration {
    public static final int SPACING_DP = 2;

    private final int spanCount;

    public LocalVideoDecoration(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spacing = (int) (SPACING_DP * view.getResources().getDisplayMetrics().density + 0.5f);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) manager).getSpanSizeLookup();
            if (lookup.getSpanSize(position) >= spanCount) {
                outRect.set(0, 0, 0, spacing);
                return;
            }
            column = lookup.getSpanIndex(position, spanCount);
        }
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        outRect.bottom = spacing;
    }
}
