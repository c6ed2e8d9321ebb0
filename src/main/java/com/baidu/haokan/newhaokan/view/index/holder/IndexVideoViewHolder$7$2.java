/*
 * Callback for an unlike request started by the holder's like listener. On success it sends a
 * cancel-like log with the same arguments as the like log: tab, content tag, vid, url, "video",
 * "inc_zone", item position and refresh timestamp. A failed request does nothing, so the like
 * state the listener already cleared locally stays cleared.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexVideoViewHolder$7$2 implements LikeManager.LikeCallback {
    // Set by the Titan hotfix runtime to route calls into a patch.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The enclosing like listener. The entity it leads to is the one the holder holds when the
     * callback fires.
     */
    public IndexVideoViewHolder$7 this$1;

    public IndexVideoViewHolder$7$2(IndexVideoViewHolder$7 listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = listener;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$1 = listener;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // All values are read at callback time from the holder's current videoEntity, not
            // captured when the unlike was sent.
            KPILog.sendCancekLikeLog(this$1.this$0.videoEntity.vEntity.videoStatisticsEntity.tab, this$1.this$0.videoEntity.vEntity.contentTag, this$1.this$0.videoEntity.vEntity.vid, this$1.this$0.videoEntity.vEntity.url, "video", "inc_zone", this$1.this$0.videoEntity.vEntity.itemPosition, this$1.this$0.videoEntity.vEntity.refreshTimeStampMs);
        }
    }

    @Override
    public void onFailure() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Failure is ignored; isLike and likeNum keep the values set before the request.
            return;
        }
    }
}
