/*
 * Like callback created by the double-tap handler. On success, it sends a like KPI log for the
 * captured entity with the type "video" and the position "play_zone". On failure, it does nothing.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4$8$1 implements LikeManager.LikeCallback {
    // Titan hotfix hook: when set, a patch may take over the bodies below.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4$8 this$1;
    /**
     * The liked entity. onSuccess reads its tab, preTab, content tag, vid, url, item position and
     * refresh timestamp from it.
     */
    public VideoEntity val$entity;

    public VideoDetailShortVideoViewHolderV4$8$1(VideoDetailShortVideoViewHolderV4$8 var1, VideoEntity var2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = var1;
            args[1] = var2;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // Reached only when the hook does not take over construction.
        this.this$1 = var1;
        this.val$entity = var2;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The local like state and count were already set by the caller, so this success path
            // only sends the log.
            KPILog.sendLikeLog(this.val$entity.videoStatisticsEntity.tab, this.val$entity.contentTag, this.val$entity.vid, this.val$entity.url, "video", "play_zone", this.val$entity.itemPosition, this.val$entity.refreshTimeStampMs, this.val$entity.videoStatisticsEntity.preTab);
        }
    }

    @Override
    public void onFailure() {
        Interceptable interceptable = $ic;
        // Failure leaves the like flag, count and button that the caller already set unchanged.
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            return;
        }
    }
}
