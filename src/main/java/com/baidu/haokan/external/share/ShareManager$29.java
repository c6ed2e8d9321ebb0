/*
 * Like callback that, on success, logs the like through KPILog.sendLikeLog with the source fixed
 * to "more_zone". The other arguments come from the captured VideoEntity. A failed like logs
 * nothing.
 */
package com.baidu.haokan.external.share;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class ShareManager$29 implements LikeManager.LikeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Read only in onSuccess, where it and its videoStatisticsEntity must be non-null or the log
     * call throws NullPointerException.
     */
    public VideoEntity val$videoEntity;

    public ShareManager$29(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        // Titan hotfix hook: a patch may take over the constructor body
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] args = new Object[1];
            initContext.initArgs = args;
            args[0] = videoEntity;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.val$videoEntity = videoEntity;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The fields are read when the callback fires, not at construction, so edits made to
            // the entity in between show up in the log.
            KPILog.sendLikeLog(this.val$videoEntity.videoStatisticsEntity.tab, this.val$videoEntity.contentTag, this.val$videoEntity.vid, this.val$videoEntity.url, this.val$videoEntity.videoType, "more_zone", this.val$videoEntity.itemPosition, this.val$videoEntity.refreshTimeStampMs);
        }
    }

    @Override
    public void onFailure() {
        Interceptable interceptable = $ic;
        // When the hook does not take over, a failed like ends here with no log and no retry.
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
        }
    }
}
