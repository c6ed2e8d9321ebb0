/*
 * Runs after LikeManager reports the result of a like. On success, it sends a like KPI log built
 * from the video entity's statistics tab, content tag, vid, url, video type, item position and
 * refresh time, with the fixed source "inc_zone".
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexMiniVideoViewHolder$7$1 implements LikeManager.LikeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The enclosing like listener; the video entity is reached through its holder when the
     * callback fires, not when the like was made.
     */
    public IndexMiniVideoViewHolder$7 this$1;

    public IndexMiniVideoViewHolder$7$1(IndexMiniVideoViewHolder$7 indexMiniVideoViewHolder$7) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{indexMiniVideoViewHolder$7};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$1 = indexMiniVideoViewHolder$7;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Only logging happens here, because the listener already updated isLike, likeNum and
            // the like text before the request finished.
            KPILog.sendLikeLog(this.this$1.this$0.videoEntity.vEntity.videoStatisticsEntity.tab, this.this$1.this$0.videoEntity.vEntity.contentTag, this.this$1.this$0.videoEntity.vEntity.vid, this.this$1.this$0.videoEntity.vEntity.url, this.this$1.this$0.videoEntity.vEntity.videoType, "inc_zone", this.this$1.this$0.videoEntity.vEntity.itemPosition, this.this$1.this$0.videoEntity.vEntity.refreshTimeStampMs);
        }
    }

    @Override
    public void onFailure() {
        // Nothing is done on failure, so the like state and count already set by the listener
        // remain.
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
        }
    }
}
