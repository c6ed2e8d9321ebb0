/*
 * Like-request callback created by the double-tap handler. On success it sends a KPI like log
 * built from the captured video entity. The tab comes from videoStatisticsEntity. The content tag,
 * vid, url, item position and refresh timestamp come from the entity itself, alongside the fixed
 * labels video and inc_zone. On failure nothing is logged.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexShortVideoViewHolderV4Plus$15$1 implements LikeManager.LikeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexShortVideoViewHolderV4Plus$15 this$1;
    /**
     * Entity the like was issued for, captured so the log names that video even if the holder has
     * since been bound to another.
     */
    public VideoEntity val$videoEntity;

    public IndexShortVideoViewHolderV4Plus$15$1(IndexShortVideoViewHolderV4Plus$15 indexShortVideoViewHolderV4Plus$15, VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{indexShortVideoViewHolderV4Plus$15, videoEntity};
            interceptable.invokeUnInit(65536, newInitContext);
            int i2 = newInitContext.flag;
            if ((i2 & 1) != 0) {
                int i3 = i2 & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$1 = indexShortVideoViewHolderV4Plus$15;
        this.val$videoEntity = videoEntity;
    }

    @Override // com.baidu.haokan.app.feature.collection.LikeManager.LikeCallback
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // videoStatisticsEntity must be non-null here. itemPosition and refreshTimeStampMs are
            // read when the log is sent, not when the like was requested.
            KPILog.sendLikeLog(this.val$videoEntity.videoStatisticsEntity.tab, this.val$videoEntity.contentTag, this.val$videoEntity.vid, this.val$videoEntity.url, "video", "inc_zone", this.val$videoEntity.itemPosition, this.val$videoEntity.refreshTimeStampMs);
        }
    }

    @Override // com.baidu.haokan.app.feature.collection.LikeManager.LikeCallback
    public void onFailure() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
        }
    }
}
