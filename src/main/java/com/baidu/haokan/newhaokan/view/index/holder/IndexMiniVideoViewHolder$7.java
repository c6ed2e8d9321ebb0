/*
 * Reacts to the like button for the holder's video. A like builds a LikeEntity from the video
 * entity and passes both to LikeManager.like, while an unlike passes only the video entity to
 * unlike; each attaches a callback that only logs on success. In both cases isLike, likeNum and
 * the like text change at once without waiting for the callback. A click log is then sent and
 * IndexFeedLogic.isFeedSmallVideoPlayable is called with the entity, and its result is not used.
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

public class IndexMiniVideoViewHolder$7 implements LikeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexMiniVideoViewHolder this$0;

    public IndexMiniVideoViewHolder$7(IndexMiniVideoViewHolder indexMiniVideoViewHolder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{indexMiniVideoViewHolder};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = indexMiniVideoViewHolder;
    }

    @Override
    public void onLiked(LikeButton likeButton) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, likeButton) == null) {
            // Copies url, title, author, cover, read count, duration, vid, bs and play-count text
            // from vEntity.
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
            // The request is issued before the local count changes, and the increment below
            // happens whatever the request's outcome.
            LikeManager.getInstance(IndexMiniVideoViewHolder.getHolderContextN(this.this$0)).like(IndexMiniVideoViewHolder.getHolderContextM(this.this$0), entity, this.this$0.videoEntity.vEntity, new IndexMiniVideoViewHolder$7$1(this));
            this.this$0.videoEntity.vEntity.isLike = true;
            // E.g. a likeNum of 9 becomes 10, and the text shows CoverImageLoader.formatCount(10).
            this.this$0.videoEntity.vEntity.likeNum = this.this$0.videoEntity.vEntity.likeNum + 1;
            IndexMiniVideoViewHolder.getLikeText(this.this$0).setText(CoverImageLoader.formatCount(this.this$0.videoEntity.vEntity.likeNum));
            // Stores true under the "feed_praise" preference key on every like.
            PreferenceUtils2.putBoolean("feed_praise", true);
            // The url is encoded with UrlUtils before logging; the action is "like" here and
            // "dislike" on unlike.
            KPILog.sendClickLog("like", UrlUtils.encodeUrl(this.this$0.videoEntity.vEntity.url), this.this$0.videoEntity.mTab, this.this$0.videoEntity.tag);
            IndexFeedLogic.getInstance().isFeedSmallVideoPlayable(this.this$0.videoEntity);
        }
    }

    @Override
    public void onUnliked(LikeButton likeButton) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, likeButton) == null) {
            this.this$0.videoEntity.vEntity.isLike = false;
            this.this$0.videoEntity.vEntity.likeNum = this.this$0.videoEntity.vEntity.likeNum - 1;
            // Clamped at zero, so unliking at a count of 0 gives 0 rather than -1.
            if (this.this$0.videoEntity.vEntity.likeNum < 0) {
                this.this$0.videoEntity.vEntity.likeNum = 0;
            }
            LikeManager.getInstance(IndexMiniVideoViewHolder.getHolderContextQ(this.this$0)).unlike(IndexMiniVideoViewHolder.getHolderContextP(this.this$0), this.this$0.videoEntity.vEntity, new IndexMiniVideoViewHolder$7$2(this));
            // At zero the text falls back to the feed_praise_button_text label instead of a
            // number. E.g. going from 1 to 0 shows the label, and going from 5 to 4 shows
            // formatCount(4).
            if (this.this$0.videoEntity.vEntity.likeNum <= 0) {
                IndexMiniVideoViewHolder.getLikeText(this.this$0).setText(R.string.feed_praise_button_text);
            } else {
                IndexMiniVideoViewHolder.getLikeText(this.this$0).setText(CoverImageLoader.formatCount(this.this$0.videoEntity.vEntity.likeNum));
            }
            KPILog.sendClickLog("dislike", UrlUtils.encodeUrl(this.this$0.videoEntity.vEntity.url), this.this$0.videoEntity.mTab, this.this$0.videoEntity.tag);
            IndexFeedLogic.getInstance().isFeedSmallVideoPlayable(this.this$0.videoEntity);
        }
    }
}
