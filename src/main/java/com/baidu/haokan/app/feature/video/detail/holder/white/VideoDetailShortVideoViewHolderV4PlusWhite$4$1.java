/*
 * Callback for a like request started by a double tap on a video. On success it sends a like
 * statistics log built from the captured VideoEntity; on failure it has no behaviour of its own.
 * The entity is held in val$entity from construction, so the log always describes the video that
 * was liked when the request began.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4PlusWhite$4$1 implements LikeManager.LikeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoEntity val$entity;
    public VideoDetailShortVideoViewHolderV4PlusWhite$4 this$1;

    public VideoDetailShortVideoViewHolderV4PlusWhite$4$1(VideoDetailShortVideoViewHolderV4PlusWhite$4 this$1, VideoEntity videoEntity) {
        // Titan hotfix hook: an installed patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = this$1;
            args[1] = videoEntity;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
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
            // Logs the entity's statistics tab, content tag, vid, url, list position and refresh
            // timestamp, with the fixed type "video" and source "inc_zone". videoStatisticsEntity
            // must be non-null.
            KPILog.sendLikeLog(this.val$entity.videoStatisticsEntity.tab, this.val$entity.contentTag, this.val$entity.vid, this.val$entity.url, "video", "inc_zone", this.val$entity.itemPosition, this.val$entity.refreshTimeStampMs);
        }
    }

    @Override
    public void onFailure() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Failure is only offered to the interceptor, and the entity's like state is left as
            // the caller set it.
            interceptable.invokeV(1048577, this);
        }
    }
}
