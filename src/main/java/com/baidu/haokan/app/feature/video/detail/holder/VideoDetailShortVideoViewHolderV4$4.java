/*
 * Callback for a related-video load. It first ends the holder's recommend loading state. When a
 * VideoFeedState is present, it hands that state's list, the success flag and the source to
 * setRecommendView.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.logic.feed.CommentCallback;
import com.baidu.haokan.newhaokan.logic.feed.VideoFeedState;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

public class VideoDetailShortVideoViewHolderV4$4 implements CommentCallback {
    // Titan hotfix hook: when set, a patch may take over the bodies below.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4 this$0;

    @Override
    public void onCommentLoaded(boolean succeed, VideoFeedState videoFeedState, String source) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{succeed, videoFeedState, source}) == null) {

            // Cleared before the null check, so even a null state ends the loading state.
            VideoDetailShortVideoViewHolderV4.setRecommendLoading(this.this$0, false);

            // With a null state, setRecommendView is not called, and the recommend view keeps
            // whatever it showed before.
            if (videoFeedState == null) {
                return;
            }

            List<VideoEntity> relateVideoList = videoFeedState.getList();

            // succeed is forwarded unchanged, so setRecommendView receives the list even when
            // succeed is false.
            this.this$0.setRecommendView(succeed, relateVideoList, source);
        }
    }

    /**
     * Same construction rule as the other callbacks: if the hook takes over (flag bit 1), this$0
     * is not assigned here.
     */
    public VideoDetailShortVideoViewHolderV4$4(VideoDetailShortVideoViewHolderV4 var1) {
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
