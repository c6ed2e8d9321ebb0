/*
 * Like callback handed to LikeManager.like by the holder's like listener. On success it sends an
 * immersive like log built from the outer holder's video entity, reached through this$1.this$0. On
 * failure it does nothing.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4Plus$15$1 implements LikeManager.LikeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4Plus$15 this$1;

    public VideoDetailShortVideoViewHolderV4Plus$15$1(VideoDetailShortVideoViewHolderV4Plus$15 videoDetailShortVideoViewHolderV4Plus$15) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{videoDetailShortVideoViewHolderV4Plus$15};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$1 = videoDetailShortVideoViewHolderV4Plus$15;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Fields are read when the callback runs, not when the button was pressed, so they
            // reflect the entity at that moment. The constants "video" and "inc_zone" are passed
            // with the entity's tab, tag, id, url, position, refresh time and statistics fields.
            KPILog.sendLikeLogImmersive(this.this$1.this$0.videoEntity.vEntity.videoStatisticsEntity.tab, this.this$1.this$0.videoEntity.vEntity.contentTag, this.this$1.this$0.videoEntity.vEntity.vid, this.this$1.this$0.videoEntity.vEntity.url, "video", "inc_zone", this.this$1.this$0.videoEntity.vEntity.itemPosition, this.this$1.this$0.videoEntity.vEntity.refreshTimeStampMs, this.this$1.this$0.videoEntity.vEntity.videoStatisticsEntity.relate, this.this$1.this$0.videoEntity.vEntity.videoStatisticsEntity.preTab);
        }
    }

    @Override
    public void onFailure() {
        Interceptable interceptable = $ic;
        // No failure handling: the isLike and likeNum values the listener already set locally stay
        // unchanged.
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
        }
    }
}
