/*
 * Comment callback that ends the recommend loading state and then rebuilds the recommend view from
 * the holder's own related-video list. The list inside the incoming VideoFeedState is never read.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

import com.baidu.haokan.newhaokan.logic.feed.CommentCallback;
import com.baidu.haokan.newhaokan.logic.feed.VideoFeedState;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class VideoDetailShortVideoViewHolderV4$6 implements CommentCallback {
    // Titan hotfix hook: when set, a patch may take over the bodies below.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4 this$0;

    @Override
    public void onCommentLoaded(boolean succeed, VideoFeedState videoFeedState, String source) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{succeed, videoFeedState, source}) == null) {
            VideoDetailShortVideoViewHolderV4.setRecommendLoading(this.this$0, false);
            // videoFeedState is ignored, so a null state needs no check here; the list comes from
            // getRelateVideoList at callback time, and succeed and source are passed through
            // unchanged.
            this.this$0.setRecommendView(succeed, VideoDetailShortVideoViewHolderV4.getRelateVideoList(this.this$0), source);
        }
    }

    /**
     * If the hook handles construction (flag bit 1 set), the method returns before this$0 is
     * assigned.
     */
    public VideoDetailShortVideoViewHolderV4$6(VideoDetailShortVideoViewHolderV4 var1) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = var1;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = var1;
    }
}
