/*
 * Shows one entry of an immersive video detail feed as a cover image with a blurred backdrop and
 * an embedded mini player view, and logs a show statistic once when that entry's video is the one
 * the hosting activity is playing. The host calls onBind, which rebuilds the mini player and sizes
 * the cover from a cached size that the first measured cover seeds. Playback callbacks (progress,
 * serial change, play state) then hide the mini player, toggle the title and post play-state
 * events on the EventBus. The cover position held in location2 is shared by getRootLocation and
 * the polling runnable.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.ad.feed.VideoListAds;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.FeedItemEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.feature.video.detail.uiutils.ImmersiveDetailMiniCollectionHolderToPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.view.base.FeedBaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

public class VideoDetailImmersiveMiniCollectionHolder extends FeedBaseViewHolder implements
        View.OnClickListener, HkBaseVideoView.ProgressListener, SerialSwitcher.SerialSwitchListener, KpiCallback {
    /**
     * Static, so the poll limit and the delay below are shared by every holder instance.
     */
    public static int maxPollCount = 10;
    public static int pollDelayMillis = 200;
    public int pollCount = 0;
    public ImageView gaussImage;
    public ConstraintLayout container;
    public ImmersiveDetailMiniCollectionHolderToPlayer miniPlayer;
    public VideoEntityCallback videoListener;
    public ImmersiveDetailMiniCollectionHolderToPlayer boundPlayer;

    // Re-checks the cover's position in the window after a delay until it stays unchanged
    public Runnable pollRunnable = new Runnable() {
        private final int[] location = new int[2];

        @Override
        public void run() {
            coverImage.getLocationInWindow(location);
            if (location[1] != location2[1]) {
                location2[1] = location[1];
                coverImage.postDelayed(pollRunnable, pollDelayMillis);
                pollCount = maxPollCount;
            } else {
                pollCount++;
                if (pollCount < maxPollCount) {
                    coverImage.postDelayed(pollRunnable, pollDelayMillis);
                }
            }
        }
    };

    public VideoDetailImmersiveMiniCollectionHolder(Context context, View root) {
        super(context, root);
        mRoot = root;
        coverImage = (ImageView) mRoot.findViewById(R.id.video_thumb);
        container = (ConstraintLayout) mRoot.findViewById(R.id.container_view);
        gaussImage = (ImageView) mRoot.findViewById(R.id.gauss_image);
        // Tagging the root with the holder lets code that only has the view get this holder back.
        mRoot.setTag(this);
    }

    @Override
    public void onBind(Object info, int position) {
        if (!(info instanceof FeedEntity)) {
            return;
        }
        final FeedEntity entity = (FeedEntity) info;
        videoEntity = (VideoDBEntity) entity;
        if (videoEntity.vEntity == null) {
            return;
        }
        // Each bind creates a fresh mini player; the old one is removed only when a previous bind
        // added one, so a first bind skips the clear.
        if (container != null && miniPlayer != null) {
            container.removeAllViews();
        }
        miniPlayer = new ImmersiveDetailMiniCollectionHolderToPlayer(mContext, videoEntity);
        container.addView(miniPlayer);
        videoEntity.mFte.videoType = "mv";
        videoEntity.vEntity.videoType = "mv";
        videoEntity.vEntity.tplName = entity.tplName;
        videoEntity.mItemPosition = position;
        videoEntity.vEntity.itemPosition = position;
        ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
        // Both cached dimensions must be positive before the cover is resized, so a half-filled
        // cache is ignored.
        if (lp != null && IndexImmersiveMode.getCachedWidthB() > 0 && IndexImmersiveMode.getCachedHeightB() > 0) {
            lp.width = IndexImmersiveMode.getCachedWidthB();
            lp.height = IndexImmersiveMode.getCachedHeightB();
            coverImage.setLayoutParams(lp);
        }
        // Measured sizes are only valid after layout, so they are read in a posted runnable and
        // stored on the video entity.
        coverImage.post(new Runnable() {
            @Override
            public void run() {
                videoEntity.vEntity.coverWidth = coverImage.getMeasuredWidth();
                videoEntity.vEntity.coverHight = coverImage.getMeasuredHeight();

                // The cache is seeded only while both dimensions are still unset, so the first
                // measured cover sets the size later binds reuse.
                if (IndexImmersiveMode.getCachedWidthB() <= 0 && IndexImmersiveMode.getCachedHeightB() <= 0) {
                    IndexImmersiveMode.setCachedSizeB(coverImage.getMeasuredWidth(), coverImage.getMeasuredHeight());
                }
            }
        });
        coverImage.setVisibility(View.VISIBLE);
        loadCoverBackground(videoEntity);
        // The show statistic fires at most once per mFte because logShowed is set below, and only
        // when the activity's player has the same vid.
        if (videoEntity.mFte != null && !videoEntity.mFte.logShowed && this.isCurrentVideoPlaying(videoEntity)) {
            final FeedEntity.TransientHolder transientHolder = videoEntity.getTransient(false);
            // The transient label is moved to the statistics source and cleared, so it is used by
            // one show only.
            if (transientHolder != null && transientHolder.label != null) {
                videoEntity.mFte.source = transientHolder.label;
                transientHolder.label = null;
            }
            // The logged index is one-based: item position 0 is logged as 1.
            videoEntity.mFte.index = videoEntity.mItemPosition + 1;
            if (videoEntity.vEntity != null && videoEntity.vEntity.videoStatisticsEntity != null) {
                videoEntity.mFte.formVid = videoEntity.vEntity.videoStatisticsEntity.recFromVid;
            }
            // FeedTimeLog is bound only if the video entity has not yet been logged itself, even
            // when the feed entry has not.
            if (videoEntity.vEntity == null || !videoEntity.vEntity.logShowed) {
                videoEntity.mFte.isAutoPlayHolder = true;
                FeedTimeLog.get().bind(videoEntity.mTab, videoEntity.tag, videoEntity.mFte);
            }
            videoEntity.mFte.logShowed = true;
            videoEntity.mFte.is_followed = videoEntity.vEntity.isSubcribe;
            IndexItemCache.getInstance().recordStatistics(videoEntity.mFte, videoEntity.mTab, videoEntity.tag,
                    0, videoEntity.target);
        }
        VideoListAds.notifyVideoListShown(videoEntity.adEmptyModel);
        if (videoEntity.isAddRecommond) {
            videoEntity.isAddRecommond = false;
        }
        // boundPlayer is set from outside through setBoundPlayer and may differ from the mini
        // player built above.
        if (boundPlayer != null) {
            boundPlayer.refreshLikeState();
        }
        ImageLoaderUtil.displayMiniGaussImage(mContext, videoEntity.vEntity.gaussian_blur, gaussImage);
    }

    @Override
    public void onStart2() {
        IndexFeedLogic.getInstance().onPageRendered(videoEntity.mTab, videoEntity.tag);
    }

    @Override
    public void onEnd() {
        IndexFeedLogic.getInstance().releaseFlowEntity();
    }

    private void loadCoverBackground(VideoDBEntity feedEntity) {
        ImageLoaderUtil.displayFeedMiniVideoBgImage(mContext, ImageLoaderUtil.getFeedSmallCover(videoEntity.vEntity, false), coverImage, videoEntity, this, mPos);
    }

    @Override
    public void setCoverVisible(boolean isVisible) {
        if (isVisible) {
            updatePlayStateIfPaused();
        }
    }

    @Override
    public void onPlayStateChanged(boolean start) {
        if (start) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            // On stop, bindData may turn a paused state into the follow-up state if the history
            // store has progress for this URL.
            bindData();
        }
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindData() {
        if (HistoryStore.getInstance(mContext).hasCurrentProgress(videoEntity.vEntity.url)) {
            updatePlayStateIfPaused();
        }
    }

    /**
     * 更新播放状态
     */
    private void updatePlayStateIfPaused() {
        // Only play state 2 is changed, to 5; any other state leaves the entity and the EventBus
        // alone.
        if (videoEntity != null && videoEntity.vEntity != null && 2 == videoEntity.vEntity.mCurrentPlayState) {
            postPlayStateEvent(5);
        }
    }

    /**
     * 改变播放状态，并发送事件通知视频播放状态依赖方
     */
    private void postPlayStateEvent(int playState) {
        if (videoEntity != null && videoEntity.vEntity != null) {
            videoEntity.vEntity.mCurrentPlayState = playState;
            // Subscribers receive event type 10028 with the item position and the video entity, so
            // they can find which feed item changed state.
            EventBus.getDefault().post(new TabParamBuilder()
                    .setType(10028)
                    .setObj(videoEntity.mItemPosition)
                    .setObj1(videoEntity.vEntity));
        }
    }

    @Override
    public void setVideoPlayer(SerialPlayable videoPlayer) {
        super.setVideoPlayer(videoPlayer);
    }

    public void setVideoListener(VideoEntityCallback videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public void handleClick(View v) {
    }

    @Override
    public int[] getRootLocation() {
        // location2 is filled in place and the same array is returned, so the polling runnable
        // compares against this last recorded y.
        if (coverImage != null)
            coverImage.getLocationInWindow(location2);

        return location2;
    }

    @Override
    public void setTitleText(VideoTitleView tView) {

    }

    @Override
    public void recycle() {
    }
    @Override
    public void bindEntity(IndexPageState entity, boolean firstPlay) {

    }

    /**
     * 动态进度方法
     */
    @Override
    public void onProgressUpdate(long progress) {
        // Called on every progress tick, so the guide event is posted and the mini player hidden
        // again each time playback advances.
        IndexImmersiveMode.postMvGuideEvent();
        if (miniPlayer != null) {
            miniPlayer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSerialChanged(SerialPlayable videoPlayer) {
        super.onSerialChanged(videoPlayer);
        // The listener is attached only when the new player is an HkVideoView at progress 0, so a
        // player that has already advanced is not marked as playing here.
        if (videoPlayer != null && videoPlayer instanceof HkVideoView) {
            HkVideoView videoView = (HkVideoView) videoPlayer;
            int progress = videoView.getProgress();
            if (progress == 0) {
                videoView.setOnProgressChangeListener(this);
                videoEntity.vEntity.isPlaying = true;
            }
        }
    }

    /**
     * Returns false unless the context is the immersive detail activity, its video view and entity
     * exist, and both vids are non-empty and equal.
     */
    private boolean isCurrentVideoPlaying(VideoDBEntity vEntity) {
        boolean result = false;
        if (mContext != null) {
            if (mContext instanceof VideoDetailImmersiveActivity) {
                HkVideoView mVideoView = ((VideoDetailImmersiveActivity) mContext).getHkVideoView();
                if (mVideoView != null) {
                    VideoEntity vEntity2 = mVideoView.getVideoEntity();
                    if (vEntity2 != null
                            && !TextUtils.isEmpty(vEntity2.vid)
                            && !TextUtils.isEmpty(vEntity.vEntity.vid)
                            && vEntity2.vid.equals(vEntity.vEntity.vid)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Stores the player whose like state onBind refreshes; it does not replace the mini player
     * created during bind.
     */
    public void setBoundPlayer(ImmersiveDetailMiniCollectionHolderToPlayer miniPlayer) {
        this.boundPlayer = miniPlayer;
    }
}
