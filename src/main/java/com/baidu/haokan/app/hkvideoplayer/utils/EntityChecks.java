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
}
