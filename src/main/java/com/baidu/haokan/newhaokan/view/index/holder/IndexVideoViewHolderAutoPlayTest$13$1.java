/*
 * Like callback for a double-tap like: on success it sends a like log built from the captured
 * entity's fields, and on failure it does nothing.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;

public class IndexVideoViewHolderAutoPlayTest$13$1 implements LikeManager.LikeCallback {
    public final IndexVideoViewHolderAutoPlayTest$13 outer;
    public final VideoEntity entity;

    public IndexVideoViewHolderAutoPlayTest$13$1(IndexVideoViewHolderAutoPlayTest$13 outer, VideoEntity entity) {
        this.outer = outer;
        this.entity = entity;
    }

    @Override
    public void onSuccess() {
        // Fields are read when the callback fires, so the log reflects the entity's state at that
        // moment, with the fixed values video and inc_zone.
        KPILog.sendLikeLog(entity.videoStatisticsEntity.tab, entity.contentTag, entity.vid,
                entity.url, "video", "inc_zone", entity.itemPosition, entity.refreshTimeStampMs);
    }

    @Override
    public void onFailure() {

    }
}
