/*
 * Receives the result of a follow or unfollow request for the holder's video. On success it writes
 * the requested state, captured at construction, into the entity's isSubcribe flag, refreshes the
 * follow view and sends a follow-click statistic. On failure it only refreshes the follow view and
 * leaves the flag as it was.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.newhaokan.view.index.uiutils.FollowClickStats;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4$10 implements SubscribeModel.SubscribeCallback2 {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4 this$0;
    /**
     * State to apply when the request succeeds; true means followed, false means not followed.
     */
    public boolean val$result;

    public VideoDetailShortVideoViewHolderV4$10(VideoDetailShortVideoViewHolderV4 this$0, boolean z) {
        Interceptable interceptable = $ic;
        // Both constructor arguments are packed into an InitContext for an installed
        // interceptable, which may take over initialization and leave both fields unset.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] os = new Object[2];
            context.initArgs = os;
            os[0] = this$0;
            os[1] = z;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
        this.val$result = z;
    }

    @Override // com.baidu.haokan.app.feature.subscribe.model.SubscribeModel.SubscribeCallback2
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // The flag is written first, so updateFollowView and the statistics call both run
            // after the entity already holds the new state.
            this.this$0.videoEntity.vEntity.isSubcribe = this.val$result;
            VideoDetailShortVideoViewHolderV4.updateFollowView(this.this$0);
            FollowClickStats.getInstance().sendFollowClickWithEntry(this.this$0.videoEntity, this.this$0.videoEntity.vEntity);
            return;
        }
    }

    @Override // com.baidu.haokan.app.feature.subscribe.model.SubscribeModel.SubscribeCallback2
    public void onFailed(String msg) {
        Interceptable interceptable = $ic;
        // The failure message goes only to the interceptable check; the body ignores it.
        if (interceptable == null || interceptable.invokeL(1048576, this, msg) == null) {
            // Refreshes the view without changing isSubcribe, so the entity keeps its state from
            // before the request.
            VideoDetailShortVideoViewHolderV4.updateFollowView(this.this$0);
            return;
        }
    }
}
