/*
 * A comment-load callback bound to one holder and one recommend list. When loading finishes, it
 * clears the holder's recommend-loading flag and hands the success flag, the captured list and the
 * message back to the holder's setRecommendView. The constructor only stores both references,
 * unless an installed Interceptable claims construction first.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import com.baidu.haokan.newhaokan.logic.feed.CommentCallback;
import com.baidu.haokan.newhaokan.logic.feed.VideoFeedState;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

public class VideoDetailShortVideoViewHolderV4Plus$5 implements CommentCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public List val$recommendList;
    public VideoDetailShortVideoViewHolderV4Plus this$0;

    public VideoDetailShortVideoViewHolderV4Plus$5(VideoDetailShortVideoViewHolderV4Plus this$0, List recommendList) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$0, recommendList};
            interceptable.invokeUnInit(65536, newInitContext);
            int newInitFlag = newInitContext.flag;
            // If an installed Interceptable sets bit 1 of the context flag, it runs the
            // constructor body itself and the two fields below are not assigned here.
            if ((newInitFlag & 1) != 0) {
                int superFlag = newInitFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
        this.val$recommendList = recommendList;
    }

    @Override
    public void onCommentLoaded(boolean isSuccess, VideoFeedState videoFeedState, String msg) {
        Interceptable interceptable = $ic;
        // When an installed Interceptable returns a non-null result for this call, the default
        // body is skipped entirely, including the flag reset.
        if (interceptable != null && interceptable.invokeCommon(1048576, this, new Object[]{Boolean.valueOf(isSuccess), videoFeedState, msg}) != null) {
            return;
        }
        // Runs for success and failure alike, and before setRecommendView is called.
        VideoDetailShortVideoViewHolderV4Plus.setRecommendLoading(this.this$0, false);
        // The list is the one captured at construction, so replacing the holder's list later does
        // not change which list this callback passes on.
        this.this$0.setRecommendView(isSuccess, this.val$recommendList, msg);
    }
}
