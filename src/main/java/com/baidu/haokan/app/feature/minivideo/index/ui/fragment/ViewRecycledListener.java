/*
 * Called when the feed recycles a row's view. Rows whose binder is a video feed holder get that
 * holder's onAttached call; other rows are ignored.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.minivideo.index.ui.adapter.MiniVideoAdapter;
import com.baidu.haokan.app.feature.minivideo.index.ui.adapter.MiniVideoFeedViewHolder;

class ViewRecycledListener implements RecyclerView.RecyclerListener {

    private final MiniVideoAct miniVideoAct;

    ViewRecycledListener(final MiniVideoAct miniVideoAct) {
        this.miniVideoAct = miniVideoAct;
    }    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        Integer position = holder.getItemViewType();
        // Rows that are not IndexFeedItem, or whose binder is of any other type, are skipped.
        if (position != null && holder instanceof MiniVideoAdapter.IndexFeedItem
                && ((MiniVideoAdapter.IndexFeedItem) holder).binder instanceof MiniVideoFeedViewHolder) {
            final MiniVideoFeedViewHolder fh = (MiniVideoFeedViewHolder) ((MiniVideoAdapter.IndexFeedItem) holder).binder;
            fh.onAttached();
        }
    }
}
