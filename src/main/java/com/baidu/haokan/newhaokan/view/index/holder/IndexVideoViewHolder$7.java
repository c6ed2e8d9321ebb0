/*
 * Handles the like button of a feed video item and updates the UI and stats without waiting for
 * the server. liked builds a LikeEntity from the holder's video entity and sends a like request
 * with a $7$1 callback. unLiked sends an unlike request with a $7$2 callback. Right after sending,
 * both methods change isLike and likeNum on the entity and redraw the count text. Both then send a
 * click log and call IndexFeedLogic.isFeedSmallVideoPlayable with the entity, ignoring its return
 * value. Those callbacks only log on success and do nothing on failure, so the local change is
 * never reverted.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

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

public class IndexVideoViewHolder$7 implements LikeListener {
    // Set by the Titan hotfix runtime to route calls into a patch.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexVideoViewHolder this$0;

    public IndexVideoViewHolder$7(IndexVideoViewHolder holder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = holder;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this$0 = holder;
    }

    @Override
    public void liked(LikeButton likeButton) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, likeButton) == null) {
            // Copies the fields the like store needs (url, title, author, cover, read count,
            // duration, vid, bs, play-count text) from the current entity.
            LikeEntity likeEntity = new LikeEntity();
            likeEntity.setUrl(this$0.videoEntity.vEntity.url);
            likeEntity.setTitle(this$0.videoEntity.vEntity.title);
            likeEntity.setAuthor(this$0.videoEntity.vEntity.author);
            likeEntity.setCoversrc(this$0.videoEntity.vEntity.cover_src);
            likeEntity.setReadnum(this$0.videoEntity.vEntity.read_num);
            likeEntity.setDuration(this$0.videoEntity.vEntity.duration);
            likeEntity.setVid(this$0.videoEntity.vEntity.vid);
            likeEntity.setBs(this$0.videoEntity.vEntity.bs);
            likeEntity.setPlayCntText(this$0.videoEntity.vEntity.playcntText);
            // The request is sent before the local state is changed. The count below does not
            // depend on whether the request succeeds.
            LikeManager.getInstance(IndexVideoViewHolder.getLikeManagerContext(this$0)).like(IndexVideoViewHolder.getLikeContext(this$0), likeEntity, this$0.videoEntity.vEntity, new IndexVideoViewHolder$7$1(this));
            this$0.videoEntity.vEntity.isLike = true;
            // The count has no upper clamp. For example, 9 becomes 10 and is shown through
            // CoverImageLoader.formatCount.
            this$0.videoEntity.vEntity.likeNum = this$0.videoEntity.vEntity.likeNum + 1;
            IndexVideoViewHolder.getLikeCountView(this$0).setText(CoverImageLoader.formatCount(this$0.videoEntity.vEntity.likeNum));
            // Records that the user has liked a feed item at least once. The value is never set
            // back to false here.
            PreferenceUtils2.putBoolean("feed_praise", true);
            // The url is encoded before it goes into the click log. The log is sent whether or not
            // the like request succeeds.
            KPILog.sendClickLog("like", UrlUtils.encodeUrl(this$0.videoEntity.vEntity.url), this$0.videoEntity.mTab, this$0.videoEntity.tag);
            IndexFeedLogic.getInstance().isFeedSmallVideoPlayable(this$0.videoEntity);
        }
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, likeButton) == null) {
            this$0.videoEntity.vEntity.isLike = false;
            // The count is decremented and then clamped. For example, 0 becomes -1 and is reset to
            // 0, so the entity never keeps a negative count.
            this$0.videoEntity.vEntity.likeNum = this$0.videoEntity.vEntity.likeNum - 1;
            if (this$0.videoEntity.vEntity.likeNum < 0) {
                this$0.videoEntity.vEntity.likeNum = 0;
            }
            // The unlike request takes the entity itself and no LikeEntity. It is sent after the
            // local count has already been lowered.
            LikeManager.getInstance(IndexVideoViewHolder.getUnlikeManagerContext(this$0)).unlike(IndexVideoViewHolder.getUnlikeContext(this$0), this$0.videoEntity.vEntity, new IndexVideoViewHolder$7$2(this));
            // A count of 0 shows the feed_praise_button_text label instead of a number. For
            // example, 1 drops to 0 and shows the label, while 5 drops to 4 and shows the
            // formatted 4.
            if (this$0.videoEntity.vEntity.likeNum <= 0) {
                IndexVideoViewHolder.getLikeCountView(this$0).setText(R.string.feed_praise_button_text);
            } else {
                IndexVideoViewHolder.getLikeCountView(this$0).setText(CoverImageLoader.formatCount(this$0.videoEntity.vEntity.likeNum));
            }
            KPILog.sendClickLog("dislike", UrlUtils.encodeUrl(this$0.videoEntity.vEntity.url), this$0.videoEntity.mTab, this$0.videoEntity.tag);
            IndexFeedLogic.getInstance().isFeedSmallVideoPlayable(this$0.videoEntity);
        }
    }
}
