/*
 * Installs a SpanSizeCallback on a RecyclerView's grid layout and wraps whatever span lookup was
 * already there, so the callback can consult it. Layout managers that are not grids are left
 * unchanged, but the adapter's attach hook still runs.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpanSizeHelper {

    public static void bindSpanSizeLookup(final RecyclerView.Adapter<?> adapter,
                                          final RecyclerView recyclerView, final SpanSizeCallback callback) {
        adapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) layoutManager;
            // The old lookup is captured before it is replaced, so calling this again wraps the
            // previous wrapper.
            GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
            GridLayoutManager.SpanSizeLookup delegate = new CallbackSpanSizeLookup(callback, glm, lookup);
            glm.setSpanSizeLookup(delegate);
            glm.setSpanCount(glm.getSpanCount());
        }
    }

    public interface SpanSizeCallback {
        /**
         * @see GridLayoutManager.SpanSizeLookup#getSpanSize(int)
         */
        int getSpanSize(GridLayoutManager gridLayoutManager,
                        GridLayoutManager.SpanSizeLookup spanSizeLookup, int position);
    }
}
