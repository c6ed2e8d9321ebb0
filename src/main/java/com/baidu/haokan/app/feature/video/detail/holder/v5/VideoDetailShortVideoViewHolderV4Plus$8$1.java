/*
 * Result callback for a like request made on double tap. On success, it sends a like KPI log built
 * from the captured video entity: its tab, content tag, vid, url, item position and refresh
 * timestamp, plus the fixed type "video" and zone "inc_zone". On failure, the default body does
 * nothing.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4Plus$8$1 implements LikeManager.LikeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoEntity val$entity;
    public VideoDetailShortVideoViewHolderV4Plus$8 this$1;

    public VideoDetailShortVideoViewHolderV4Plus$8$1(VideoDetailShortVideoViewHolderV4Plus$8 this$1, VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$1, videoEntity};
            interceptable.invokeUnInit(65536, newInitContext);
            int newInitFlag = newInitContext.flag;
            // With bit 1 set, the Interceptable has done construction, and the enclosing listener
            // and entity fields stay null in this instance.
            if ((newInitFlag & 1) != 0) {
                int superFlag = newInitFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$1 = this$1;
        this.val$entity = videoEntity;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Reads videoStatisticsEntity.tab without a null check, so the entity must carry a
            // statistics object by the time the like succeeds.
            KPILog.sendLikeLog(this.val$entity.videoStatisticsEntity.tab, this.val$entity.contentTag, this.val$entity.vid, this.val$entity.url, "video", "inc_zone", this.val$entity.itemPosition, this.val$entity.refreshTimeStampMs);
        }
    }

    @Override
    public void onFailure() {
        Interceptable interceptable = $ic;
        // Failure only reaches an installed Interceptable. This callback does not touch the isLike
        // flag or like count that the double-click handler set after issuing the request.
        if (interceptable != null) {
            interceptable.invokeV(1048577, this);
        }
    }
}
