/*
 * Receives the outcome of a subscribe request for the holder's video. The wanted state is captured
 * at construction in val$result. On success it is written into the video entity, and then the
 * holder refreshes its subscribe view and sends follow-click stats. On failure the view is
 * refreshed without touching the stored state.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.newhaokan.view.index.uiutils.FollowClickStats;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4Plus$11 implements SubscribeModel.SubscribeCallback2 {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4Plus this$0;
    /**
     * Target subscribe state captured when the request was made; it is applied only if the request
     * succeeds.
     */
    public boolean val$result;

    public VideoDetailShortVideoViewHolderV4Plus$11(VideoDetailShortVideoViewHolderV4Plus videoDetailShortVideoViewHolderV4Plus, boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{videoDetailShortVideoViewHolderV4Plus, Boolean.valueOf(z)};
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
        this.this$0 = videoDetailShortVideoViewHolderV4Plus;
        this.val$result = z;
    }

    @Override
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // Written before refreshSubscribeState so the refresh reads the new state; vEntity
            // must be non-null here.
            this.this$0.videoEntity.vEntity.isSubcribe = this.val$result;
            VideoDetailShortVideoViewHolderV4Plus.refreshSubscribeState(this.this$0);
            FollowClickStats.getInstance().sendFollowClickWithEntry(this.this$0.videoEntity, this.this$0.videoEntity.vEntity);
        }
    }

    @Override
    public void onFailed(String str) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, str) == null) {
            // isSubcribe is left as it was, so the refresh shows the state from before the
            // request.
            VideoDetailShortVideoViewHolderV4Plus.refreshSubscribeState(this.this$0);
        }
    }
}
