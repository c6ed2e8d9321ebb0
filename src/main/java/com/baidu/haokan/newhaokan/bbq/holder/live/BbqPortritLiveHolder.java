/*
 * Portrait live holder: the constructor wires the cover, container, live view and video view like
 * the horizontal holder, but does not resize the cover, and sets the live view to receive player
 * messages. Each bind, after the base bind, gives the item to the live view with its animation
 * invisible and shows the cover unless the video is playing. It then points clicks on both the
 * cover and the container at the live view's card click, loads the cover, reports the live room
 * and starts play. After layout, the measured cover size is stored, and the first positive size
 * fixes the shared portrait height-to-width ratio.
 */
package com.baidu.haokan.newhaokan.bbq.holder.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.newhaokan.bbq.VideoListView;
import com.baidu.haokan.newhaokan.view.index.holder.live.click.LiveClickHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.player.ImmersiveVideoController;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.lorvidor.elvetor.R;

public class BbqPortritLiveHolder extends BbqBaseLiveHolder {

    public ViewGroup mContainerView;

    public BbqPortritLiveHolder(Context context, View itemView, VideoListView pListener) {
        super(itemView, pListener);
        mContext = context;
        mRoot = itemView;
        videoThumb = (ImageView) mRoot.findViewById(R.id.video_thumb);
        mContainerView = (ViewGroup) mRoot.findViewById(R.id.container_view);
        mContainerView = (ViewGroup) itemView.findViewById(R.id.container_view);
        liveView = new FeedBbqLiveView(mContext, pListener);
        liveView.setNeedReceivePlayerMsg(true);
        mContainerView.addView(liveView);
        videoView = (ImmersiveVideoView) itemView.findViewById(R.id.video_view);
        videoView.setVideoCallbackListener(this);
        videoController = new ImmersiveVideoController(videoView);
        mRoot.setTag(this);
    }

    @Override
    public void bindVideo(VideoDBEntity entity, int position) {
        super.bindVideo(entity, position);
        if (item == null || item.vEntity == null) {
            return;
        }
        if (liveView != null) {
            liveView.setData(item, position);
            // The animation is hidden on every bind, including rebinds of a recycled holder.
            liveView.setAnimationVisibility(View.INVISIBLE);
        }
        videoThumb.post(() -> saveCoverSize());
        if (!videoView.isPlaying()) {
            videoThumb.setVisibility(View.VISIBLE);
        }
        // Set again on each bind, replacing the previous listeners; both routes end in the same
        // card click.
        videoThumb.setOnClickListener(view -> onThumbClick(view));
        mContainerView.setOnClickListener(view -> onContainerClick(view));

        loadCover();
        LiveClickHelper.onRoomResult(item.vEntity.itemPosition,
                item.vEntity.liveRoomId);
        videoController.playDbVideo(item);
    }

    private void saveCoverSize() {
        item.vEntity.coverWidth = videoThumb.getMeasuredWidth();
        item.vEntity.coverHight = videoThumb.getMeasuredHeight();
        // the first measured portrait cover sets the shared height/width ratio
        if (ViewUtils.sPortraitLiveHWRate <= 0f && item.vEntity.coverHight > 0
                && item.vEntity.coverWidth > 0) {
            // Example: a cover 540 wide and 960 high gives 960 / 540 ≈ 1.78. A zero size read
            // before layout is skipped, so the ratio stays unset until a later cover measures
            // properly.
            ViewUtils.sPortraitLiveHWRate = (float) item.vEntity.coverHight
                    / (float) item.vEntity.coverWidth;
        }
    }

    /**
     * Does nothing when the live view is null; otherwise it is the same card click as a tap on the
     * container.
     */
    private void onThumbClick(View view) {
        if (liveView != null) {
            liveView.onCardClick();
        }
    }

    private void onContainerClick(View view) {
        if (liveView != null) {
            liveView.onCardClick();
        }
    }

    @Override
    public void onLifecycleEvent(Lifecycle.Event event, String stage) {
        super.onLifecycleEvent(event, stage);
        if (event.equals(Lifecycle.Event.ON_START)) {
            // The live view's page start follows the controller's handling of ON_START only.
            liveView.onPageStart();
        }
    }

    private void loadCover() {
        ImageLoaderUtil.displayFeedMiniVideoBgImage(mContext, item.vEntity.cover_src,
                videoThumb, item, this, item.vEntity.itemPosition);
    }
}
