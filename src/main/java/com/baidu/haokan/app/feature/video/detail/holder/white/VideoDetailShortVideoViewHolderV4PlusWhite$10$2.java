/*
 * Serves as the LikeManager callback for an unlike request started by the holder's like listener.
 * On success it sends the immersive cancel-like statistics log, built from the holder's video
 * entity through this$1.this$0. onFailure does nothing beyond its Titan check, so a failed unlike
 * is not logged and the like count already lowered by the listener stays lowered.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4PlusWhite$10$2 implements LikeManager.LikeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Points to the listener that created this callback. The holder's videoEntity is read through
     * it only when onSuccess runs.
     */
    public VideoDetailShortVideoViewHolderV4PlusWhite$10 this$1;

    public VideoDetailShortVideoViewHolderV4PlusWhite$10$2(VideoDetailShortVideoViewHolderV4PlusWhite$10 listener) {
        Interceptable interceptable = $ic;
        // A Titan patch may take over initialization
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{listener};
            interceptable.invokeUnInit(65536, newInitContext);
            int flags = newInitContext.flag;
            if ((flags & 1) != 0) {
                int superCallFlag = flags & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$1 = listener;
    }

    @Override // com.baidu.haokan.app.feature.collection.LikeManager.LikeCallback
    public void onSuccess() {
        Interceptable interceptable = $ic;
        // When the interceptor returns a non-null result, the call counts as handled and the
        // cancel log is skipped.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The argument list matches the like log's list in order and content. It uses the same
            // fixed "video" and "inc_zone" values, so the two logs differ only in the method
            // called.
            KPILog.sendCancekLikeLogImmersive(this.this$1.this$0.videoEntity.vEntity.videoStatisticsEntity.tab, this.this$1.this$0.videoEntity.vEntity.contentTag, this.this$1.this$0.videoEntity.vEntity.vid, this.this$1.this$0.videoEntity.vEntity.url, "video", "inc_zone", this.this$1.this$0.videoEntity.vEntity.itemPosition, this.this$1.this$0.videoEntity.vEntity.refreshTimeStampMs, this.this$1.this$0.videoEntity.vEntity.videoStatisticsEntity.relate, this.this$1.this$0.videoEntity.vEntity.videoStatisticsEntity.preTab);
        }
    }

    @Override // com.baidu.haokan.app.feature.collection.LikeManager.LikeCallback
    public void onFailure() {
        Interceptable interceptable = $ic;
        // A failed unlike is ignored, apart from the Titan interceptor check.
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
        }
    }
}
