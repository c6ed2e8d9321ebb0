/*
 * Acts as the completion callback that the like-button listener in
 * IndexMiniVideoHolderAutoPlayTest$10 passes to LikeManager.unlike. On success it sends the
 * cancel-like statistics log built from the holder's video entity, reached through this$1.this$0.
 * On failure it does nothing beyond the interceptor check.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexMiniVideoHolderAutoPlayTest$10$2 implements LikeManager.LikeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The listener that created this callback; all logged values are read through it when
     * onSuccess runs.
     */
    public IndexMiniVideoHolderAutoPlayTest$10 this$1;

    public IndexMiniVideoHolderAutoPlayTest$10$2(IndexMiniVideoHolderAutoPlayTest$10 indexMiniVideoHolderAutoPlayTest$10) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{indexMiniVideoHolderAutoPlayTest$10};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$1 = indexMiniVideoHolderAutoPlayTest$10;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Uses the same fields and the fixed "video" and "inc_zone" values as the like log,
            // but goes to sendCancekLikeLog.
            KPILog.sendCancekLikeLog(this.this$1.this$0.videoEntity.vEntity.videoStatisticsEntity.tab, this.this$1.this$0.videoEntity.vEntity.contentTag, this.this$1.this$0.videoEntity.vEntity.vid, this.this$1.this$0.videoEntity.vEntity.url, "video", "inc_zone", this.this$1.this$0.videoEntity.vEntity.itemPosition, this.this$1.this$0.videoEntity.vEntity.refreshTimeStampMs);
        }
    }

    @Override
    public void onFailure() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // A failed unlike leaves the already lowered likeNum and the cleared isLike as they
            // are and sends no log.
            return;
        }
    }
}
