/*
 * Result callback for the like request started in VideoDetailShortVideoViewHolderV4$15.onLiked. On
 * success it sends an immersive like KPI log built from the holder's current video entity,
 * reaching the holder through this$1.this$0. On failure it does nothing.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4$15$1 implements LikeManager.LikeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4$15 this$1;

    public VideoDetailShortVideoViewHolderV4$15$1(VideoDetailShortVideoViewHolderV4$15 this$1) {
        // The enclosing like listener is passed to an installed interceptable, which may finish
        // initialization itself and leave this$1 unset.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$1;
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
    }

    @Override // com.baidu.haokan.app.feature.collection.LikeManager.LikeCallback
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Every value is read when the callback fires, not when the like was made, so the log
            // reflects whatever videoEntity the holder holds at that moment; "video" and
            // "inc_zone" are fixed arguments.
            KPILog.sendLikeLogImmersive(this.this$1.this$0.videoEntity.vEntity.videoStatisticsEntity.tab, this.this$1.this$0.videoEntity.vEntity.contentTag, this.this$1.this$0.videoEntity.vEntity.vid, this.this$1.this$0.videoEntity.vEntity.url, "video", "inc_zone", this.this$1.this$0.videoEntity.vEntity.itemPosition, this.this$1.this$0.videoEntity.vEntity.refreshTimeStampMs, this.this$1.this$0.videoEntity.vEntity.videoStatisticsEntity.relate, this.this$1.this$0.videoEntity.vEntity.videoStatisticsEntity.preTab);
            return;
        }
    }

    @Override // com.baidu.haokan.app.feature.collection.LikeManager.LikeCallback
    public void onFailure() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Failure is ignored: no log is sent, and the like state the listener already set is
            // not rolled back here.
            return;
        }
    }
}
