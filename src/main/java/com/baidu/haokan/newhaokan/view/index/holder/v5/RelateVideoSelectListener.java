/*
 * Handles a tap on a related video in the recommend row. It wraps the item in a new VideoDBEntity
 * marked as related and copies the holder's subscribe state when the appids match. It then scrolls
 * the row to the tapped position, posts the entity as event 16 and logs the click.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import android.text.TextUtils;

import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.logic.feed.PositionedVideo;
import com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener;

public class RelateVideoSelectListener implements VideoStateListener {
    private final IndexShortVideoViewHolderV4Plus holder;

    RelateVideoSelectListener(IndexShortVideoViewHolderV4Plus holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onVideoSelected(int parentPosition, int itemPosition, VideoEntity item) {
        if (item == null) {
            return;
        }
        VideoDBEntity videoDb = new VideoDBEntity(item);
        // Unlike the collection click, no collection id or content type is set here. An exception
        // in this block is printed and the rest still runs.
        if (videoDb.mFte != null) {
            try {
                videoDb.vEntity.videoStatisticsEntity.relate = "1";
                if (TextUtils.isEmpty(videoDb.vEntity.videoType)) {
                    videoDb.vEntity.videoType = videoDb.vEntity.type;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        videoDb.tplName = item.tplName;
        videoDb.vEntity.mRelateItemPosition = itemPosition;
        // Both appids must be non-empty and equal before the subscribe state is copied onto item.
        if (!TextUtils.isEmpty(holder.videoEntity.vEntity.appid) && !TextUtils.isEmpty(item.appid)
                && TextUtils.equals(holder.videoEntity.vEntity.appid, item.appid)) {
            item.isSubcribe = holder.videoEntity.vEntity.isSubcribe;
        }

        PositionedVideo video = new PositionedVideo();
        video.setVideoDb(videoDb);
        video.setPosition(parentPosition);
        int[] loc = new int[2];
        holder.coverImage.getLocationInWindow(loc);
        video.setDisplayOrder(loc);

        // The shared smooth scroller needs its new target set before it is handed to the layout
        // manager, or it would reuse the previous position.
        IndexShortVideoViewHolderV4Plus.getSmoothScroller(holder).setTargetPosition(parentPosition);
        holder.commendRecycler.getLayoutManager().startSmoothScroll(IndexShortVideoViewHolderV4Plus.getSmoothScroller(holder));
        ListenerRegistry.instance.get().notifyEvent(16, video);

        //kpi
        KPILog.sendRelateClickLog("relate_click", String.valueOf(itemPosition),
                "index", videoDb);
    }
}
