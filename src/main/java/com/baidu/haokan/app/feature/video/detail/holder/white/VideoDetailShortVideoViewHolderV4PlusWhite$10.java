/*
 * Reacts to the holder's like button. onLike sends a like request through LikeManager, and
 * onUnlike sends an unlike request. Each method then updates the local entity, the count text and
 * color, the click log and the feed's like state at once. The request is started first, and the
 * local changes follow without waiting for its result. The callbacks $10$1 and $10$2 only log on
 * success, so a failed request does not undo the local update. Both methods read the holder's
 * current videoEntity.vEntity and use holder accessors for the contexts, hosts and count view, so
 * the holder must have an entity bound before the button is pressed.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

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

public class VideoDetailShortVideoViewHolderV4PlusWhite$10 implements LikeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public VideoDetailShortVideoViewHolderV4PlusWhite this$0;

    public VideoDetailShortVideoViewHolderV4PlusWhite$10(VideoDetailShortVideoViewHolderV4PlusWhite videoDetailShortVideoViewHolderV4PlusWhite) {
        Interceptable interceptable = $ic;
        // A Titan patch may take over initialization
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{videoDetailShortVideoViewHolderV4PlusWhite};
            interceptable.invokeUnInit(65536, newInitContext);
            int flags = newInitContext.flag;
            if ((flags & 1) != 0) {
                int superCallFlag = flags & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = videoDetailShortVideoViewHolderV4PlusWhite;
    }

    @Override // com.baidu.haokan.widget.likebutton.LikeListener
    public void onLike(LikeButton likeButton) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, likeButton) == null) {
            // Copies the display fields LikeManager receives with the request. The full vEntity is
            // also passed separately.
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
            // The like is requested before the local state changes below. Its $10$1 callback only
            // sends a statistics log, so nothing here is rolled back on failure.
            LikeManager.getInstance(VideoDetailShortVideoViewHolderV4PlusWhite.getLikeContext(this.this$0)).like(VideoDetailShortVideoViewHolderV4PlusWhite.getLikeHost(this.this$0), likeEntity, this.this$0.videoEntity.vEntity, new VideoDetailShortVideoViewHolderV4PlusWhite$10$1(this));
            // Optimistic update. For example, likeNum 41 becomes 42, and the counter shows
            // formatCount(42) in the liked color.
            this.this$0.videoEntity.vEntity.isLike = true;
            this.this$0.videoEntity.vEntity.likeNum++;
            VideoDetailShortVideoViewHolderV4PlusWhite.getLikeCountView(this.this$0).setText(CoverImageLoader.formatCount(this.this$0.videoEntity.vEntity.likeNum));
            VideoDetailShortVideoViewHolderV4PlusWhite.getLikeCountView(this.this$0).setTextColor(VideoDetailShortVideoViewHolderV4PlusWhite.getLikeColorContext(this.this$0).getResources().getColor(R.color.color_ff4141));
            // Sets the feed_praise flag to true on every like. Nothing in onUnlike resets it.
            PreferenceUtils2.putBoolean("feed_praise", true);
            // Sends the click log with the "like" action, the encoded video url, the holder's tab
            // and its tag.
            KPILog.sendClickLog("like", UrlUtils.encodeUrl(this.this$0.videoEntity.vEntity.url), this.this$0.videoEntity.mTab, this.this$0.videoEntity.tag);
            // Runs last, so the feed sync sees the already-updated isLike and likeNum.
            IndexFeedLogic.getInstance().syncVideoLikeState(this.this$0.videoEntity);
        }
    }

    @Override // com.baidu.haokan.widget.likebutton.LikeListener
    public void onUnlike(LikeButton likeButton) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, likeButton) == null) {
            // Local state changes before the unlike request here, the reverse of the order in
            // onLike.
            this.this$0.videoEntity.vEntity.isLike = false;
            this.this$0.videoEntity.vEntity.likeNum--;
            // Clamp after the decrement. A count already at 0 drops to -1 and is reset to 0, so a
            // negative count is never kept or shown.
            if (this.this$0.videoEntity.vEntity.likeNum < 0) {
                this.this$0.videoEntity.vEntity.likeNum = 0;
            }
            // The unlike is requested with the adjusted entity. Its $10$2 callback only sends a
            // statistics log.
            LikeManager.getInstance(VideoDetailShortVideoViewHolderV4PlusWhite.getUnlikeContext(this.this$0)).unlike(VideoDetailShortVideoViewHolderV4PlusWhite.getUnlikeHost(this.this$0), this.this$0.videoEntity.vEntity, new VideoDetailShortVideoViewHolderV4PlusWhite$10$2(this));
            // A count of zero shows the placeholder string instead of a number. For example, 1
            // becomes 0 and shows the text, while 5 becomes 4 and shows formatCount(4).
            if (this.this$0.videoEntity.vEntity.likeNum <= 0) {
                VideoDetailShortVideoViewHolderV4PlusWhite.getLikeCountView(this.this$0).setText(R.string.feed_praise_button_text);
            } else {
                VideoDetailShortVideoViewHolderV4PlusWhite.getLikeCountView(this.this$0).setText(CoverImageLoader.formatCount(this.this$0.videoEntity.vEntity.likeNum));
            }
            // Restores the non-liked count color, using the holder's unlike color context.
            VideoDetailShortVideoViewHolderV4PlusWhite.getLikeCountView(this.this$0).setTextColor(VideoDetailShortVideoViewHolderV4PlusWhite.getUnlikeColorContext(this.this$0).getResources().getColor(R.color.color_000000));
            // Sends the same click log as onLike but with the "dislike" action.
            KPILog.sendClickLog("dislike", UrlUtils.encodeUrl(this.this$0.videoEntity.vEntity.url), this.this$0.videoEntity.mTab, this.this$0.videoEntity.tag);
            // Runs after the clamp and the text update, so the feed receives the final,
            // non-negative count.
            IndexFeedLogic.getInstance().syncVideoLikeState(this.this$0.videoEntity);
        }
    }
}
