/*
 * Unlike callback for the like button: on success it sends a cancel-like log from the holder's
 * video entity fields, and failure is ignored.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.external.kpi.KPILog;

public class IndexVideoViewHolderAutoPlayTest$3$2 implements LikeManager.LikeCallback {
    public final IndexVideoViewHolderAutoPlayTest$3 outer;

    public IndexVideoViewHolderAutoPlayTest$3$2(IndexVideoViewHolderAutoPlayTest$3 outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess() {
        // Fields are read through outer.holder when the callback fires, so if holder.videoEntity
        // has changed since the unlike, the log uses the newer entity.
        KPILog.sendCancekLikeLog(outer.holder.videoEntity.vEntity.videoStatisticsEntity.tab, outer.holder.videoEntity.vEntity.contentTag, outer.holder.videoEntity.vEntity.vid, outer.holder.videoEntity.vEntity.url, "video",
                "inc_zone", outer.holder.videoEntity.vEntity.itemPosition, outer.holder.videoEntity.vEntity.refreshTimeStampMs);
    }

    @Override
    public void onFailure() {

    }
}
