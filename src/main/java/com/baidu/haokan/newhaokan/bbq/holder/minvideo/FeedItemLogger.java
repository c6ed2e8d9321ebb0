/*
 * Marks a feed video entity as shown at a list position and records its show statistics. The video
 * type and positions are written on every call, but the statistics block runs only while the
 * entity's feed log flag is unset, and setting that flag afterwards makes later calls skip it.
 */
package com.baidu.haokan.newhaokan.bbq.holder.minvideo;

import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;

/**
 * 给FeedEntity打点
 */
public class FeedItemLogger {

    /**
     * 给entity打点
     * @param entity
     * @param realPosition
     */
    public static void markItemShown(VideoDBEntity entity, int realPosition) {
        entity.mFte.videoType = "mv";
        entity.vEntity.videoType = "mv";
        entity.vEntity.tplName = entity.tplName;

        // Position is stored 0-based; the logged index below adds one, so realPosition 4 is logged
        // as index 5.
        entity.mItemPosition = realPosition;
        entity.vEntity.itemPosition = realPosition;

        if (entity.mFte != null && entity.mFte.logShowed == false) {
            FeedEntity.TransientHolder transientHolder = entity.getTransient(false);
            if (transientHolder != null && transientHolder.label != null) {
                entity.mFte.source = transientHolder.label;
                // The label is cleared after copying, so it becomes the source at most once.
                transientHolder.label = null;
            }
            entity.mFte.index = entity.mItemPosition + 1;
            if(entity.vEntity != null && entity.vEntity.videoStatisticsEntity != null){
                entity.mFte.formVid =  entity.vEntity.videoStatisticsEntity.recFromVid;
            }
            // The timing log is bound only when the video entity has not logged its own show.
            if(entity.vEntity == null || entity.vEntity.logShowed == false){
                entity.mFte.isAutoPlayHolder = true;
                FeedTimeLog.get().bind(entity.mTab, entity.tag, entity.mFte);
            }
            // Set before recording so a repeated call for the same entity does not record twice.
            entity.mFte.logShowed = true;
            entity.mFte.is_followed = entity.vEntity.isSubcribe;
            IndexItemCache.getInstance().recordStatistics(entity.mFte, entity.mTab, entity.tag, 0, entity.target);
        }
    }
}
