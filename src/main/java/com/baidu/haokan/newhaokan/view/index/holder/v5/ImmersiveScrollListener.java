/*
 * Opens the related-video row on the first clear horizontal swipe while the four-plus immersive
 * mode is active.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;

public class ImmersiveScrollListener extends RecyclerView.OnScrollListener {
    private final IndexShortVideoViewHolderV4Plus holder;

    ImmersiveScrollListener(IndexShortVideoViewHolderV4Plus indexShortVideoViewHolderV4Plus) {
        this.holder = indexShortVideoViewHolderV4Plus;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (IndexImmersiveMode.fourPlusActive) {
            // The flag is set before opening, so later scroll callbacks skip this block until the
            // collection dismiss in CollectionItemListener clears it.
            if (!holder.videoEntity.vEntity.extension_recomend) {
                // Moves of 5 pixels or less in either direction are ignored, so dx of 5 does
                // nothing and dx of 6 or -6 opens the row.
                if (dx > 5 || dx < -5) {
                    holder.videoEntity.vEntity.extension_recomend = true;
                    ImmersiveGuideSettings.setRecommendShowByUser();
                    IndexShortVideoViewHolderV4Plus.openRelateItem(holder, IndexShortVideoViewHolderV4Plus.getPosition(holder), 0, "2");
                }
            }
        }
    }
}
