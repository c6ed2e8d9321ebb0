/*
 * Handles flag events from the video event hub. It updates the like count in the mini video cache
 * for the current entry and redraws the row the cache returns.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.fragment;

import com.baidu.haokan.app.feature.land.VideoEventHub;
import com.baidu.haokan.app.feature.minivideo.index.cache.MiniVideoCache;

class VidFlagHandler extends VideoEventHub {

    private final MiniVideoAct miniVideoAct;

    VidFlagHandler(MiniVideoAct miniVideoAct) {
        this.miniVideoAct = miniVideoAct;
    }    public void handleEvent(VidFlagEvent event) {
        int position = MiniVideoCache.getInstance(MiniVideoAct.getMainContext(this.miniVideoAct)).updateLikeCount(event, MiniVideoAct.getEntry(this.miniVideoAct));
        // The cache is changed even when there is no load-more adapter to show the change.
        if (MiniVideoAct.getLoadMoreAdapter(this.miniVideoAct) != null) {
            MiniVideoAct.getLoadMoreAdapter(this.miniVideoAct).notifyItemChanged(position);
        }
    }
}
