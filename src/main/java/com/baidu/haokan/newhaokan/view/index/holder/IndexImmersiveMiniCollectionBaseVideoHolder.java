/*
 * Binds one immersive mini-collection video item in the feed: onBind builds a fresh player view
 * through the subclass factory createPlayerHolder, sizes the cover from a size cached in
 * IndexImmersiveMode, loads the cover and blurred background images, and records show statistics
 * once when the item matches the video already playing. Play state flows back through the
 * callbacks: onPlayStateChanged toggles the title, while setCoverVisible and bindData move the
 * entity's play state and broadcast it on EventBus. The inherited location2 array is written by
 * both pollRunnable and getRootLocation, so each reports the cover's latest window position.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.ad.feed.VideoListAds;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.view.base.FeedBaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveMiniCollectionBaseHolderToPlayer;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.sdk.R;

import org.greenrobot.eventbus.EventBus;

public abstract class IndexImmersiveMiniCollectionBaseVideoHolder extends FeedBaseViewHolder implements View.OnClickListener, HkBaseVideoView.ProgressListener, SerialSwitcher.SerialSwitchListener, KpiCallback {
    /**
     * Counts unchanged polls; it is forced to maxPollCount after a move, so the next unchanged
     * poll ends the loop.
     */
    public int pollCount = 0;
    // Keeps re-reading the thumbnail's vertical window position while it is still moving
    public Runnable pollRunnable = new Runnable() {
        private final int[] location = new int[2];

        @Override
        public void run() {
            // Only the vertical coordinate is compared and stored; location2[0] is not updated
            // here.
            coverImage.getLocationInWindow(location);
            // Trace with the defaults: starting at pollCount 0 with no movement, the loop reposts
            // as the count goes from 1 to 9 and stops at 10, which is nine reposts 200 ms apart;
            // after a move the count becomes 10, so one more still reading ends it.
            if (location[1] != location2[1]) {
                location2[1] = location[1];
                coverImage.postDelayed(pollRunnable, pollIntervalMs);
                pollCount = maxPollCount;
            } else if (++pollCount < maxPollCount) {
                coverImage.postDelayed(pollRunnable, pollIntervalMs);
            }
        }
    };
    /**
     * Static, so changing either value affects every instance of these holders.
     */
    public static int maxPollCount = 10;
    public static int pollIntervalMs = 200;
    public ImageView gaussImage;
    public ConstraintLayout containerView;
    public ImmersiveMiniCollectionBaseHolderToPlayer playerHolder;
    public ImmersiveMiniCollectionBaseHolderToPlayer previewPlayerHolder;
    public VideoEntityCallback videoPlayer2;

    public IndexImmersiveMiniCollectionBaseVideoHolder(Context context, View root) {
        super(context, root);
        this.mRoot = root;
        this.titleView = mRoot.findViewById(R.id.title);
        this.coverImage = mRoot.findViewById(com.lorvidor.elvetor.R.id.video_thumb);
        containerView = mRoot.findViewById(com.lorvidor.elvetor.R.id.container_view);
        gaussImage = mRoot.findViewById(com.lorvidor.elvetor.R.id.gauss_image);
        // Lets code that holds only the root view get back to this holder.
        mRoot.setTag(this);
    }

    @Override
    public void unBind() {
        // Only the entry animation stops here; the player view stays in the container until the
        // next onBind removes it.
        if (playerHolder != null) {
            playerHolder.stopEntryAnimation();
        }
    }

    @Override
    public void onBind(Object data, int position) {
        // Any other data returns early and leaves the holder showing whatever it was last bound
        // to.
        if (!(data instanceof FeedEntity))
            return;

        FeedEntity entry = (FeedEntity) data;
        // Feed entities reaching this holder must be VideoDBEntity, otherwise the cast throws.
        videoEntity = (VideoDBEntity) entry;
        if (videoEntity.vEntity == null)
            return;

        // On rebind this clears the previous item's player view; on a first bind playerHolder is
        // still null, so nothing is removed.
        if (containerView != null && playerHolder != null)
            containerView.removeAllViews();

        if (videoEntity.mFte != null)
            videoEntity.mFte.videoType = "mv_model";
        videoEntity.vEntity.videoType = "mv_model";
        // A new player view is built on every bind by the subclass factory.
        playerHolder = createPlayerHolder(mContext, videoEntity);
        containerView.addView(playerHolder);

        videoEntity.vEntity.tplName = entry.tplName;
        videoEntity.mItemPosition = position;
        videoEntity.vEntity.itemPosition = position;
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        // The cached size is used only when both dimensions are known, so the cover gets its size
        // before layout rather than after.
        if (params != null && IndexImmersiveMode.getCachedWidthB() > 0 && IndexImmersiveMode.getCachedHeightB() > 0) {
            params.width = IndexImmersiveMode.getCachedWidthB();
            params.height = IndexImmersiveMode.getCachedHeightB();
            coverImage.setLayoutParams(params);
        }
        // Posted so it runs after layout, when the measured sizes are real; the first bind to
        // measure fills the shared cache, and later binds reuse it through the branch above.
        coverImage.post(new Runnable() {
            @Override
            public void run() {
                videoEntity.vEntity.coverWidth = coverImage.getMeasuredWidth();
                videoEntity.vEntity.coverHight = coverImage.getMeasuredHeight();

                if (IndexImmersiveMode.getCachedWidthB() <= 0 && IndexImmersiveMode.getCachedHeightB() <= 0) {
                    IndexImmersiveMode.setCachedSizeB(coverImage.getMeasuredWidth(), coverImage.getMeasuredHeight());
                }
            }
        });

        coverImage.setVisibility(View.VISIBLE);
        showThumbBackground(videoEntity);
        // Show statistics are recorded at most once per entity (logShowed), and only when the
        // HomeActivity player is already on this video.
        if (videoEntity.mFte != null && !videoEntity.mFte.logShowed && isCurrentVideoPlaying(videoEntity)) {
            FeedEntity.TransientHolder holder = videoEntity.getTransient(false);
            // A pending transient label becomes the log source and is then cleared, so it is used
            // only once.
            if (holder != null && holder.label != null) {
                videoEntity.mFte.source = holder.label;
                holder.label = null;
            }

            // The log index is 1-based: position 0 is logged as 1.
            videoEntity.mFte.index = videoEntity.mItemPosition + 1;
            if (videoEntity.vEntity != null
                    && videoEntity.vEntity.videoStatisticsEntity != null) {
                videoEntity.mFte.formVid = videoEntity.vEntity.videoStatisticsEntity.recFromVid;
            }

            // Time logging is bound only when the video entity itself has not been logged yet.
            if (videoEntity.vEntity == null
                    || !videoEntity.vEntity.logShowed) {
                videoEntity.mFte.isAutoPlayHolder = true;
                FeedTimeLog.get().bind(videoEntity.mTab, videoEntity.tag, videoEntity.mFte);
            }
            videoEntity.mFte.logShowed = true;
            videoEntity.mFte.is_followed = videoEntity.vEntity.isSubcribe;
            IndexItemCache.getInstance().recordStatistics(videoEntity.mFte, videoEntity.mTab, videoEntity.tag, 0, videoEntity.target);
        }

        VideoListAds.notifyVideoListShown(videoEntity.adEmptyModel);
        if (videoEntity.isAddRecommond) {
            videoEntity.isAddRecommond = false;
        }
        // previewPlayerHolder is set from outside through setPreviewPlayerHolder and may be null.
        if (previewPlayerHolder != null) {
            previewPlayerHolder.restoreSubscribeState();
        }

        ImageLoaderUtil.displayMiniGaussImage(mContext, videoEntity.vEntity.gaussian_blur, gaussImage);
    }

    public abstract ImmersiveMiniCollectionBaseHolderToPlayer createPlayerHolder(Context context, VideoDBEntity videoEntity);

    private void showThumbBackground(final VideoDBEntity videoEntity) {
        // Reads the field this.videoEntity, not the parameter; when called from onBind both are
        // the same object.
        ImageLoaderUtil.displayFeedMiniVideoBgImage(mContext, ImageLoaderUtil.getFeedSmallCover(this.videoEntity.vEntity, false), coverImage, this.videoEntity, this, mPos);
    }

    @Override
    public void onStart2() {
        IndexFeedLogic.getInstance().onPageRendered(videoEntity.mTab, videoEntity.tag);
    }

    @Override
    public void onEnd() {
        IndexFeedLogic.getInstance().releaseFlowEntity();
    }

    @Override
    public void setCoverVisible(boolean visible) {
        // Only showing the cover has an effect, moving a play state of 2 to 5; hiding it does
        // nothing.
        if (visible) {
            markPlayStopped();
        }
    }

    @Override
    public void onProgressUpdate(long progress) {

    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        if (titleView == null) {
            return;
        }
        // The title hides while playing and reappears when play stops, which also rechecks saved
        // progress through bindData.
        if (isPlaying) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            bindData();
        }
        // With the auto-play style on, the title stays visible even while playing.
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindData() {
        // A saved playback position for this URL counts as a stop, so state 2 becomes 5.
        if (HistoryStore.getInstance(mContext).hasCurrentProgress(videoEntity.vEntity.url)) {
            markPlayStopped();
        }
    }

    private void markPlayStopped() {
        // Only an entity in state 2 changes, so a second call right after the first posts no
        // event.
        if (videoEntity != null && videoEntity.vEntity != null && 2 == videoEntity.vEntity.mCurrentPlayState) {
            setPlayState(5);
        }
    }

    private void setPlayState(int state) {
        if (videoEntity != null && videoEntity.vEntity != null) {
            videoEntity.vEntity.mCurrentPlayState = state;
            // The event of type 10028 carries the item position and the video entity holding the
            // new state.
            EventBus
                    .getDefault()
                    .post(new TabParamBuilder().setType(10028)
                            .setObj(videoEntity.mItemPosition)
                            .setObj1(videoEntity.vEntity));

        }
    }

    @Override
    public void setVideoPlayer(SerialPlayable player) {
        super.setVideoPlayer(player);
    }

    /**
     * This overload stores a separate callback in videoPlayer2, while the SerialPlayable version
     * goes to the superclass.
     */
    public void setVideoPlayer(VideoEntityCallback videoPlayer) {
        this.videoPlayer2 = videoPlayer;
    }

    @Override
    public int[] getRootLocation() {
        if (coverImage != null) {
            // Callers get the same location2 array that pollRunnable updates, not a copy.
            coverImage.getLocationInWindow(location2);
        }
        return location2;
    }

    @Override
    public void setTitleText(VideoTitleView titleView) {

    }

    @Override
    public void onSerialChanged(SerialPlayable player) {
        super.onSerialChanged(player);
        if (player != null && player instanceof HkVideoView) {
            HkVideoView videoView = (HkVideoView) player;
            // Only a player starting from zero progress gets this holder as its progress listener
            // and marks the entity as playing; the instanceof test already rules out null.
            if (videoView.getProgress() == 0) {
                videoView.setOnProgressChangeListener(this);
                videoEntity.vEntity.isPlaying = true;
            }
        }
    }

    @Override
    public void recycle() {

    }

    @Override
    public void bindEntity(IndexPageState indexPageState, boolean isFlowAdapter) {

    }

    @Override
    public boolean isAdSupported() {
        return true;
    }

    @Override
    public void handleClick(View v) {

    }

    private boolean isCurrentVideoPlaying(VideoDBEntity videoDBEntity) {
        // Returns false unless the context is HomeActivity and its video view's vid and this
        // item's vid are both non-empty and equal.
        if (mContext != null && mContext instanceof HomeActivity) {
            HkVideoView videoView = ((HomeActivity) mContext).getHkVideoView();
            if (videoView != null) {
                VideoEntity videoEntity = videoView.getVideoEntity();
                if (videoEntity != null && !TextUtils.isEmpty(videoEntity.vid) && !TextUtils.isEmpty(videoDBEntity.vEntity.vid)) {
                    return videoEntity.vid.equals(videoDBEntity.vEntity.vid);
                }
            }
        }
        return false;
    }

    public void setPreviewPlayerHolder(ImmersiveMiniCollectionBaseHolderToPlayer previewPlayerHolder) {
        this.previewPlayerHolder = previewPlayerHolder;
    }
}
