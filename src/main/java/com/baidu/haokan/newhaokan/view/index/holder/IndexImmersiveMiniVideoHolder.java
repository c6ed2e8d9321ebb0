/*
 * Binds a video feed item into an immersive mini-video card. The card has a cover image sized from
 * a shared cached size, a blurred background, and a freshly built ImmersiveHolderToPlayer overlay
 * placed in the container. onBind does all the setup and copies the cover's measured size into the
 * video entity. It also logs impression statistics once, but only when the home screen's player
 * already holds the same video. Play state lives on the bound entity's vEntity, and stopIfPlaying
 * rewrites it and broadcasts the change over EventBus. The location2 array is shared by
 * getRootLocation and locationChecker, so both read and overwrite the same cover window
 * coordinates.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.ad.feed.VideoListAds;
import com.baidu.haokan.newhaokan.view.base.FeedBaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveHolderToPlayer;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

public class IndexImmersiveMiniVideoHolder extends FeedBaseViewHolder implements View.OnClickListener, HkBaseVideoView.ProgressListener, SerialSwitcher.SerialSwitchListener, KpiCallback {
    /**
     * Set from outside through setAttachedPlayer and refreshed at the end of every successful
     * bind; separate from immersivePlayer, which onBind creates itself.
     */
    public ImmersiveHolderToPlayer attachedPlayer;
    public ConstraintLayout containerView;
    public ImageView gaussImage;
    public ImmersiveHolderToPlayer immersivePlayer;
    public int retryCount = 0;
    /**
     * Static, so shared by every holder: with these values a stable cover is checked at most ten
     * times, 200 ms apart, about two seconds in all.
     */
    public static int maxRetries = 10;
    public static int retryDelayMillis = 200;
    // Re-posts itself while the cover's on-screen position keeps changing
    public Runnable locationChecker = new Runnable() {
        // Reused buffer for the current reading, so each run avoids allocating a new array.
        public int[] location = new int[2];

        @Override
        public void run() {
            IndexImmersiveMiniVideoHolder.this.coverImage.getLocationInWindow(this.location);
            // Only the vertical coordinate is compared; horizontal movement does not restart the
            // polling.
            if (this.location[1] != IndexImmersiveMiniVideoHolder.this.location2[1]) {
                IndexImmersiveMiniVideoHolder.this.location2[1] = this.location[1];
                IndexImmersiveMiniVideoHolder.this.coverImage.postDelayed(IndexImmersiveMiniVideoHolder.this.locationChecker, IndexImmersiveMiniVideoHolder.retryDelayMillis);
                // Setting the count to the limit means the next run that sees an unchanged y
                // increments it past the limit and stops, so after any movement a single stable
                // reading ends the polling.
                IndexImmersiveMiniVideoHolder.this.retryCount = IndexImmersiveMiniVideoHolder.maxRetries;
            } else if (++IndexImmersiveMiniVideoHolder.this.retryCount < IndexImmersiveMiniVideoHolder.maxRetries) {
                IndexImmersiveMiniVideoHolder.this.coverImage.postDelayed(IndexImmersiveMiniVideoHolder.this.locationChecker, IndexImmersiveMiniVideoHolder.retryDelayMillis);
            }
        }
    };
    public VideoEntityCallback playerCallback;

    /**
     * Tags the root with the holder, so code that only has the row view can get back to this
     * holder.
     */
    public IndexImmersiveMiniVideoHolder(Context context, View view) {
        super(context, view);
        this.mRoot = view;
        this.coverImage = (ImageView) this.mRoot.findViewById(R.id.video_thumb);
        this.containerView = (ConstraintLayout) this.mRoot.findViewById(R.id.container_view);
        this.gaussImage = (ImageView) this.mRoot.findViewById(R.id.gauss_image);
        this.mRoot.setTag(this);
    }

    @Override
    public void unBind() {
    }

    @Override
    public void onBind(Object feedEntity, int position) {
        // Anything other than a VideoDBEntity with a non-null vEntity leaves the holder unchanged.
        if (feedEntity instanceof VideoDBEntity) {
            VideoDBEntity videoDBEntity = (VideoDBEntity) feedEntity;
            this.videoEntity = videoDBEntity;
            if (videoDBEntity.vEntity != null) {
                // A recycled holder already has an overlay from its previous bind; clearing the
                // container first keeps players from stacking, because a new one is created on
                // every bind.
                if (this.containerView != null && this.immersivePlayer != null) {
                    this.containerView.removeAllViews();
                }
                ImmersiveHolderToPlayer immersiveHolderToPlayer = new ImmersiveHolderToPlayer(this.mContext, this.videoEntity);
                this.immersivePlayer = immersiveHolderToPlayer;
                this.containerView.addView(immersiveHolderToPlayer);
                this.videoEntity.mFte.videoType = "mv";
                this.videoEntity.vEntity.videoType = "mv";
                this.videoEntity.vEntity.tplName = ((FeedEntity) feedEntity).tplName;
                this.videoEntity.mItemPosition = position;
                this.videoEntity.vEntity.itemPosition = position;
                ViewGroup.LayoutParams layoutParams = this.coverImage.getLayoutParams();
                // The cached size is applied only when both sides are positive; on the first bind
                // it is unset, so the cover keeps its layout size.
                if (layoutParams != null && IndexImmersiveMode.getCachedWidthA() > 0 && IndexImmersiveMode.getCachedHeightA() > 0) {
                    layoutParams.width = IndexImmersiveMode.getCachedWidthA();
                    layoutParams.height = IndexImmersiveMode.getCachedHeightA();
                    this.coverImage.setLayoutParams(layoutParams);
                }
                // Posted so it runs after layout, when the measured size is real; read directly
                // during bind, both values could still be 0.
                this.coverImage.post(new Runnable() {
                    @Override
                    public void run() {
                        IndexImmersiveMiniVideoHolder.this.videoEntity.vEntity.coverWidth = IndexImmersiveMiniVideoHolder.this.coverImage.getMeasuredWidth();
                        IndexImmersiveMiniVideoHolder.this.videoEntity.vEntity.coverHight = IndexImmersiveMiniVideoHolder.this.coverImage.getMeasuredHeight();
                        // Seeds the shared cache only when neither side is set yet; for example, a
                        // first cover measured at 540 by 960 fixes that size for every later bind
                        // that takes the branch above.
                        if (IndexImmersiveMode.getCachedWidthA() <= 0 && IndexImmersiveMode.getCachedHeightA() <= 0) {
                            IndexImmersiveMode.setCachedSizeA(IndexImmersiveMiniVideoHolder.this.coverImage.getMeasuredWidth(), IndexImmersiveMiniVideoHolder.this.coverImage.getMeasuredHeight());
                        }
                    }
                });
                this.coverImage.setVisibility(View.VISIBLE);
                this.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HkVideoView hkVideoView;
                        // Clicking the cover only closes the floating small player, and only when
                        // the host is the home activity and its small window is active.
                        if (IndexImmersiveMiniVideoHolder.this.mContext != null && (IndexImmersiveMiniVideoHolder.this.mContext instanceof HomeActivity) && (hkVideoView = ((HomeActivity) IndexImmersiveMiniVideoHolder.this.mContext).getHkVideoView()) != null && SmallWindowHelper.isVideoViewActive()) {
                            hkVideoView.closeSmallWindow(false);
                        }
                    }
                });
                loadBackgroundImage(this.videoEntity);
                // Statistics are recorded at most once per entity, and only when the home player's
                // current video has the same vid as this item.
                if (this.videoEntity.mFte != null && !this.videoEntity.mFte.logShowed && isSameVideoPlaying(this.videoEntity)) {
                    FeedEntity.TransientHolder transientHolder = this.videoEntity.getTransient(false);
                    if (transientHolder != null && transientHolder.label != null) {
                        this.videoEntity.mFte.source = transientHolder.label;
                        // The transient label is consumed here, so it tags the source of this one
                        // impression and is not reused.
                        transientHolder.label = null;
                    }
                    // Reported index is one-based: an item at position 0 is logged as 1.
                    this.videoEntity.mFte.index = this.videoEntity.mItemPosition + 1;
                    if (this.videoEntity.vEntity != null && this.videoEntity.vEntity.videoStatisticsEntity != null) {
                        this.videoEntity.mFte.formVid = this.videoEntity.vEntity.videoStatisticsEntity.recFromVid;
                    }
                    // The time log is bound only if the inner video entity has not already logged
                    // its own impression.
                    if (this.videoEntity.vEntity == null || !this.videoEntity.vEntity.logShowed) {
                        this.videoEntity.mFte.isAutoPlayHolder = true;
                        FeedTimeLog.get().bind(this.videoEntity.mTab, this.videoEntity.tag, this.videoEntity.mFte);
                    }
                    this.videoEntity.mFte.logShowed = true;
                    this.videoEntity.mFte.is_followed = this.videoEntity.vEntity.isSubcribe;
                    IndexItemCache.getInstance().recordStatistics(this.videoEntity.mFte, this.videoEntity.mTab, this.videoEntity.tag, 0, this.videoEntity.target);
                }
                VideoListAds.notifyVideoListShown(this.videoEntity.adEmptyModel);
                if (this.videoEntity.isAddRecommond) {
                    this.videoEntity.isAddRecommond = false;
                }
                if (this.attachedPlayer != null) {
                    this.attachedPlayer.refreshState();
                }
                // The blurred background comes from the entity's gaussian_blur value and is loaded
                // on each bind.
                ImageLoaderUtil.displayMiniGaussImage(this.mContext, this.videoEntity.vEntity.gaussian_blur, this.gaussImage);
            }
        }
    }

    private void loadBackgroundImage(VideoDBEntity videoDBEntity) {
        // The cover URL comes from getFeedSmallCover with false, and the holder and its mPos go
        // along with the request.
        ImageLoaderUtil.displayFeedMiniVideoBgImage(this.mContext, ImageLoaderUtil.getFeedSmallCover(this.videoEntity.vEntity, false), this.coverImage, this.videoEntity, this, this.mPos);
    }

    @Override
    public void onStart2() {
        IndexFeedLogic.getInstance().onPageRendered(this.videoEntity.mTab, this.videoEntity.tag);
    }

    @Override
    public void onEnd() {
        IndexFeedLogic.getInstance().releaseFlowEntity();
    }

    /**
     * Showing the cover again stops playback; hiding it has no effect here.
     */
    @Override
    public void setCoverVisible(boolean visible) {
        if (visible) {
            stopIfPlaying();
        }
    }

    @Override
    public void bindData() {
        // An entry in the history store for this URL is enough to stop a playing item when data is
        // bound.
        if (HistoryStore.getInstance(this.mContext).hasCurrentProgress(this.videoEntity.vEntity.url)) {
            stopIfPlaying();
        }
    }

    private void stopIfPlaying() {
        // Only state 2 is rewritten, and any other state is left alone; a null entity or vEntity
        // is ignored.
        if (this.videoEntity != null && this.videoEntity.vEntity != null && 2 == this.videoEntity.vEntity.mCurrentPlayState) {
            setPlayState(5);
        }
    }

    private void setPlayState(int playState) {
        if (this.videoEntity != null && this.videoEntity.vEntity != null) {
            this.videoEntity.vEntity.mCurrentPlayState = playState;
            // Event type 10028 carries the item position and the video entity, so listeners on the
            // EventBus can find the row whose state changed.
            EventBus.getDefault().post(new TabParamBuilder().setType(10028).setObj(this.videoEntity.mItemPosition).setObj1(this.videoEntity.vEntity));
        }
    }

    @Override
    public void setVideoPlayer(SerialPlayable videoPlayer) {
        super.setVideoPlayer(videoPlayer);
    }

    public void setPlayerCallback(VideoEntityCallback callback) {
        this.playerCallback = callback;
    }

    @Override
    public int[] getRootLocation() {
        // Fills location2 in place and returns that same array, so a caller holding it sees later
        // overwrites by this method and by locationChecker.
        if (this.coverImage != null) {
            this.coverImage.getLocationInWindow(this.location2);
        }
        return this.location2;
    }

    @Override
    public void onProgressUpdate(long progress) {
        // The first progress report hides the overlay so the playing video shows through; later
        // reports just repeat the hide.
        if (this.immersivePlayer != null) {
            this.immersivePlayer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitleText(VideoTitleView videoTitleView) {
    }

    @Override
    public void onSerialStopped(SerialPlayable videoView) {
        if (videoView != null && (videoView instanceof HkVideoView)) {
            ((HkVideoView) videoView).getProgress();
        }
    }

    private boolean isSameVideoPlaying(VideoDBEntity videoDBEntity) {
        HkVideoView hkVideoView;
        VideoEntity videoEntity;
        // Both vids must be non-empty and equal, and a host other than the home activity, or no
        // video view or video entity, counts as not the same video.
        if (this.mContext != null && (this.mContext instanceof HomeActivity) && (hkVideoView = ((HomeActivity) this.mContext).getHkVideoView()) != null && (videoEntity = hkVideoView.getVideoEntity()) != null && !TextUtils.isEmpty(videoEntity.vid) && !TextUtils.isEmpty(videoDBEntity.vEntity.vid) && videoEntity.vid.equals(videoDBEntity.vEntity.vid)) {
            return true;
        }
        return false;
    }

    public void setAttachedPlayer(ImmersiveHolderToPlayer player) {
        this.attachedPlayer = player;
    }

    @Override
    public void recycle() {
    }

    @Override
    public void bindEntity(IndexPageState pageState, boolean flag) {
    }

    @Override
    public boolean isAdSupported() {
        // Always true, so this card type is marked as one that supports ads.
        return true;
    }

    @Override
    public void handleClick(View v) {
    }

    @Override
    public void onPlayStateChanged(boolean state) {
    }
}
