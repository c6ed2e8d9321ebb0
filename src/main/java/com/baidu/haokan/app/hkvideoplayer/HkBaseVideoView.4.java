package com.baidu.haokan.app.hkvideoplayer;

import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.commend.FullscreenConfig;
import com.baidu.haokan.app.feature.huodong.RapTaskManager;
import com.baidu.haokan.app.feature.setting.SettingsManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;
import com.baidu.haokan.app.hkvideoplayer.controller.LongPressController;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenState;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullGoodsTipView;
import com.baidu.haokan.app.hkvideoplayer.cyberplayer.CyberPlayerController;
import com.baidu.haokan.app.hkvideoplayer.small.NewSmallWindowView;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoStatistics;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.logic.feed.SelectedItems;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.widget.CustomSeekBarWithPoint;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.haokan.widget.shorttolong.ShortToLongFullScreenView;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import org.greenrobot.eventbus.EventBus;

/**
 * Player view that maps the global play state onto its controls, progress bars, pause and end
 * screens, and small window. Each method first offers the call to $ic; when $ic is set and returns
 * a result, that result replaces the method body.
 */
public class HkBaseVideoView extends HkVideoPlayer implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, AutoPlayCountDownViewManager.AutoPlayListener,
        VideoAdController.AdShowListener, PlayerView, FullPlayerCallbacks, VideoAuthorInfoView.AuthorInfoListener {
    public static Interceptable $ic;
    public boolean hasAdNext;
    public PlaybackCallback controlListener;
    public View autoCompleteMask;
    public ProgressBar bottomProgressBar;
    public CustomSeekBarWithPoint progressSeekBar;
    public TextView currentTimeText;
    public TextView durationText;
    public CompletionListener completeListener;
    public LongPressController controller;
    public TextView commendTextView;
    public float activityProgress;
    public NewSmallWindowView smallWindowView;
    public ViewBinder videoStateHandler;
    public FullGoodsTipView goodsTipView;
    public boolean isPlaybackStarted = false;
    public int rotate = 0;
    public ShortToLongFullScreenView shortToLongView;
    public boolean isAdPlaying = false;
    public boolean hideTopContainer = false;
    public boolean shouldSendGoldLog = true;

    /**
     * Scales a 0-100 percent onto the progress bar range, truncating. With a max range of 1000, 95
     * gives 950.
     */
    private int percentToProgress(int percent) {
        Interceptable interceptable = $ic;
        InterceptResult invokeI;
        if (interceptable != null && (invokeI = interceptable.invokeI(65670, this, percent)) != null) {
            return invokeI.intValue;
        }
        return (int) (getProgressBarMaxRange() / 100.0F * percent);
    }

    @Override
    public void onEntitySwitched(VideoEntity from, VideoEntity to) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048595, this, from, to) == null) {
            LogUtils.d("VideoView", "change play " + to + ", pos=" + to.itemPosition);
            // Background play is stopped only while an activity is resumed.
            if (BackgroundPlayManager.getInstance().isActive() && ActivityTracker.hasResumedActivity()) {
                BackgroundPlayManager.getInstance().stopBackgroundPlay(from, hashCode());
            }

            if (goodsTipView != null) {
                goodsTipView.dismiss();
            }

            ListenerRegistry.PROVIDER.get().notifyEvent(17, new SelectedItems().clearSelection());

            if (from != null && from.isScaleTip)
                from.isScaleTip = false;

            FullscreenState.clearCurrentVideo();
        }
    }

    /**
     * A null entity pauses the player and leaves the current data in place.
     */
    public void setUpForSmallWindow(VideoEntity videoEntity, int uiType) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(1048709, this, videoEntity, uiType) == null) {
            if (videoEntity == null) {
                LogUtils.warn("VideoView", "HkBaseVieoView setUpForSmallWindow with null VideoEntity!!!");
                pause(true);
                return;
            }
            // Runs before setData so the play time is reported for the entity being left.
            if (isPlaying()) {
                reportPlayTime(mContext, this.mVideoEntity);
            }
            setData(videoEntity);
            if (mVideoEntity != null) {
                VideoPlaybackState.getInstance().matchAndClear(this.mVideoEntity);
            }

            setUiType(uiType);
            playingVid = videoEntity.vid;
            onPlaybackInactive();
            bufferedPercent = 0;
            showNormalUi();
            isPlaybackStarted = false;

            setUiText(videoEntity);
        }
    }

    @Override
    public void setData(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048787, this, videoEntity) == null) {
            // Setting the same entity again does nothing, so its speed type and applied size are
            // kept. A new entity resets the speed type to 0.
            if (mVideoEntity != videoEntity) {
                super.setData(videoEntity);
                setSpeedType(0);
                if (mVideoEntity != null) {
                    onVideoSizeApplied(videoEntity.width, videoEntity.height);
                }
            }
        }
    }


    @Override
    public void setStateAndUi(int state, boolean isCurrentVideo) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048758, this, new Object[]{state, isCurrentVideo}) == null) {
            VideoLog.debug(HkVideoManager.LOG_TAG,
                    "setStateAndUi from " + getGlobalPlayState() + ", " + getCurrentVideoPlayState() + " to  " + state
                            + ", " + isCurrentVideo + ",  VideoView hash=" + hashCode());


            updateCurrentState(state);
            switch (getGlobalPlayState()) {
                case 0:
                    onPlaybackInactive();
                    bufferedPercent = 0;
                    showNormalUi();
                    setVideoControlsShown(false);
                    isPlaybackStarted = false;
                    resetProgressViews();
                    if (PictureInPictureUtils.isPipMode(mContext))
                        HkBaseVideoView.this.setStartButtonVisible(View.INVISIBLE);
                    break;
                case 1:
                    resetProgressViews();
                    showPreparingUi();

                    if (AutoPlayHelper.isAutoPlay() && getPlayPageType() == 1) {
                        updateControlsVisibility(false, true);
                    } else {
                        updateControlsVisibility(true, true);
                    }

                    // without a context or a current player, skip the small window and state event below
                    if (mContext != null && HkVideoManager.getInstance().getCurrentPlayer() != null) {
                        break;
                    }
                    return;
                case 2:
                    cancelHideControls();
                    postPlayStateEvent(getGlobalPlayState());
                    syncPlayStatus();

                    onPlaybackActive();
                    // On the first playing state since the last reset, this hides loading and
                    // schedules the controls to hide after 1600 ms. Later playing states hide them
                    // at once.
                    if (!isPlaybackStarted) {
                        setLoadingVisible(false);
                        hideControlsDelayed(1600);
                    } else {
                        setBottomProgressVisibility(true);
                        setTopContainer(View.INVISIBLE);
                        VideoLog.error("VideoView", "setStateAndUi CURRENT_STATE_PLAYING");
                        setBottomControllerVisible(View.INVISIBLE);
                        setStartButtonVisible(View.INVISIBLE);
                    }

                    if (autoCompleteMask != null)
                        autoCompleteMask.setVisibility(View.INVISIBLE);
                    notifyControllerVisibility(false);
                    if (controlListener != null) {
                        controlListener.onFirstFrame();
                    }
                    if (videoStateHandler != null && PictureInPictureUtils.isPipMode(mContext)) {
                        videoStateHandler.bindView(mContext, this);
                    }
                    break;
                case 3:
                    showBufferingUi();
                    break;
                case 4:
                    clearBufferingUi(false);
                    notifyControllerVisibility(false);
                    break;
                case 5:
                    postPlayStateEvent(getGlobalPlayState());
                    if (shouldDeactivateOnPause()) {
                        onPlaybackInactive();
                    } else {
                        onPlaybackActive();
                    }

                    // Only the current video shows the pause UI and notifies controlListener. Any
                    // other view clears its pause UI.
                    if (isCurrentVideo) {
                        showPauseUi();

                        if (controlListener != null) {
                            controlListener.onPause();
                        }
                    } else {
                        clearPauseUi();
                    }
                    cancelHideControls();
                    if (videoStateHandler != null && PictureInPictureUtils.isPipMode(mContext)) {
                        videoStateHandler.unbindView(mContext, this);
                    }
                    break;
                case 6:
                    // mVideoEntity must be set when completion arrives.
                    if (mVideoEntity.status == -1) {
                        hasAdNext = false;
                        hideErrorTip();
                    }

                    handlePlayComplete();
                    postPlayStateEvent(getGlobalPlayState());
                    syncPlayStatus();

                    onPlaybackInactive();
                    cancelHideControls();
                    interceptGesture();
                    if (completeListener != null) {
                        completeListener.onComplete();
                    }
                    if (controller != null) {
                        controller.hideTip();
                    }
                    // During an ad, or with the top container hidden, the ended UI is not shown.
                    // The small window and state event below still run.
                    if (isAdPlaying || hideTopContainer) {
                        break;
                    }

                    if (videoStateHandler != null && PictureInPictureUtils.isPipMode(mContext)) {
                        videoStateHandler.refreshView(mContext, this);
                    }

                    showEndedUi();
                    dismissPopups();
                    break;
                case 7:
                    postPlayStateEvent(getGlobalPlayState());
                    // The player is released before the retry decision. A retry, or an auto-play
                    // live entity, returns without the error UI or the state event.
                    release();
                    if (autoRetryPlay()) {
                        return;
                    }
                    if (VideoTypeUtils.isAutoPlayLive(mVideoEntity)) {
                        return;
                    }
                    showErrorState();
                    break;
                default:
                    break;
            }

            if (SmallWindowHelper.isVideoViewActive()) {
                if (smallWindowView != null) {
                    smallWindowView.setStateAndUi(getGlobalPlayState());
                }
            }
            EventBus.getDefault().post(new TabParamBuilder().setType(19003)
                    .setObj(getCurrentVideoEntity().vid).setObj1(state));
        }
    }

    private void hideErrorTip() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65612, this) == null) {
            // Same status check as the caller, so a direct call does nothing for other statuses.
            if (mVideoEntity.status == -1) {
                if (commendTextView != null) {
                    commendTextView.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void updateProgressUi(int percent, int bufferProgress, int currentPosition, int duration) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIIII(1048747, this, percent, bufferProgress, currentPosition, duration) == null) {
            if (getGlobalPlayState() == 2) {
                // A pressed seek bar is left alone so a drag in progress is not overwritten.
                if (progressSeekBar != null && !progressSeekBar.isPressed()) {
                    if (bottomProgressBar != null) {
                        // A zero percent copies the seek bar value instead, so the bottom bar does
                        // not fall back to 0.
                        if (percent != 0) {
                            progressSeekBar.setProgress(percent);
                            bottomProgressBar.setProgress(percent);
                        } else {
                            bottomProgressBar.setProgress(progressSeekBar.getProgress());
                        }
                    }
                }

                // Status 1 shows the entity's own duration instead of the player's.
                if (mVideoEntity.status == 1) {
                    if (durationText != null) {
                        durationText.setText(TimeUtils.formatDurationMs(mVideoEntity.durationTime));
                    }
                } else {
                    if (durationText != null) {
                        durationText.setText(TimeUtils.formatDurationMs(duration));
                    }
                }

                if (currentPosition > 0 && null != currentTimeText) {
                    currentTimeText.setText(TimeUtils.formatDurationMs(currentPosition));
                }

                if (currentPosition > 1000 && playingTimeListener != null && bottomProgressBar != null) {
                    playingTimeListener.onPlayProgress(bottomProgressBar.getProgress(), bottomProgressBar.isShown());
                }
            }

            //handle buffer
            if (bufferProgress > percentToProgress(94)) {
                bufferProgress = (int) getProgressBarMaxRange();
            }
            if (bufferProgress != 0 && progressSeekBar != null && bottomProgressBar != null) {
                progressSeekBar.setSecondaryProgress(bufferProgress);
                bottomProgressBar.setSecondaryProgress(bufferProgress);
            }

            // each playback milestone is reported once
            if (!adStepPlayed[4] && percent >= percentToProgress(95)) {
                adStepPlayed[4] = true;
            } else if (!adStepPlayed[3] && percent >= percentToProgress(80)) {
                VideoStatistics.sendPlayProgressLog(mVideoEntity, "0.8");
                adStepPlayed[3] = true;
            } else if (!adStepPlayed[2] && percent >= percentToProgress(60)) {
                VideoStatistics.sendPlayProgressLog(mVideoEntity, "0.6");
                adStepPlayed[2] = true;
            } else if (!adStepPlayed[1] && percent >= percentToProgress(40)) {
                VideoStatistics.sendPlayProgressLog(mVideoEntity, "0.4");
                adStepPlayed[1] = true;
            } else if (!adStepPlayed[0] && percent >= percentToProgress(20)) {
                VideoStatistics.sendPlayProgressLog(mVideoEntity, "0.2");
                adStepPlayed[0] = true;
            }

            // goldDelaySeconds is in seconds, so 30 gives a threshold of 30000 ms.
            int threshold = SettingsManager.getInstance().getConfig().goldDelaySeconds * 1000;

            // Sent at most once while shouldSendGoldLog stays true, and only when goldSwitch is
            // not 1.
            if (SettingsManager.getInstance().getConfig().goldSwitch != 1 && currentPosition >= threshold && shouldSendGoldLog) {
                shouldSendGoldLog = false;
                KPILog.sendAddGoldFailedLog(mVideoEntity.getVid());
            }

            activityProgress = RapTaskManager.getInstance().getProgress();
            // activityProgress is on a 0-100 scale. With a range of 1000 and a progress of 30, the
            // event fires once percent reaches 300. It is posted on every update that meets the
            // condition.
            float progressBarMaxRange = getProgressBarMaxRange() / 100.0F;
            if (activityProgress != 0 && percent >= progressBarMaxRange * activityProgress
                    && !TextUtils.isEmpty(RapTaskManager.getInstance().getActivityType())) {
                EventBus.getDefault().post(new TabParamBuilder().setType(10050));
            }

        }
    }

    @Override
    public void setTextureViewRotation(final int rotate) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048814, this, rotate) == null) {
            // The rotation is kept even without a texture view.
            this.rotate = rotate;
            if (textureView != null) {
                textureView.setRotation(this.rotate);
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLII(1048770, this, surface, width, height) == null) {
            // The superclass handles the surface first. The entity then gets the current texture
            // view.
            super.onSurfaceTextureAvailable(surface, width, height);
            if (mVideoEntity != null) {
                mVideoEntity.setTextureView(textureView);
            }
        }
    }

    @Override
    public void requestTextureViewLayout() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048590, this) == null) {
            VideoLog.error(HkVideoManager.LOG_TAG, "requestTextureView layout and textureview is null : " + (textureView == null));
            if (textureView != null) {
                // TV live always sizes to the current video. Other content uses the current size
                // only when the player has adjusted its aspect, and otherwise uses the size at
                // index 0.
                if (VideoTypeUtils.isTvLive(mVideoEntity)) {
                    textureView.resizeVideo(HkVideoManager.getInstance().getCurrentVideoWidth(),
                            HkVideoManager.getInstance().getCurrentVideoHeight());
                } else {
                    CyberPlayerController player = HkVideoManager.getInstance().getCurrentPlayer();
                    if (player != null && player.isAspectAdjusted) {
                        textureView.resizeVideo(HkVideoManager.getInstance().getCurrentVideoWidth(),
                                HkVideoManager.getInstance().getCurrentVideoHeight());
                    } else {
                        textureView.resizeVideo(HkVideoManager.getInstance().getVideoWidthOf(0),
                                HkVideoManager.getInstance().getVideoHeightOf(0));
                    }
                }
            }
        }
    }

    /**
     * Shows only in full screen with no ad, when every short-to-long flag is set and the data has
     * non-empty text. A null entity, missing data or empty text gives false.
     */
    private boolean shouldShowShortToLong(boolean isFullScreen, boolean isAdPlaying, VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        InterceptResult invokeCommon;
        if (interceptable != null && (invokeCommon = interceptable.invokeCommon(65572, this, new Object[]{isFullScreen, isAdPlaying, videoEntity})) != null) {
            return invokeCommon.booleanValue;
        }

        if (isFullScreen && !isAdPlaying && videoEntity != null &&
                videoEntity.mShortToLongEntity != null &&
                videoEntity.mShortToLongEntity.isShowInFullScreen &&
                videoEntity.mShortToLongEntity.isShow &&
                videoEntity.mShortToLongEntity.hasData() && videoEntity.mShortToLongEntity.isShortToLong()) {
            ShortDataEntity shortToLongData = videoEntity.mShortToLongEntity.getShortToLongData();
            if (shortToLongData == null) {
                return false;
            }
            return !TextUtils.isEmpty(shortToLongData.text);
        }
        return false;
    }

    private void initShortToLongView() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65613, this) == null) {
            // Created once. Later calls keep the existing view and its margins.
            if (shortToLongView != null) {
                return;
            }
            // The right margin is 60 dp with recommendations enabled, otherwise 16 dp. The bottom
            // margin is always 90 dp.
            int emptyDis = FullscreenConfig.getInstance().isRecommendEnabled() ? 60 : 16;
            shortToLongView = new ShortToLongFullScreenView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            params.rightMargin = DisplayUtils.dip2px(getContext(), emptyDis);
            params.bottomMargin = DisplayUtils.dip2px(getContext(), 90.0F);
            addView(shortToLongView, params);

        }
    }

    public interface PlaybackCallback {
        void onFirstFrame();

        void onResumeFrame();

        void onFullscreenToggle(boolean isFullscreen);

        void onPause();

        void onPrevious();

        void onNext();

        void onBufferStart();

        void onBufferEnd();
    }

    public interface CompletionListener {
        void onComplete();
    }

    public interface PlaybackListener {
        void onControllerReady();

        void onProgressUpdate(int position, int duration, boolean isSingleTap);

        void onPrepared();

        void onPlayError();
    }

    public interface BooleanCallback {
        boolean onResult(boolean isComplete);
    }

    public interface ActionListener {
        void onAction();
    }

    public interface VideoEntityListener {
        void onStrategyChanged(VideoEntity newEntity);
    }

    public interface VideoEntityProvider {

        VideoEntity getNextEntity();

        VideoEntity getCurrentVideoEntity();
    }

    public interface VoidCallback {
        void onClose();
    }

    public interface ViewClickListener {
        void onViewClick(View view);
    }

    public interface ProgressListener {
        void onProgressUpdate(long ms);
    }
}
