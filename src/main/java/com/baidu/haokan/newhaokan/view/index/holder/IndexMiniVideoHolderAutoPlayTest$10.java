/*
 * Handles the holder's like button. onLike builds a LikeEntity from the holder's
 * videoEntity.vEntity and starts LikeManager.like with the IndexMiniVideoHolderAutoPlayTest$10$1
 * callback. It then changes the local like state and count, refreshes the count label and sends
 * logs. onUnlike lowers the count, starts LikeManager.unlike with the
 * IndexMiniVideoHolderAutoPlayTest$10$2 callback and updates the label the same way. Both handlers
 * change the UI right away without waiting for the request result, and both finish by calling
 * IndexFeedLogic.isFeedSmallVideoPlayable with the holder's videoEntity.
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

public class IndexMiniVideoHolderAutoPlayTest$10 implements LikeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The holder whose videoEntity, like-count view and LikeManager contexts both handlers use.
     */
    public IndexMiniVideoHolderAutoPlayTest this$0;

    public IndexMiniVideoHolderAutoPlayTest$10(IndexMiniVideoHolderAutoPlayTest indexMiniVideoHolderAutoPlayTest) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{indexMiniVideoHolderAutoPlayTest};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = indexMiniVideoHolderAutoPlayTest;
    }

    @Override
    public void onLike(LikeButton button) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, button) == null) {
            // The LikeEntity copies nine fields of vEntity for LikeManager; vEntity itself is
            // passed as well in the like call below.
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
            // The callback is created per click and holds this listener, so its success log reads
            // the holder's entity when the request finishes.
            LikeManager.getInstance(IndexMiniVideoHolderAutoPlayTest.getLikeManagerContext(this.this$0)).like(IndexMiniVideoHolderAutoPlayTest.getLikeContext(this.this$0), entity, this.this$0.videoEntity.vEntity, new IndexMiniVideoHolderAutoPlayTest$10$1(this));
            // isLike and likeNum are updated straight after the request starts, so the count shown
            // never waits for the network.
            this.this$0.videoEntity.vEntity.isLike = true;
            IndexMiniVideoHolderAutoPlayTest indexMiniVideoHolderAutoPlayTest = this.this$0;
            indexMiniVideoHolderAutoPlayTest.videoEntity.vEntity.likeNum++;
            // The label shows the incremented count in CoverImageLoader.formatCount's format.
            IndexMiniVideoHolderAutoPlayTest.getLikeCountView(this.this$0).setText(CoverImageLoader.formatCount(this.this$0.videoEntity.vEntity.likeNum));
            // Stores "feed_praise" as true on every like; onUnlike never clears it.
            PreferenceUtils2.putBoolean("feed_praise", true);
            KPILog.sendClickLog("like", UrlUtils.encodeUrl(this.this$0.videoEntity.vEntity.url), this.this$0.videoEntity.mTab, this.this$0.videoEntity.tag);
            // Called after the entity has been updated, so it sees the new like state.
            IndexFeedLogic.getInstance().isFeedSmallVideoPlayable(this.this$0.videoEntity);
        }
    }

    @Override
    public void onUnlike(LikeButton button) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, button) == null) {
            // The local state is changed before the unlike request, unlike onLike, which starts
            // the request first.
            this.this$0.videoEntity.vEntity.isLike = false;
            IndexMiniVideoHolderAutoPlayTest indexMiniVideoHolderAutoPlayTest = this.this$0;
            indexMiniVideoHolderAutoPlayTest.videoEntity.vEntity.likeNum--;
            // Keeps the count from going negative. For example, likeNum 0 becomes -1 and is then
            // reset to 0.
            if (this.this$0.videoEntity.vEntity.likeNum < 0) {
                this.this$0.videoEntity.vEntity.likeNum = 0;
            }
            // Unlike passes vEntity directly and builds no LikeEntity.
            LikeManager.getInstance(IndexMiniVideoHolderAutoPlayTest.getUnlikeManagerContext(this.this$0)).unlike(IndexMiniVideoHolderAutoPlayTest.getUnlikeContext(this.this$0), this.this$0.videoEntity.vEntity, new IndexMiniVideoHolderAutoPlayTest$10$2(this));
            // A count of zero shows the feed_praise_button_text string instead of a number. For
            // example, likeNum 1 becomes 0 and the text resource is shown; likeNum 5 becomes 4 and
            // the formatted 4 is shown.
            if (this.this$0.videoEntity.vEntity.likeNum <= 0) {
                IndexMiniVideoHolderAutoPlayTest.getLikeCountView(this.this$0).setText(R.string.feed_praise_button_text);
            } else {
                IndexMiniVideoHolderAutoPlayTest.getLikeCountView(this.this$0).setText(CoverImageLoader.formatCount(this.this$0.videoEntity.vEntity.likeNum));
            }
            // The click log uses "dislike" with the URL encoded by UrlUtils, the same shape as the
            // "like" log in onLike.
            KPILog.sendClickLog("dislike", UrlUtils.encodeUrl(this.this$0.videoEntity.vEntity.url), this.this$0.videoEntity.mTab, this.this$0.videoEntity.tag);
            IndexFeedLogic.getInstance().isFeedSmallVideoPlayable(this.this$0.videoEntity);
        }
    }
}
