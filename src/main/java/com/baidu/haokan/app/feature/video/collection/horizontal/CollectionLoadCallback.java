/*
 * Handles the result of a collection page request for one horizontal strip. It clears the loading
 * flag for the request's direction, merges the returned page into the shared
 * VideoCollectionManager, and pushes the merged entity list back into the strip's adapter.
 * Direction "0" is the tail (next page) and "1" is the head (previous page), matching the values
 * the style passes to its loader.
 */
package com.baidu.haokan.app.feature.video.collection.horizontal;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionData;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionManager;
import com.baidu.rm.utils.DisplayUtils;

public class CollectionLoadCallback implements SubscribeModel.SubscribeCallback<VideoCollectionData> {

    public final VideoCollectionHorizontalStyle style;

    public CollectionLoadCallback(VideoCollectionHorizontalStyle style) {
        this.style = style;
    }

    @Override
    public void onSuccess(VideoCollectionData model) {
        onLoaded(model);
    }

    public void onLoaded(VideoCollectionData model) {
        // The direction is read back from the loader, so it is whatever the latest
        // setRequestParams call stored; any other value clears both flags.
        String direction = style.loader.direction;
        if ("0".equalsIgnoreCase(direction)) {
            style.isLoadingTail = false;
        } else if ("1".equalsIgnoreCase(direction)) {
            style.isLoadingHead = false;
        } else {
            style.isLoadingTail = false;
            style.isLoadingHead = false;
        }

        // The flags are cleared before this check, so a request that finishes after the view is
        // gone still unblocks later loads.
        if (style.viewHolder != null && style.viewHolder.adapter != null) {
            if (model == null) {
                if ("0".equalsIgnoreCase(direction)) {
                    style.viewHolder.adapter.showNoMore();
                }
                return;
            } else {
                if ("0".equalsIgnoreCase(direction)) {
                    style.viewHolder.adapter.showNoMore();
                    VideoCollectionManager.getInstance().loadEntities(model, false);
                    style.viewHolder.adapter.setData(VideoCollectionManager.getInstance().getCollectionEntities());
                } else if ("1".equalsIgnoreCase(direction)) {
                    VideoCollectionManager.getInstance().loadEntities(model, true);
                    style.viewHolder.adapter.setData(VideoCollectionManager.getInstance().getCollectionEntities());
                    // After a head load, the strip is scrolled to the item whose vid is the
                    // loader's mVid, placed scrollOffsetDp (42 by default) converted to pixels
                    // from the start edge.
                    int index = VideoCollectionManager.getInstance().indexOfVid(style.loader.mVid);
                    style.viewHolder.mLayoutManager.scrollToPositionWithOffset(index, DisplayUtils.dip2pix(VideoCollectionHorizontalStyle.getContext(style), style.scrollOffsetDp));
                }
            }
        }
    }

    /**
     * A failure only clears both loading flags; the adapter keeps its current items.
     */
    @Override
    public void onFailed(String msg) {
        VideoCollectionHorizontalStyle.onLoadFailed(style);
    }
}
