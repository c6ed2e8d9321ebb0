/*
 * Turns a double click on the holder's video view into a like. It only ever likes and never
 * unlikes. When the clicked VideoEntity is not yet liked, it builds a LikeEntity, starts
 * LikeManager.like with the no-op callback IndexMiniVideoHolderAutoPlayTest$2$1, marks the entity
 * liked and raises its count. It then updates the count label and the like button and calls
 * IndexFeedLogic.isFeedSmallVideoPlayable.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexMiniVideoHolderAutoPlayTest$2 implements HkVideoView.DoubleClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The holder supplying the LikeManager contexts, the like-count view and the like button.
     */
    public IndexMiniVideoHolderAutoPlayTest this$0;

    public IndexMiniVideoHolderAutoPlayTest$2(IndexMiniVideoHolderAutoPlayTest indexMiniVideoHolderAutoPlayTest) {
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
    public void onDoubleClick(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, videoEntity) == null) {
            // Guards against double counting: a second double click on an already liked video does
            // nothing.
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
                // The VideoEntity given by the callback is used for both the LikeEntity and the
                // like call, not this$0.videoEntity.vEntity.
                LikeManager.getInstance(IndexMiniVideoHolderAutoPlayTest.getDoubleClickManagerContext(this.this$0)).like(IndexMiniVideoHolderAutoPlayTest.getDoubleClickContext(this.this$0), entity, videoEntity, new IndexMiniVideoHolderAutoPlayTest$2$1(this));
                videoEntity.isLike = true;
                // The count is raised right away. For example, likeNum 9 becomes 10, and
                // formatCount(10) goes into the label.
                videoEntity.likeNum++;
                IndexMiniVideoHolderAutoPlayTest.getLikeCountView(this.this$0).setText(CoverImageLoader.formatCount(videoEntity.likeNum));
                // Sets the like button to liked so it matches isLike, which is now true.
                IndexMiniVideoHolderAutoPlayTest.getLikeButton(this.this$0).setLiked(true);
                // Passes the holder's videoEntity, not the VideoEntity argument that was just
                // changed.
                IndexFeedLogic.getInstance().isFeedSmallVideoPlayable(this.this$0.videoEntity);
            }
        }
    }
}
