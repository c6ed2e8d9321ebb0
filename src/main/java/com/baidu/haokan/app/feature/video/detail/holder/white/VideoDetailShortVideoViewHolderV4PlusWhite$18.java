/*
 * Takes the result of a recommendation load for the detail holder and pushes it into the holder's
 * views. It first turns off the holder's recommend-loading state, then hands the loaded
 * VideoEntity list and the tag to setRecommendView. Last, it binds or hides the halo entry view
 * depending on whether the feed state carries footer info.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.logic.feed.CommentCallback;
import com.baidu.haokan.newhaokan.logic.feed.VideoFeedState;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

public class VideoDetailShortVideoViewHolderV4PlusWhite$18 implements CommentCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4PlusWhite this$0;

    public VideoDetailShortVideoViewHolderV4PlusWhite$18(VideoDetailShortVideoViewHolderV4PlusWhite this$0) {
        // Titan hotfix hook: an installed patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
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
    }

    @Override
    public void onCommentLoaded(boolean needResetData, VideoFeedState state, String tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{Boolean.valueOf(needResetData), state, tag}) == null) {
            // This runs before the null check, so the loading state is turned off even when the
            // load produced no state.
            VideoDetailShortVideoViewHolderV4PlusWhite.setRecommendLoading(this.this$0, false);
            if (state != null) {
                List<VideoEntity> list = state.getList();
                this.this$0.setRecommendView(needResetData, list, tag);
                if (state.getFooterInfo() != null) {
                    if (VideoDetailShortVideoViewHolderV4PlusWhite.getHaloEntryView(this.this$0) != null) {
                        // Binds the footer data with the item's tab and vid, using empty strings
                        // for both when itemData is null. It also passes the common area view, the
                        // next-cover container and the literal source "detail".
                        VideoDetailShortVideoViewHolderV4PlusWhite.getHaloEntryView(this.this$0).bindData(this.this$0.itemData != null ? this.this$0.itemData.mTab : "", "", state, this.this$0.itemData != null ? this.this$0.itemData.vEntity.vid : "", VideoDetailShortVideoViewHolderV4PlusWhite.getCommonArea(this.this$0), VideoDetailShortVideoViewHolderV4PlusWhite.getNextCoverContainer(this.this$0), "detail");
                    }
                } else if (VideoDetailShortVideoViewHolderV4PlusWhite.getHaloEntryView(this.this$0) != null) {
                    // Without footer info the halo entry is hidden (8 is View.GONE). A null state
                    // leaves it untouched.
                    VideoDetailShortVideoViewHolderV4PlusWhite.getHaloEntryView(this.this$0).setVisibility(8);
                }
            }
        }
    }
}
