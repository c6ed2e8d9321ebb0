/*
 * Reacts to the holder's like button. A like builds a LikeEntity from the current video and sends
 * it through LikeManager with a callback that only logs. It then updates the local like flag,
 * count, label text and colour, stores a preference flag and sends a click log. A dislike lowers
 * the local flag and count first, sends the unlike with its own logging callback, then updates the
 * label and logs. In both paths the local state is changed here without waiting for the callback,
 * and the feed logic is consulted about the video at the end.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.rm.utils.PreferenceUtils;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class VideoDetailShortVideoViewHolderV4Plus$15 implements LikeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4Plus this$0;

    public VideoDetailShortVideoViewHolderV4Plus$15(VideoDetailShortVideoViewHolderV4Plus videoDetailShortVideoViewHolderV4Plus) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{videoDetailShortVideoViewHolderV4Plus};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = videoDetailShortVideoViewHolderV4Plus;
    }

    @Override
    public void onLike(LikeButton likeButton) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, likeButton) == null) {
            // Copies the fields LikeManager receives for the liked video; vEntity itself is passed
            // alongside it.
            LikeEntity likeEntity = new LikeEntity();
            likeEntity.setUrl(this.this$0.videoEntity.vEntity.url);
            likeEntity.setTitle(this.this$0.videoEntity.vEntity.title);
            likeEntity.setAuthor(this.this$0.videoEntity.vEntity.author);
            likeEntity.setCoversrc(this.this$0.videoEntity.vEntity.cover_src);
            likeEntity.setReadnum(this.this$0.videoEntity.vEntity.read_num);
            likeEntity.setDuration(this.this$0.videoEntity.vEntity.duration);
            likeEntity.setVid(this.this$0.videoEntity.vEntity.vid);
            likeEntity.setBs(this.this$0.videoEntity.vEntity.bs);
            likeEntity.setPlayCntText(this.this$0.videoEntity.vEntity.playcntText);
            // The callback only logs, so it does not undo the local changes below if the request
            // fails.
            LikeManager.getInstance(VideoDetailShortVideoViewHolderV4Plus.getLikeContext(this.this$0)).like(VideoDetailShortVideoViewHolderV4Plus.getLikeCaller(this.this$0), likeEntity, this.this$0.videoEntity.vEntity, new VideoDetailShortVideoViewHolderV4Plus$15$1(this));
            this.this$0.videoEntity.vEntity.isLike = true;
            // Counted locally: 12 likes become 13, and the label shows formatCount(13).
            this.this$0.videoEntity.vEntity.likeNum++;
            VideoDetailShortVideoViewHolderV4Plus.getLikeCountView(this.this$0).setText(CoverImageLoader.formatCount(this.this$0.videoEntity.vEntity.likeNum));
            VideoDetailShortVideoViewHolderV4Plus.getLikeCountView(this.this$0).setTextColor(VideoDetailShortVideoViewHolderV4Plus.getLikedColorContext(this.this$0).getResources().getColor(R.color.color_ff4141));
            // Records under "feed_praise" that a like was made; the dislike path never clears it.
            PreferenceUtils.putBoolean("feed_praise", true);
            KPILog.sendClickLog("like", UrlUtils.encodeUrl(this.this$0.videoEntity.vEntity.url), this.this$0.videoEntity.mTab, this.this$0.videoEntity.tag);
            // The returned value is not used.
            IndexFeedLogic.getInstance().isFeedSmallVideoPlayable(this.this$0.videoEntity);
        }
    }

    @Override
    public void onDislike(LikeButton likeButton) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, likeButton) == null) {
            this.this$0.videoEntity.vEntity.isLike = false;
            // Decremented before clamping, so 0 becomes -1 and is reset to 0 below.
            this.this$0.videoEntity.vEntity.likeNum--;
            if (this.this$0.videoEntity.vEntity.likeNum < 0) {
                this.this$0.videoEntity.vEntity.likeNum = 0;
            }
            // Sent after clamping, with the entity already holding the lowered count.
            LikeManager.getInstance(VideoDetailShortVideoViewHolderV4Plus.getUnlikeContext(this.this$0)).unlike(VideoDetailShortVideoViewHolderV4Plus.getUnlikeCaller(this.this$0), this.this$0.videoEntity.vEntity, new VideoDetailShortVideoViewHolderV4Plus$15$2(this));
            // A count of 0 shows the placeholder string, and 1 or more shows the formatted count;
            // 5 likes become 4 and show formatCount(4).
            if (this.this$0.videoEntity.vEntity.likeNum <= 0) {
                VideoDetailShortVideoViewHolderV4Plus.getLikeCountView(this.this$0).setText(R.string.feed_praise_button_text);
            } else {
                VideoDetailShortVideoViewHolderV4Plus.getLikeCountView(this.this$0).setText(CoverImageLoader.formatCount(this.this$0.videoEntity.vEntity.likeNum));
            }
            // The colour comes from the unliked colour context and the color_ccffffff resource,
            // not the context used on like.
            VideoDetailShortVideoViewHolderV4Plus.getLikeCountView(this.this$0).setTextColor(VideoDetailShortVideoViewHolderV4Plus.getUnlikedColorContext(this.this$0).getResources().getColor(R.color.color_ccffffff));
            KPILog.sendClickLog("dislike", UrlUtils.encodeUrl(this.this$0.videoEntity.vEntity.url), this.this$0.videoEntity.mTab, this.this$0.videoEntity.tag);
            IndexFeedLogic.getInstance().isFeedSmallVideoPlayable(this.this$0.videoEntity);
        }
    }
}
