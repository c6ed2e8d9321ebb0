/*
 * Binds a landscape live-room feed item. The constructor finds the cover, container and blur
 * views, adds one FeedImmersiveLiveView to the container and fixes the cover height to the feed
 * item height. onBind passes the entity to the live view and starts its animation, then records
 * the cover's measured size on the entity after layout. It then loads the cover and, outside mode
 * B, the blurred background, and finally reports the item position and room id to LiveClickHelper.
 */
package com.baidu.haokan.newhaokan.view.index.holder.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.crius.R;
import com.baidu.haokan.newhaokan.view.index.holder.live.click.LiveClickHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.ImageViewTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 横版直播，和普通横版视频一致，需要高斯背景
 */

public class IndexImmersiveLiveHorizontalViewHolder extends BaseImmersiveLiveHolder {

    public ViewGroup mContainerView;
    public FeedImmersiveLiveView liveView;
    public ImageView gaussImage;

    /**
     * Shared by every instance. Images are cached on disk in every form, center-cropped, and show
     * a transparent placeholder while loading.
     */
    public static final RequestOptions requestOptions;

    static {
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.color.transparent);
    }


    public IndexImmersiveLiveHorizontalViewHolder(Context context, View view) {
        super(context, view);
        mRoot = view;

        coverImage = (ImageView) mRoot.findViewById(com.lorvidor.elvetor.R.id.video_thumb);
        mContainerView = (ViewGroup) mRoot.findViewById(com.lorvidor.elvetor.R.id.container_view);
        gaussImage = (ImageView) mRoot.findViewById(com.lorvidor.elvetor.R.id.gauss_image);

        mContainerView = (ViewGroup) view.findViewById(com.lorvidor.elvetor.R.id.container_view);

        // The live view is created and added only once per holder, so rebinding a recycled holder
        // updates its data instead of adding views.
        liveView = new FeedImmersiveLiveView(context);
        liveView.setClickListener();
        mContainerView.addView(liveView);
        // 封面图固定高度
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        params.height = ViewUtils.getFeedItemHeight();
        coverImage.setLayoutParams(params);
        // Tagging the root with this holder lets code that only has the item view get back to the
        // holder.
        view.setTag(this);
    }

    @Override
    public void onBind(final Object data, int position) {
        super.onBind(data, position);
        // Nothing is bound without both entity levels; every step below reads vEntity without
        // further null checks.
        if (videoEntity == null || videoEntity.vEntity == null)
            return;
        if (liveView != null) {
            liveView.setData(videoEntity);
            //控制动画播放
            liveView.startLiveAnimation();
        }

        // Measured sizes are still zero before layout, so the read is posted to run after the
        // pass. The values are then written onto the entity itself.
        coverImage.post(new Runnable() {
            @Override
            public void run() {
                videoEntity.vEntity.coverWidth = coverImage.getMeasuredWidth();
                videoEntity.vEntity.coverHight = coverImage.getMeasuredHeight();
            }
        });
        coverImage.setVisibility(View.VISIBLE);

        loadCoverImage();
        // In mode B the blur request is skipped entirely.
        if (!IndexImmersiveMode.isModeBActive()) {
            loadGaussBackground();
        }

        LiveClickHelper.onRoomResult(videoEntity.vEntity.itemPosition, videoEntity.vEntity.liveRoomId);
    }

    private void loadGaussBackground() {
        // 高斯背景，直接获取
        if (TextUtils.isEmpty(videoEntity.vEntity.gaussian_blur)) {
            // With no blur URL the background is set to transparent and a reused holder's old blur
            // image is cleared. No request is made.
            gaussImage.setBackgroundResource(R.color.transparent);
            gaussImage.setImageDrawable(null);
        } else {
            // The bitmap is delivered through an ImageViewTarget that wraps gaussImage.
            HaokanGlide.with(mContext).asBitmap()
                    .apply(requestOptions)
                    .load(videoEntity.vEntity.gaussian_blur)
                    .into(new ImageViewTarget(gaussImage));
        }
    }

    private void loadCoverImage() {
        // The default drawable is set first so a recycled holder does not show the previous item's
        // cover while the new one loads. The same drawable is also passed to the loader.
        coverImage.setImageResource(com.lorvidor.elvetor.R.drawable.feed_big_screen_video_bg);
        ImageLoaderUtil.displayBigScreenFeedBgImageAutoplay(mContext, videoEntity.vEntity.cover_src, coverImage, videoEntity, this,
                mPos, true , com.lorvidor.elvetor.R.drawable.feed_big_screen_video_bg);
    }
}
