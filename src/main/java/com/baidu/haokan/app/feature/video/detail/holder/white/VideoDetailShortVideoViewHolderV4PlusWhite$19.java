/*
 * Handles a recommendation load for the detail holder but ignores the list in the loaded state and
 * shows the list captured at construction in val$entities instead. It turns off the holder's
 * recommend-loading state, then passes the reset flag, that captured list and the tab string to
 * setRecommendView.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import com.baidu.haokan.newhaokan.logic.feed.CommentCallback;
import com.baidu.haokan.newhaokan.logic.feed.VideoFeedState;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

public class VideoDetailShortVideoViewHolderV4PlusWhite$19 implements CommentCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * This is the list supplied when the callback was created, and it is what gets shown whatever
     * the load returns.
     */
    public List val$entities;
    public VideoDetailShortVideoViewHolderV4PlusWhite this$0;

    public VideoDetailShortVideoViewHolderV4PlusWhite$19(VideoDetailShortVideoViewHolderV4PlusWhite this$0, List list) {
        // Titan hotfix hook: an installed patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = this$0;
            args[1] = list;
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
        // The same List object is kept rather than a copy, so later changes made to it through
        // other references show up when the callback fires.
        this.val$entities = list;
    }

    @Override
    public void onCommentLoaded(boolean needRestData, VideoFeedState state, String tab) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{Boolean.valueOf(needRestData), state, tab}) == null) {
            VideoDetailShortVideoViewHolderV4PlusWhite.setRecommendLoading(this.this$0, false);
            // The state is never read, so a null state still leads to setRecommendView being
            // called with val$entities.
            this.this$0.setRecommendView(needRestData, this.val$entities, tab);
        }
    }
}
