/*
 * Listens for play-count events from the land event hub. It lets the mini video cache update the
 * count for the current entry, then redraws the affected feed row.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.fragment;

import com.baidu.haokan.app.feature.land.LandEventHub;
import com.baidu.haokan.app.feature.minivideo.index.cache.MiniVideoCache;

class VidCountHandler extends LandEventHub {

    private final MiniVideoAct miniVideoAct;

    VidCountHandler(MiniVideoAct miniVideoAct) {
        this.miniVideoAct = miniVideoAct;
    }    public void handleEvent(VidCountEvent event) {
        // The cache updates the play count for this entry and returns the row to refresh.
        int position = MiniVideoCache.getInstance(MiniVideoAct.getBaseContext(this.miniVideoAct)).updatePlayCount(event, MiniVideoAct.getEntry(this.miniVideoAct));
        // No row is redrawn while the load-more adapter is absent, but the cache update still
        // happens.
        if (MiniVideoAct.getLoadMoreAdapter(this.miniVideoAct) != null) {
            MiniVideoAct.getLoadMoreAdapter(this.miniVideoAct).notifyItemChanged(position);
        }
    }
}
