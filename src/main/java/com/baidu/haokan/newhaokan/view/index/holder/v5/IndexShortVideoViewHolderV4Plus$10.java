/*
 * Handles the end of a comment load using a list captured when this callback was created. It hides
 * the holder's loading indicator, then passes the success flag, that captured list and the message
 * to setRecommendView. The VideoFeedState argument is never read, so what is rendered depends on
 * the captured list, not on anything delivered with the callback.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import com.baidu.haokan.newhaokan.logic.feed.CommentCallback;
import com.baidu.haokan.newhaokan.logic.feed.VideoFeedState;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

public class IndexShortVideoViewHolderV4Plus$10 implements CommentCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexShortVideoViewHolderV4Plus holder;
    /**
     * Holds the list reference passed in at construction. onCommentLoaded forwards it unchanged,
     * so a list the holder swaps in later is not the one rendered.
     */
    public List items;

    public IndexShortVideoViewHolderV4Plus$10(IndexShortVideoViewHolderV4Plus indexShortVideoViewHolderV4Plus, List list) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{indexShortVideoViewHolderV4Plus, list};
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
        this.items = list;
    }

    @Override // com.baidu.haokan.newhaokan.logic.feed.CommentCallback
    public void onCommentLoaded(boolean success, VideoFeedState state, String msg) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{Boolean.valueOf(success), state, msg}) == null) {
            // The indicator is hidden before rendering on both success and failure, so neither
            // outcome leaves it visible.
            IndexShortVideoViewHolderV4Plus.setLoadingVisible(this.holder, false);
            this.holder.setRecommendView(success, this.items, msg);
        }
    }
}
