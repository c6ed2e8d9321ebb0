/*
 * Binds one mini-video feed item inside the immersive video detail screen. On bind it replaces the
 * player view in the container, tags the entity as "mv", stores the cover size, loads the cover
 * image and logs show statistics once for the item the activity is currently playing. Player
 * callbacks then hide or show the title, hide the inline player view and can move the item's play
 * state from 2 to 5, announcing this over EventBus. Every method first offers the call to the
 * static `$ic` interceptor, and when that returns a non-null result the method's own body is
 * skipped.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.ad.feed.VideoListAds;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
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
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveHolderToPlayer;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

public class VideoDetailImmersiveMiniVideoHolder extends FeedBaseViewHolder implements View.OnClickListener, HkBaseVideoView.ProgressListener, SerialSwitcher.SerialSwitchListener, KpiCallback {

    /**
     * Milliseconds between two runs of positionChecker. It is static and mutable, so a change
     * affects every instance.
     */
    public static int checkDelayMs = 200;
    /**
     * Example: with checkCount at 0 and the cover not moving, runs 1 to 9 each repost, because
     * checkCount goes 1 through 9 and stays below 10. Run 10 reaches 10 and stops.
     */
    public static int maxCheckCount = 10;
    /**
     * Assigned only in the static initializer. While it is null, every method runs its own body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The player view that onBind creates and adds to container2. A rebind replaces it, and
     * progress updates hide it.
     */
    public ImmersiveHolderToPlayer currentPlayer;
    public int checkCount = 0;
    public ConstraintLayout container2;
    /**
     * Supplied from outside through setPendingPlayer. onBind asks it to refresh its state after
     * each bind.
     */
    public ImmersiveHolderToPlayer pendingPlayer;
    public VideoEntityCallback videoListener;
    // Re-checks the cover position until it stops moving for maxCheckCount rounds
    public Runnable positionChecker = new Runnable() {
        public transient FieldHolder $fh;
        // Reused buffer that is filled on each run. Only the y coordinate at index 1 is compared.
        public int[] windowLocation = new int[2];

        @Override
        public void run() {
            VideoDetailImmersiveMiniVideoHolder.this.coverImage.getLocationInWindow(this.windowLocation);
            // location2 is shared with getRootLocation, which also writes it. A different y here
            // means the cover moved since the last read.
            if (this.windowLocation[1] != VideoDetailImmersiveMiniVideoHolder.this.location2[1]) {
                VideoDetailImmersiveMiniVideoHolder.this.location2[1] = this.windowLocation[1];
                VideoDetailImmersiveMiniVideoHolder.this.coverImage.postDelayed(VideoDetailImmersiveMiniVideoHolder.this.positionChecker, (long) VideoDetailImmersiveMiniVideoHolder.checkDelayMs);
                // After a move, checkCount is pushed to the limit. The next run therefore stops as
                // soon as the position holds still once.
                VideoDetailImmersiveMiniVideoHolder.this.checkCount = VideoDetailImmersiveMiniVideoHolder.maxCheckCount;
            } else if (++VideoDetailImmersiveMiniVideoHolder.this.checkCount < VideoDetailImmersiveMiniVideoHolder.maxCheckCount) {
                VideoDetailImmersiveMiniVideoHolder.this.coverImage.postDelayed(VideoDetailImmersiveMiniVideoHolder.this.positionChecker, (long) VideoDetailImmersiveMiniVideoHolder.checkDelayMs);
            }
        }
    };

    static {
        // Asks the interceptor storage for an interceptor, keyed by a number and the class
        // descriptor. A result whose flags have bit 1 set also triggers the post-initialization
        // callback.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(729821273,
                    "Lcom/baidu/haokan/app/feature/video/detail/holder/VideoDetailImmersiveMiniVideoHolder;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(729821273,
                            "Lcom/baidu/haokan/app/feature/video/detail/holder/VideoDetailImmersiveMiniVideoHolder;");
                }
            }
        }
    }

    /**
     * Setting the tag to this holder lets code that only has the root view get back to the holder.
     */
    public VideoDetailImmersiveMiniVideoHolder(Context context, View view) {
        super(context, view);
        this.mRoot = view;
        this.coverImage = (ImageView) this.mRoot.findViewById(R.id.video_thumb);
        this.container2 = (ConstraintLayout) this.mRoot.findViewById(R.id.container_view);
        this.mRoot.setTag(this);
    }

    @Override
    public void onBind(Object data, int position) {
        Interceptable interceptable = $ic;
        // Returns when the interceptor handled the call or when data is not a FeedEntity. The cast
        // below assumes every FeedEntity passed here is a VideoDBEntity.
        if ((interceptable != null && interceptable.invokeLI(1048586, this, data, position) != null) || !(data instanceof FeedEntity)) {
            return;
        }
        final FeedEntity feedEntity = (FeedEntity) data;
        this.videoEntity = (VideoDBEntity) feedEntity;
        // With no video entity, nothing is rebound and the previous player view stays in place.
        if (this.videoEntity.vEntity == null) {
            return;
        }
        // Clears the old player view only if one was created before, so a recycled holder does not
        // stack players.
        if (this.container2 != null && this.currentPlayer != null) {
            this.container2.removeAllViews();
        }
        this.currentPlayer = new ImmersiveHolderToPlayer(this.mContext, this.videoEntity);
        this.container2.addView(this.currentPlayer);
        this.videoEntity.mFte.videoType = "mv";
        this.videoEntity.vEntity.videoType = "mv";
        this.videoEntity.vEntity.tplName = feedEntity.tplName;
        this.videoEntity.mItemPosition = position;
        this.videoEntity.vEntity.itemPosition = position;
        // Posting defers the size read until after layout. Read immediately, a freshly inflated
        // view can report 0 width and height.
        this.coverImage.post(new Runnable() {
            public transient FieldHolder $fh;

            @Override
            public void run() {
                VideoDetailImmersiveMiniVideoHolder.this.videoEntity.vEntity.coverWidth = VideoDetailImmersiveMiniVideoHolder.this.coverImage.getMeasuredWidth();
                VideoDetailImmersiveMiniVideoHolder.this.videoEntity.vEntity.coverHight = VideoDetailImmersiveMiniVideoHolder.this.coverImage.getMeasuredHeight();
            }
        });
        this.coverImage.setVisibility(View.VISIBLE);
        loadCoverImage(this.videoEntity);
        // Show statistics are logged once per entity, guarded by mFte.logShowed. They are logged
        // only when this item's vid equals the vid in the activity's player.
        if (this.videoEntity.mFte != null && !this.videoEntity.mFte.logShowed && isCurrentVideo(this.videoEntity)) {
            FeedEntity.TransientHolder lazyTransient = this.videoEntity.getTransient(false);
            // The label is moved into source and then cleared, so it is used by at most one show
            // log.
            if (!(lazyTransient == null || lazyTransient.label == null)) {
                this.videoEntity.mFte.source = lazyTransient.label;
                lazyTransient.label = null;
            }
            // The index is 1-based: position 0 is logged as 1.
            this.videoEntity.mFte.index = this.videoEntity.mItemPosition + 1;
            if (!(this.videoEntity.vEntity == null || this.videoEntity.vEntity.videoStatisticsEntity == null)) {
                this.videoEntity.mFte.formVid = this.videoEntity.vEntity.videoStatisticsEntity.recFromVid;
            }
            // The timing log is bound only if the video entity has not logged its show yet.
            if (this.videoEntity.vEntity == null || !this.videoEntity.vEntity.logShowed) {
                this.videoEntity.mFte.isAutoPlayHolder = true;
                FeedTimeLog.get().bind(this.videoEntity.mTab, this.videoEntity.tag, this.videoEntity.mFte);
            }
            this.videoEntity.mFte.logShowed = true;
            this.videoEntity.mFte.is_followed = this.videoEntity.vEntity.isSubcribe;
            IndexItemCache.getInstance().recordStatistics(this.videoEntity.mFte, this.videoEntity.mTab, this.videoEntity.tag, 0, this.videoEntity.target);
        }
        // Runs on every successful bind, whether or not this item is the current video.
        VideoListAds.notifyVideoListShown(this.videoEntity.adEmptyModel);
        if (this.videoEntity.isAddRecommond) {
            this.videoEntity.isAddRecommond = false;
        }
        // Lets an externally set player update itself against the newly bound data.
        if (this.pendingPlayer != null) {
            this.pendingPlayer.refreshState();
        }
    }

    /**
     * Reads the cover URL from the videoEntity field rather than the parameter. It passes this
     * holder and mPos to the loader.
     */
    private void loadCoverImage(VideoDBEntity videoDBEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65541, this, videoDBEntity) != null) {
            return;
        }
        String feedSmallCover = ImageLoaderUtil.getFeedSmallCover(this.videoEntity.vEntity, false);
        ImageLoaderUtil.displayFeedMiniVideoBgImage(this.mContext, feedSmallCover, this.coverImage, this.videoEntity, this, this.mPos);
    }

    /**
     * Returns true only when the context is the immersive activity, its video view has an entity,
     * and both vids are non-empty and equal. For example, vids "a1" and "a1" give true, while "a1"
     * and "" give false.
     */
    private boolean isCurrentVideo(VideoDBEntity videoDBEntity) {
        InterceptResult invokeL;
        HkVideoView hkVideoView;
        VideoEntity videoEntity;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65545, this, videoDBEntity)) != null) {
            return invokeL.booleanValue;
        }
        if (this.mContext == null || !(this.mContext instanceof VideoDetailImmersiveActivity) || (hkVideoView = ((VideoDetailImmersiveActivity) this.mContext).getHkVideoView()) == null || (videoEntity = hkVideoView.getVideoEntity()) == null || TextUtils.isEmpty(videoEntity.vid) || TextUtils.isEmpty(videoDBEntity.vEntity.vid) || !videoEntity.vid.equals(videoDBEntity.vEntity.vid)) {
            return false;
        }
        return true;
    }

    /**
     * Stores the state on the entity. It then posts an event of type 10028 that carries the item
     * position and the entity.
     */
    private void setPlayState(int playState) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeI(65546, this, playState) == null) && this.videoEntity != null && this.videoEntity.vEntity != null) {
            this.videoEntity.vEntity.mCurrentPlayState = playState;
            // notify listeners of the new play state of this item
            EventBus.getDefault().post(new TabParamBuilder().setType(10028).setObj(this.videoEntity.mItemPosition).setObj1(this.videoEntity.vEntity));
        }
    }

    @Override
    public void bindData() {
        Interceptable interceptable = $ic;
        // When the history store holds saved progress for this URL, an item in state 2 is moved to
        // state 5.
        if ((interceptable == null || interceptable.invokeV(1048578, this) == null) && HistoryStore.getInstance(this.mContext).hasCurrentProgress(this.videoEntity.vEntity.url)) {
            pauseIfPlaying();
        }
    }

    /**
     * Only state 2 changes, and it becomes 5. Every other state, or a missing entity, leaves
     * everything unchanged.
     */
    private void pauseIfPlaying() {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeV(65538, this) == null) && this.videoEntity != null && this.videoEntity.vEntity != null && 2 == this.videoEntity.vEntity.mCurrentPlayState) {
            setPlayState(5);
        }
    }

    /**
     * Apart from the interceptor call, it does nothing.
     */
    @Override
    public void bindEntity(IndexPageState indexPageState, boolean z) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeLZ(1048581, this, indexPageState, z);
        }
    }

    /**
     * Clicks produce no behavior beyond the interceptor call.
     */
    @Override
    public void handleClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048584, this, view);
        }
    }

    /**
     * Delegates to the base class unless the interceptor handled the call.
     */
    @Override
    public void setVideoPlayer(SerialPlayable serialPlayable) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048588, this, serialPlayable) == null) {
            super.setVideoPlayer(serialPlayable);
        }
    }

    /**
     * Stores the callback in videoListener.
     */
    public void setVideoListener(VideoEntityCallback videoEntityCallback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048582, this, videoEntityCallback) == null) {
            this.videoListener = videoEntityCallback;
        }
    }

    /**
     * Fills location2 with the cover's window coordinates. It returns the same shared array each
     * time, so callers see later writes, including those from positionChecker. If coverImage is
     * null, the array keeps its last values.
     */
    @Override
    public int[] getRootLocation() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048579, this)) != null) {
            return (int[]) invokeV.objValue;
        }
        if (this.coverImage != null) {
            this.coverImage.getLocationInWindow(this.location2);
        }
        return this.location2;
    }

    /**
     * Leaves the title view untouched; only the interceptor is called.
     */
    @Override
    public void setTitleText(VideoTitleView videoTitleView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048591, this, videoTitleView);
        }
    }

    /**
     * Each progress callback hides the inline player view, so the playing video is shown in its
     * place.
     */
    @Override
    public void onProgressUpdate(long position) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeJ(1048585, this, position) == null) && this.currentPlayer != null) {
            this.currentPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * Registers for progress and marks the entity playing only when the new serial is an
     * HkVideoView whose progress is still 0. A video that is already under way is left alone.
     */
    @Override
    public void onSerialChanged(SerialPlayable serialPlayable) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048590, this, serialPlayable) == null) {
            super.onSerialChanged(serialPlayable);
            if (serialPlayable != null && serialPlayable instanceof HkVideoView) {
                HkVideoView hkVideoView = (HkVideoView) serialPlayable;
                if (hkVideoView.getProgress() == 0) {
                    hkVideoView.setOnProgressChangeListener(this);
                    this.videoEntity.vEntity.isPlaying = true;
                }
            }
        }
    }

    @Override
    public void recycle() {
        // Recycling releases nothing here; only the interceptor is called.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeV(1048580, this);
        }
    }

    /**
     * Only a visible cover has any effect, moving state 2 to 5. Passing false is ignored.
     */
    @Override
    public void setCoverVisible(boolean visible) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048589, this, visible) == null) {
            if (visible) {
                pauseIfPlaying();
            }
        }
    }

    /**
     * Reports the page as rendered for this entity's tab and tag.
     */
    @Override
    public void onStart2() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            IndexFeedLogic.getInstance().onPageRendered(this.videoEntity.mTab, this.videoEntity.tag);
        }
    }

    /**
     * Releases the flow entity held by the feed logic singleton.
     */
    @Override
    public void onEnd() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            IndexFeedLogic.getInstance().releaseFlowEntity();
        }
    }

    /**
     * Replaces any earlier pending player. onBind calls refreshState on whatever is set here.
     */
    public void setPendingPlayer(ImmersiveHolderToPlayer immersiveHolderToPlayer) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048583, this, immersiveHolderToPlayer) == null) {
            this.pendingPlayer = immersiveHolderToPlayer;
        }
    }

    /**
     * While playing, the title is hidden. When stopped, the title is shown and bindData runs,
     * which can move state 2 to 5.
     */
    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048587, this, isPlaying) != null) {
            return;
        }
        if (isPlaying) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            bindData();
        }
        // Runs after the branch above, so with auto-play style on, the title ends up visible even
        // while playing.
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            this.titleView.setVisibility(View.VISIBLE);
        }
    }
}
