package com.baidu.haokan.app.hkvideoplayer.utils;

import com.baidu.haokan.app.feature.video.VideoEntity;

public class EntityChecks {
    public static boolean hasShortVideoData(VideoEntity entity) {
        // A null entity or missing mShortToLongEntity gives false. The list's emptiness is checked
        // only after isShortToEgoods() and hasData() pass.
        if (entity != null && entity.mShortToLongEntity != null &&
                entity.mShortToLongEntity.isShortToEgoods() && entity.mShortToLongEntity.hasData()) {
            return !entity.mShortToLongEntity.shortDataEntities.isEmpty();
        }
        return false;
    }

    public static boolean hasFaceMode(VideoEntity entity) {
        if (entity == null) {
            return false;
        }
        return entity.getFaceMode() != null;
    }

    /** The more panel is offered for ordinary videos, not for ads or live streams. */
    public static boolean isMorePanelEnabled(VideoEntity entity) {
        return entity != null && !VideoTypeUtils.isAdVideo(entity) && !VideoTypeUtils.isLiveVideo(entity);
    }

    /** The video sells goods (its short-to-long entry is a goods entry). */
    public static boolean hasGoods(VideoEntity entity) {
        return entity != null && entity.mShortToLongEntity != null && entity.mShortToLongEntity.isShortToEgoods();
    }

    /** The goods have a card to show in fullscreen. */
    public static boolean hasGoodsCard(VideoEntity entity) {
        return hasShortVideoData(entity) && entity.mShortToLongEntity.isShowInFullScreen;
    }

    /** The goods entries show during playback only for a video that sells goods and has entries. */
    public static boolean shouldShowEgoods(VideoEntity entity) {
        return hasGoods(entity) && entity.mShortToLongEntity.shortDataEntities != null
                && !entity.mShortToLongEntity.shortDataEntities.isEmpty();
    }
}
