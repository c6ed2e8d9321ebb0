/*
 * Turns a double tap on the video player into a like. When the tapped video is not yet liked, it
 * builds a LikeEntity from the video's fields and sends the like request through LikeManager with
 * a callback that logs on success. It then updates the video and the holder's like text and button
 * at once, without waiting for the result. Finally it records the feed_praise preference and syncs
 * the like state of the holder's item to the index feed.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class VideoDetailShortVideoViewHolderV4PlusWhite$4 implements HkVideoView.DoubleClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4PlusWhite this$0;

    public VideoDetailShortVideoViewHolderV4PlusWhite$4(VideoDetailShortVideoViewHolderV4PlusWhite this$0) {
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
    public void onDoubleClick(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, videoEntity) == null) {
            // A double tap on a video that is already liked does nothing, so likes never stack.
            if (!videoEntity.isLike) {
                LikeEntity like_entity = new LikeEntity();
                like_entity.setUrl(videoEntity.url);
                like_entity.setTitle(videoEntity.title);
                like_entity.setAuthor(videoEntity.author);
                like_entity.setCoversrc(videoEntity.cover_src);
                like_entity.setReadnum(videoEntity.read_num);
                like_entity.setDuration(videoEntity.duration);
                like_entity.setVid(videoEntity.vid);
                like_entity.setBs(videoEntity.bs);
                like_entity.setPlayCntText(videoEntity.playcntText);
                LikeManager.getInstance(VideoDetailShortVideoViewHolderV4PlusWhite.getLikeManagerContext(this.this$0)).like(VideoDetailShortVideoViewHolderV4PlusWhite.getLikeContext(this.this$0), like_entity, videoEntity, new VideoDetailShortVideoViewHolderV4PlusWhite$4$1(this, videoEntity));
                // These fields are set right after the request is issued, not in the callback.
                // likeNum rises by one, for example from 99 to 100, and
                // CoverImageLoader.formatCount formats it for display.
                videoEntity.isLike = true;
                videoEntity.likeNum++;
                VideoDetailShortVideoViewHolderV4PlusWhite.getLikeText(this.this$0).setText(CoverImageLoader.formatCount(videoEntity.likeNum));
                // The like count text turns to the color_ff4141 resource color, read through the
                // holder's context.
                VideoDetailShortVideoViewHolderV4PlusWhite.getLikeText(this.this$0).setTextColor(VideoDetailShortVideoViewHolderV4PlusWhite.getLikeColorContext(this.this$0).getResources().getColor(R.color.color_ff4141));
                VideoDetailShortVideoViewHolderV4PlusWhite.getLikeButton(this.this$0).setLiked(true);
                // Stores true under the key feed_praise on every new like.
                PreferenceUtils2.putBoolean("feed_praise", true);
                // Passes the holder's itemData, not the tapped videoEntity argument.
                IndexFeedLogic.getInstance().syncVideoLikeState(this.this$0.itemData);
            }
        }
    }
}
