/*
 * Handles the like button on a HkBaseVideoView. Liking stops an active smile detector and then
 * calls the view's onLikeClicked. Unliking clears the entity's like flag and asks LikeManager to
 * unlike it with a HkBaseVideoView$40$1 callback. It then updates the like-count label at once and
 * posts a TabParamBuilder event on the default EventBus. Each method first offers the call to the
 * static $ic interceptable and runs its own body only when $ic is null or returns null.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.greenrobot.eventbus.EventBus;

public class HkBaseVideoView$40 implements LikeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Owning view whose entity, smile detector and like-count view both callbacks read and write;
     * it is assigned only on the constructor's normal path.
     */
    public HkBaseVideoView videoView;

    public HkBaseVideoView$40(HkBaseVideoView videoView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = videoView;
            // The constructor asks $ic first; if the returned flag has bit 1 set, $ic runs the
            // init body and this method returns before videoView is assigned.
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.videoView = videoView;
    }

    @Override
    public void onLiked(LikeButton likeButton) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, likeButton) == null) {
            // The smile detector is stopped only when it exists and is active, and the like is
            // then passed on with false.
            if (this.videoView.smileDetector != null && this.videoView.smileDetector.isActive()) {
                this.videoView.smileDetector.stop();
            }
            this.videoView.onLikeClicked(false);
        }
    }

    @Override
    public void onUnliked(LikeButton likeButton) {
        Interceptable interceptable = $ic;
        if (!(interceptable == null || interceptable.invokeL(1048577, this, likeButton) == null)) {
            return;
        }
        this.videoView.mVideoEntity.isLike = false;
        LikeManager.getInstance(this.videoView.mContext).unlike(this.videoView.mContext, this.videoView.mVideoEntity, new HkBaseVideoView$40$1(this));
        // Show the decremented count right away
        int likeNum = this.videoView.mVideoEntity.likeNum - 1;
        if (HkBaseVideoView.getLikeCountView(this.videoView) != null) {
            // A count of 1 or 0 before the unlike gives 0 or less, so the label is hidden (8 is
            // View.GONE) instead of showing zero; otherwise the formatted count is shown (0 is
            // View.VISIBLE).
            if (likeNum <= 0) {
                HkBaseVideoView.getLikeCountView(this.videoView).setVisibility(8);
            } else {
                HkBaseVideoView.getLikeCountView(this.videoView).setText(CoverImageLoader.formatCount(likeNum));
                HkBaseVideoView.getLikeCountView(this.videoView).setVisibility(0);
            }
        }
        FeedVideoInfo feedVideoInfo = new FeedVideoInfo();
        feedVideoInfo.setUrl(this.videoView.mVideoEntity.url);
        feedVideoInfo.setVid(this.videoView.mVideoEntity.vid);
        // The title is set to "feed" only when mType is 0; other types leave the title unset.
        if (this.videoView.mType == 0) {
            feedVideoInfo.setTitle("feed");
        }
        feedVideoInfo.setType(4);
        // The posted event wraps the FeedVideoInfo built above from the entity's url and vid, with
        // type 10012 on the builder.
        EventBus.getDefault().post(new TabParamBuilder().setObj(feedVideoInfo).setType(10012));
    }
}
