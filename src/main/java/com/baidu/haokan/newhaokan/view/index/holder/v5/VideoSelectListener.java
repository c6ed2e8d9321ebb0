/*
 * Turns a video selection into opening the related row at the holder's own feed position.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;

public class VideoSelectListener implements VideoStateListener {
    private final IndexShortVideoViewHolderV4Plus holder;

    VideoSelectListener(IndexShortVideoViewHolderV4Plus holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onVideoSelected(int parentPosition, int itemPosition, VideoEntity item) {
        // The user choice is recorded before the row opens. Only itemPosition from the callback is
        // passed on, with "1" where ImmersiveScrollListener passes "2".
        ImmersiveGuideSettings.setRecommendShowByUser();
        IndexShortVideoViewHolderV4Plus.openRelateItem(holder, IndexShortVideoViewHolderV4Plus.getPosition(holder), itemPosition, "1");
    }
}
