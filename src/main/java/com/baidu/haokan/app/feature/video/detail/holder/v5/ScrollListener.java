/*
 * Scroll listener for the owner's list that adds nothing: both callbacks only delegate to the base
 * class.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollListener extends RecyclerView.OnScrollListener {
    private final VideoDetailShortVideoViewHolderV4Plus owner;

    public ScrollListener(VideoDetailShortVideoViewHolderV4Plus owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        // Only the base behavior runs for state changes.
        super.onScrollStateChanged(recyclerView, state);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Scroll deltas are passed to the base class without being read.
        super.onScrolled(recyclerView, dx, dy);
    }
}
