/*
 * Double-tap handler on the video view that likes the tapped video. If the video is not yet liked,
 * it copies the video's fields into a LikeEntity and asks the LikeManager singleton to like it,
 * passing a result callback. Without waiting for the result, it marks the entity liked, increments
 * its count and updates the holder's count text, count colour and like button. It then stores a
 * feed_praise preference flag and asks IndexFeedLogic to sync the like state of the holder's
 * current video entity.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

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

public class VideoDetailShortVideoViewHolderV4Plus$8 implements HkVideoView.DoubleClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4Plus this$0;

    public VideoDetailShortVideoViewHolderV4Plus$8(VideoDetailShortVideoViewHolderV4Plus this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{this$0};
            interceptable.invokeUnInit(65536, newInitContext);
            int newInitFlag = newInitContext.flag;
            if ((newInitFlag & 1) != 0) {
                int superFlag = newInitFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override
    public void onDoubleClick(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, videoEntity) == null) {
            // Double tap only likes, it never removes an existing like
            if (!videoEntity.isLike) {
                LikeEntity entity = new LikeEntity();
                entity.setUrl(videoEntity.url);
                entity.setTitle(videoEntity.title);
                entity.setAuthor(videoEntity.author);
                entity.setCoversrc(videoEntity.cover_src);
                entity.setReadnum(videoEntity.read_num);
                entity.setDuration(videoEntity.duration);
                entity.setVid(videoEntity.vid);
                entity.setBs(videoEntity.bs);
                entity.setPlayCntText(videoEntity.playcntText);
                // The request and the local update below are independent. The UI changes right
                // away, and the callback passed here only logs a success and never revisits these
                // changes.
                LikeManager.getInstance(VideoDetailShortVideoViewHolderV4Plus.getAppContext(this.this$0)).like(VideoDetailShortVideoViewHolderV4Plus.getLikeContext(this.this$0), entity, videoEntity, new VideoDetailShortVideoViewHolderV4Plus$8$1(this, videoEntity));
                // Setting isLike makes later double taps on the same entity skip this block, so
                // repeated double taps add one like, not several.
                videoEntity.isLike = true;
                // For example, a video with likeNum 999 shows the formatted count for 1000 at
                // once, produced by CoverImageLoader.formatCount.
                videoEntity.likeNum++;
                VideoDetailShortVideoViewHolderV4Plus.getLikeCountView(this.this$0).setText(CoverImageLoader.formatCount(videoEntity.likeNum));
                VideoDetailShortVideoViewHolderV4Plus.getLikeCountView(this.this$0).setTextColor(VideoDetailShortVideoViewHolderV4Plus.getItemContext(this.this$0).getResources().getColor(R.color.color_ff4141));
                VideoDetailShortVideoViewHolderV4Plus.getLikeButton(this.this$0).setLiked(true);
                PreferenceUtils2.putBoolean("feed_praise", true);
                // Syncs the holder's own videoEntity field, not the videoEntity argument; the two
                // are the same object only when the view reports the holder's current video.
                IndexFeedLogic.getInstance().syncVideoLikeState(this.this$0.videoEntity);
            }
        }
    }
}
