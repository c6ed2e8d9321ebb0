/*
 * Handles the holder's like button. onLiked fills a LikeEntity from the current video and sends it
 * through LikeManager with a callback that logs on success. It then marks the entity liked, raises
 * its count, shows the count in the liked color, records a "feed_praise" preference, sends a click
 * log and syncs the like state to the feed. onUnliked reverses this: it unmarks the entity, lowers
 * the count with a floor of zero, requests the unlike, and shows the label or the count in the
 * unliked color before logging and syncing. Local state changes at once and is not tied to the
 * request outcome.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class VideoDetailShortVideoViewHolderV4$15 implements LikeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4 this$0;

    /**
     * An installed interceptable receives the holder and may take over construction, in which case
     * this$0 is not assigned.
     */
    public VideoDetailShortVideoViewHolderV4$15(VideoDetailShortVideoViewHolderV4 this$0) {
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

    @Override // com.baidu.haokan.widget.likebutton.LikeListener
    public void onLiked(LikeButton likeButton) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, likeButton) == null) {
            // The LikeEntity is filled field by field from vEntity before being handed to
            // LikeManager.
            LikeEntity entity = new LikeEntity();
            entity.setUrl(this.this$0.videoEntity.vEntity.url);
            entity.setTitle(this.this$0.videoEntity.vEntity.title);
            entity.setAuthor(this.this$0.videoEntity.vEntity.author);
            entity.setCoversrc(this.this$0.videoEntity.vEntity.cover_src);
            entity.setReadnum(this.this$0.videoEntity.vEntity.read_num);
            entity.setDuration(this.this$0.videoEntity.vEntity.duration);
            entity.setVid(this.this$0.videoEntity.vEntity.vid);
            entity.setBs(this.this$0.videoEntity.vEntity.bs);
            entity.setPlayCntText(this.this$0.videoEntity.vEntity.playcntText);
            // The request is issued before isLike and likeNum change; the callback only logs, so
            // the UI updates below run whatever the request's outcome.
            LikeManager.getInstance(VideoDetailShortVideoViewHolderV4.getLikeManagerContext(this.this$0)).like(VideoDetailShortVideoViewHolderV4.getLikeActivity(this.this$0), entity, this.this$0.videoEntity.vEntity, new VideoDetailShortVideoViewHolderV4$15$1(this));
            this.this$0.videoEntity.vEntity.isLike = true;
            // The count goes up by one locally, for example from 99 to 100, and the new value is
            // shown through formatCount.
            this.this$0.videoEntity.vEntity.likeNum = this.this$0.videoEntity.vEntity.likeNum + 1;
            VideoDetailShortVideoViewHolderV4.getLikeTextView(this.this$0).setText(CoverImageLoader.formatCount(this.this$0.videoEntity.vEntity.likeNum));
            VideoDetailShortVideoViewHolderV4.getLikeTextView(this.this$0).setTextColor(VideoDetailShortVideoViewHolderV4.getLikeTextContext(this.this$0).getResources().getColor(R.color.color_ff4141));
            // Records that a like has happened; onUnliked never clears this preference.
            PreferenceUtils2.putBoolean("feed_praise", true);
            KPILog.sendClickLog("like", UrlUtils.encodeUrl(this.this$0.videoEntity.vEntity.url), this.this$0.videoEntity.mTab, this.this$0.videoEntity.tag);
            // Called after the flag, count and text are updated, so the feed receives the
            // already-changed entity.
            IndexFeedLogic.getInstance().syncVideoLikeState(this.this$0.videoEntity);
            return;
        }
    }

    @Override // com.baidu.haokan.widget.likebutton.LikeListener
    public void onUnliked(LikeButton likeButton) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, likeButton) == null) {
            this.this$0.videoEntity.vEntity.isLike = false;
            // Decrement, then clamp: a count of 5 becomes 4, and a count of 0 would become -1 and
            // is reset to 0.
            this.this$0.videoEntity.vEntity.likeNum = this.this$0.videoEntity.vEntity.likeNum - 1;
            if (this.this$0.videoEntity.vEntity.likeNum < 0) {
                this.this$0.videoEntity.vEntity.likeNum = 0;
            }
            // Unlike the like path, the request here is made after the local flag and count have
            // already changed.
            LikeManager.getInstance(VideoDetailShortVideoViewHolderV4.getUnlikeManagerContext(this.this$0)).unlike(VideoDetailShortVideoViewHolderV4.getUnlikeActivity(this.this$0), this.this$0.videoEntity.vEntity, new VideoDetailShortVideoViewHolderV4$15$2(this));
            // At zero the placeholder label replaces the number, so a video with no likes shows
            // text rather than a formatted 0.
            if (this.this$0.videoEntity.vEntity.likeNum <= 0) {
                VideoDetailShortVideoViewHolderV4.getLikeTextView(this.this$0).setText(R.string.feed_praise_button_text);
            } else {
                VideoDetailShortVideoViewHolderV4.getLikeTextView(this.this$0).setText(CoverImageLoader.formatCount(this.this$0.videoEntity.vEntity.likeNum));
            }
            // Text goes back to the unliked color whichever branch set the text.
            VideoDetailShortVideoViewHolderV4.getLikeTextView(this.this$0).setTextColor(VideoDetailShortVideoViewHolderV4.getUnlikeTextContext(this.this$0).getResources().getColor(R.color.color_ccffffff));
            KPILog.sendClickLog("dislike", UrlUtils.encodeUrl(this.this$0.videoEntity.vEntity.url), this.this$0.videoEntity.mTab, this.this$0.videoEntity.tag);
            IndexFeedLogic.getInstance().syncVideoLikeState(this.this$0.videoEntity);
            return;
        }
    }
}
