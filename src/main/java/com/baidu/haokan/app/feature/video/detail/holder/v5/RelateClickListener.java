/*
 * Handles a tap on a related video: builds a database entity tagged with relate data and the
 * tapped position, scrolls the owner's list, posts an event carrying the entity and the cover's
 * window location, and sends a click log. The scroll, the event and the log run in that order,
 * after the entity fields are set.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import android.text.TextUtils;

import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.logic.feed.PositionedVideo;
import com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener;

public class RelateClickListener implements VideoStateListener {
    private final VideoDetailShortVideoViewHolderV4Plus owner;

    public RelateClickListener(VideoDetailShortVideoViewHolderV4Plus owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoSelected(int type, int position, VideoEntity video) {
        // A null video ends the handler with no scroll, event or log.
        if (video == null) {
            return;
        }
        final VideoDBEntity videoDBEntity = new VideoDBEntity(video);
        if (videoDBEntity.mFte != null) {
            // Errors while setting relate fields are printed and swallowed, so the click still
            // scrolls, posts the event and logs.
            try {
                videoDBEntity.vEntity.videoStatisticsEntity.relate = "1";
                if (TextUtils.isEmpty(videoDBEntity.vEntity.videoType)) {
                    // An empty videoType falls back to the entity's type.
                    videoDBEntity.vEntity.videoType = videoDBEntity.vEntity.type;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        videoDBEntity.tplName = video.tplName;
        // The position argument is stored on the entity and sent in the log, while the type
        // argument is used as the item position and the scroll target.
        videoDBEntity.vEntity.mRelateItemPosition = position;

        // When the current video and the tapped one share the same non-empty appid, the tapped
        // video takes the current subscription state.
        if (!TextUtils.isEmpty(owner.videoEntity.vEntity.appid) && !TextUtils.isEmpty(video.appid)
                && TextUtils.equals(owner.videoEntity.vEntity.appid, video.appid)) {
            video.isSubcribe = owner.videoEntity.vEntity.isSubcribe;
        }

        PositionedVideo item = new PositionedVideo();
        item.setVideoDb(videoDBEntity);
        item.setPosition(type);
        // The cover's window coordinates, as x then y, are passed to setDisplayOrder.
        int[] location = new int[2];
        owner.coverImage.getLocationInWindow(location);
        item.setDisplayOrder(location);
        // The shared smooth scroller is given a new target before being started on the list's
        // layout manager.
        VideoDetailShortVideoViewHolderV4Plus.getSmoothScroller(owner).setTargetPosition(type);
        owner.recyclerView.getLayoutManager().startSmoothScroll(VideoDetailShortVideoViewHolderV4Plus.getSmoothScroller(owner));
        ListenerRegistry.instance.get().notifyEvent(16, item);
        KPILog.sendRelateClickLog("relate_click", String.valueOf(position), "index",
                videoDBEntity);
    }
}
