/*
 * Horizontal live holder: the constructor finds the cover, container, blurred-background image and
 * video view, adds a FeedBbqLiveView to the container, fixes the cover height to the feed item
 * height, and creates the video controller. After the base bind, each bind passes the item to the
 * live view and shows the cover unless the video is playing. It then loads the cover and the
 * blurred background, reports the live room, and finally asks the controller to play. The cover's
 * measured size is stored on the item after layout.
 */
package com.baidu.haokan.newhaokan.bbq.holder.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import com.baidu.crius.R;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.newhaokan.bbq.VideoListView;
import com.baidu.haokan.newhaokan.view.index.holder.live.click.LiveClickHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.player.ImmersiveVideoController;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.ImageViewTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class BbqHorizontalLiveHolder extends BbqBaseLiveHolder {

    public ViewGroup mContainerView;
    public ImageView gaussImage;
    /**
     * Shared by every instance for the blurred background: all disk caching, center crop and a
     * transparent placeholder.
     */
    public static final RequestOptions glideOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop().placeholder(R.color.transparent);

    public BbqHorizontalLiveHolder(Context context, View itemView, VideoListView pListener) {
        super(itemView, pListener);
        mContext = context;
        mRoot = itemView;
        videoThumb = (ImageView) mRoot.findViewById(com.lorvidor.elvetor.R.id.video_thumb);
        mContainerView = (ViewGroup) mRoot.findViewById(com.lorvidor.elvetor.R.id.container_view);
        gaussImage = (ImageView) mRoot.findViewById(com.lorvidor.elvetor.R.id.gauss_image);
        mContainerView = (ViewGroup) itemView.findViewById(com.lorvidor.elvetor.R.id.container_view);
        liveView = new FeedBbqLiveView(context, pListener) {
            @Override
            public void onCardClick() {
                super.onCardClick();
            }
        };
        liveView.setClickListener();
        mContainerView.addView(liveView);
        // Only the height is forced, to the feed item height, before any bind; the width comes
        // from the layout.
        ViewGroup.LayoutParams layoutParams = videoThumb.getLayoutParams();
        layoutParams.height = ViewUtils.getFeedItemHeight();
        videoThumb.setLayoutParams(layoutParams);

        videoView = (ImmersiveVideoView) itemView.findViewById(com.lorvidor.elvetor.R.id.video_view);
        // Registers this holder as the video view's callback listener, so the base holder's
        // playback overrides apply to this view.
        videoView.setVideoCallbackListener(this);
        videoController = new ImmersiveVideoController(videoView);
        // The tag lets code that only holds the root view get back to this holder.
        mRoot.setTag(this);
    }

    @Override
    public void bindVideo(VideoDBEntity entity, int position) {
        super.bindVideo(entity, position);
        // Stops here as well when the base bind skipped a non-FeedEntity and no item was ever set.
        if (item == null || item.vEntity == null) {
            return;
        }
        if (liveView != null) {
            liveView.setData(item, position);
        }
        // Posted, so the size is read after the pending layout pass rather than at bind time, when
        // the measured size may still be zero.
        videoThumb.post(() -> saveCoverSize());
        // If the video is already playing, the cover is left alone so a rebind does not cover live
        // frames.
        if (!videoView.isPlaying()) {
            videoThumb.setVisibility(View.VISIBLE);
        }
        loadCover();

        loadGaussBackground();
        LiveClickHelper.onRoomResult(item.vEntity.itemPosition,
                item.vEntity.liveRoomId);
        // Play is requested last, after the live view data, cover and room result are in place.
        videoController.playDbVideo(item);
    }

    private void saveCoverSize() {
        item.vEntity.coverWidth = videoThumb.getMeasuredWidth();
        item.vEntity.coverHight = videoThumb.getMeasuredHeight();
    }

    @Override
    public void onLifecycleEvent(Lifecycle.Event event, String stage) {
        super.onLifecycleEvent(event, stage);
        // The live view's page start runs only for ON_START, after the controller has handled the
        // event.
        if (event.equals(Lifecycle.Event.ON_START)) {
            liveView.onPageStart();
        }
    }

    private void loadGaussBackground() {
        // TextUtils.isEmpty also covers null. Clearing both the background and the image stops a
        // recycled holder from showing the previous item's blur.
        if (TextUtils.isEmpty(item.vEntity.gaussian_blur)) {
            gaussImage.setBackgroundResource(R.color.transparent);
            gaussImage.setImageDrawable(null);
        } else {
            HaokanGlide.with(mContext)
                    .asBitmap()
                    .apply(glideOptions)
                    .load(item.vEntity.gaussian_blur)
                    .into(new ImageViewTarget(gaussImage));
        }
    }

    private void loadCover() {
        // The default drawable is set first so a recycled cover does not show the old image while
        // the new one loads; the same drawable is passed to the loader.
        videoThumb.setImageResource(com.lorvidor.elvetor.R.drawable.feed_big_screen_video_bg);
        ImageLoaderUtil.displayBigScreenFeedBgImageAutoplay(mContext, item.vEntity.cover_src,
                videoThumb, item, this, item.vEntity.itemPosition, true,
                com.lorvidor.elvetor.R.drawable.feed_big_screen_video_bg);
    }
}
