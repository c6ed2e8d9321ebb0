/*
 * Relays events from the immersive collection panel to the owning holder and the shared listener
 * registry. A related-item click wraps the tapped VideoEntity in a new VideoDBEntity. It tags that
 * entity with the collection id and data type from the ImmersiveCollectionManager singleton, adds
 * the cover's screen position and posts it as event 16. A dialog dismissal closes the holder's
 * dialog, undoes the recommend state that ImmersiveScrollListener raises, and clears the next-tip
 * intercept flag that RecommendScrollListener sets while scrolling.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import android.text.TextUtils;

import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.immersive.ImmersiveCollectionHolder;
import com.baidu.haokan.app.feature.video.collection.immersive.ImmersiveCollectionManager;
import com.baidu.haokan.newhaokan.logic.feed.PositionedVideo;
import com.baidu.haokan.newhaokan.view.index.holder.AdFadeUtils;

public class CollectionItemListener implements ImmersiveCollectionHolder.ImmersiveCollectionListener {
    private final IndexShortVideoViewHolderV4Plus holder;

    CollectionItemListener(IndexShortVideoViewHolderV4Plus IndexShortVideoViewHolderV4Plus) {
        this.holder = IndexShortVideoViewHolderV4Plus;
    }

    @Override
    public void onRelateClick(int position, int itemPosition, VideoEntity item) {
        if (item == null) {
            return;
        }
        VideoDBEntity videoDb = new VideoDBEntity(item);
        if (videoDb.mFte != null) {
            // Any exception from these assignments, such as a null statistics object, is printed,
            // and the event is still posted without these tags.
            try {
                videoDb.vEntity.videoStatisticsEntity.relate = "1";
                videoDb.vEntity.videoStatisticsEntity.collectionId = ImmersiveCollectionManager.getInstance().getCollectionId();
                videoDb.vEntity.videoStatisticsEntity.contentType = ImmersiveCollectionManager.getInstance().getDataType();
                if (TextUtils.isEmpty(videoDb.vEntity.videoType)) {
                    videoDb.vEntity.videoType = videoDb.vEntity.type;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        videoDb.tplName = item.tplName;
        videoDb.vEntity.mRelateItemPosition = itemPosition;
        videoDb.vEntity.extension_recomend = true;
        // Subscribe state is copied onto item only when both appids are non-empty and equal, so
        // two empty appids never count as a match.
        if (!TextUtils.isEmpty(holder.videoEntity.vEntity.appid) && !TextUtils.isEmpty(item.appid)
                && TextUtils.equals(holder.videoEntity.vEntity.appid, item.appid)) {
            item.isSubcribe = holder.videoEntity.vEntity.isSubcribe;
        }

        PositionedVideo video = new PositionedVideo();
        video.setVideoDb(videoDb);
        video.setPosition(position);
        int[] loc = new int[2];
        // loc receives the cover's x and y in window coordinates, so the receiver knows where the
        // source video sits on screen.
        holder.coverImage.getLocationInWindow(loc);
        video.setDisplayOrder(loc);

        ListenerRegistry.instance.get().notifyEvent(16, video);
    }

    @Override
    public void onCollectionDialogDismiss(String string) {
        if (IndexShortVideoViewHolderV4Plus.getImmersiveCollectionDialog(holder) != null) {
            IndexShortVideoViewHolderV4Plus.getImmersiveCollectionDialog(holder).dismiss();
        }
        // The recommend layout is undone only if it was raised, and the flag is cleared first, so
        // a second dismiss skips this block.
        if (holder.videoEntity.vEntity.extension_recomend) {
            holder.videoEntity.vEntity.extension_recomend = false;

            AdFadeUtils.fadeView(IndexShortVideoViewHolderV4Plus.getCommonArea(holder), 0);
            AdFadeUtils.fadeView(IndexShortVideoViewHolderV4Plus.getRecommendNewLayout(holder), 0);

            IndexShortVideoViewHolderV4Plus.setCollectionState(holder, "immersive_collection_content", false);
        }

        // The intercept flag is cleared and the next cover is played on every dismiss, whether or
        // not the recommend layout was shown.
        holder.videoEntity.vEntity.isInterceptNextTipShow = false;
        IndexShortVideoViewHolderV4Plus.playNextCoverAnimation(holder);
    }
}
