/*
 * Double-tap handler on the video view that likes the tapped entity once. It copies the entity's
 * fields into a LikeEntity and starts LikeManager.like with a $8$1 callback for logging. Without
 * waiting for that result, it marks the entity liked, raises its count, updates the count text,
 * color and like button, stores the feed_praise preference, and syncs the holder's videoEntity
 * like state into IndexFeedLogic.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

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

public class VideoDetailShortVideoViewHolderV4$8 implements HkVideoView.DoubleClickListener {
    // Titan hotfix hook: when set, a patch may take over the bodies below.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4 this$0;

    public VideoDetailShortVideoViewHolderV4$8(VideoDetailShortVideoViewHolderV4 var1) {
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

    @Override
    public void onDoubleClick(VideoEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, entity) == null) {
            // While isLike stays true, further double taps return here, so the like request and
            // the count increase happen only once.
            if (entity.isLike) {
                return;
            }
            // The LikeEntity carries the display fields (url, title, author, cover, read count,
            // duration, vid, bs, play count text) that the like request receives.
            LikeEntity likeEntity = new LikeEntity();
            likeEntity.setUrl(entity.url);
            likeEntity.setTitle(entity.title);
            likeEntity.setAuthor(entity.author);
            likeEntity.setCoversrc(entity.cover_src);
            likeEntity.setReadnum(entity.read_num);
            likeEntity.setDuration(entity.duration);
            likeEntity.setVid(entity.vid);
            likeEntity.setBs(entity.bs);
            likeEntity.setPlayCntText(entity.playcntText);
            LikeManager.getInstance(VideoDetailShortVideoViewHolderV4.getLikeContext(this.this$0)).like(VideoDetailShortVideoViewHolderV4.getLikeHost(this.this$0), likeEntity, entity, new VideoDetailShortVideoViewHolderV4$8$1(this, entity));
            // Set after like returns, not in the callback, so the UI shows the like immediately
            // whatever the request's outcome.
            entity.isLike = true;
            // Example: a likeNum of 99 becomes 100, and the count view shows it through
            // CoverImageLoader.formatCount.
            ++entity.likeNum;
            VideoDetailShortVideoViewHolderV4.getLikeCountView(this.this$0).setText(CoverImageLoader.formatCount(entity.likeNum));
            // The count text turns to the color_ff4141 resource color.
            VideoDetailShortVideoViewHolderV4.getLikeCountView(this.this$0).setTextColor(VideoDetailShortVideoViewHolderV4.getLikeColorContext(this.this$0).getResources().getColor(R.color.color_ff4141));
            VideoDetailShortVideoViewHolderV4.getLikeButton(this.this$0).setLiked(true);
            // Stored as true on every double tap that gets past the isLike check.
            PreferenceUtils2.putBoolean("feed_praise", true);
            // The sync uses this$0.videoEntity rather than the entity argument.
            IndexFeedLogic.getInstance().syncVideoLikeState(this.this$0.videoEntity);
        }
    }
}
