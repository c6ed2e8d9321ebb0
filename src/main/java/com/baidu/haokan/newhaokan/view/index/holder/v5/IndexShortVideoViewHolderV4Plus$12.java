/*
 * Handles the end of a comment load by reading the holder's video list at the moment the callback
 * fires. It hides the loading indicator, then passes the success flag, that current list and the
 * message to setCommendData. The VideoFeedState argument is ignored. Unlike the variant that
 * captures its list at construction, this one keeps only the holder.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import com.baidu.haokan.newhaokan.logic.feed.CommentCallback;
import com.baidu.haokan.newhaokan.logic.feed.VideoFeedState;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexShortVideoViewHolderV4Plus$12 implements CommentCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexShortVideoViewHolderV4Plus holder;

    public IndexShortVideoViewHolderV4Plus$12(IndexShortVideoViewHolderV4Plus indexShortVideoViewHolderV4Plus) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{indexShortVideoViewHolderV4Plus};
            interceptable.invokeUnInit(65536, newInitContext);
            int i2 = newInitContext.flag;
            if ((i2 & 1) != 0) {
                int i3 = i2 & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.holder = indexShortVideoViewHolderV4Plus;
    }

    @Override // com.baidu.haokan.newhaokan.logic.feed.CommentCallback
    public void onCommentLoaded(boolean success, VideoFeedState state, String msg) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{Boolean.valueOf(success), state, msg}) == null) {
            // Hiding comes first on every outcome, so a failed load does not leave the indicator
            // showing.
            IndexShortVideoViewHolderV4Plus.setLoadingVisible(this.holder, false);
            IndexShortVideoViewHolderV4Plus indexShortVideoViewHolderV4Plus = this.holder;
            // getVideoList is called here, at callback time. If the holder's list changed between
            // the request and this reply, the newer list is the one rendered.
            indexShortVideoViewHolderV4Plus.setCommendData(success, IndexShortVideoViewHolderV4Plus.getVideoList(indexShortVideoViewHolderV4Plus), msg);
        }
    }
}
