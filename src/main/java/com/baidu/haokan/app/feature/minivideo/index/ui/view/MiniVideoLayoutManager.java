package com.baidu.haokan.app.feature.minivideo.index.ui.view;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The two-column staggered grid of the mini video list. A layout pass that races a data change
 * (an item removed while the list lays out) is dropped instead of crashing the page.
 */
public class MiniVideoLayoutManager extends StaggeredGridLayoutManager {

    public MiniVideoLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
