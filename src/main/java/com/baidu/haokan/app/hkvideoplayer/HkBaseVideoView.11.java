package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.autoplay.AutoPlaySwitch;
import com.baidu.haokan.app.hkvideoplayer.controller.ScreenshotController;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.small.NewSmallWindowView;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoStatistics;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.widget.CustomSeekBarWithPoint;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HkBaseVideoView extends HkVideoPlayer implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener, AutoPlayCountDownViewManager.AutoPlayListener,
        VideoAdController.AdShowListener, PlaybackListener, FullPlayerCallbacks,
        VideoAuthorInfoView.AuthorInfoListener {
    /**
     * When $ic is set and its invoke call returns a non-null result, each method below skips its
     * own body. Boolean methods return that result's booleanValue instead.
     */
    public static Interceptable $ic;

    public interface ViewClickListener {
        void onViewClick(View view);
    }

    /**
     * In toggleUi, a true return consumes the tap: the cover-click statistic is sent and no
     * controller toggling happens.
     */
    public interface BooleanCallback {
        boolean onResult(boolean success);
    }

    public ViewGroup bottomContainer;
    public ViewGroup bottomContainer2;
    public TextView currentTimeText;
    public TextView durationText;
    public ProgressBar progressBar;
    public View autoCompleteMask;
    public ViewGroup topContainer;
    public ImageView backIcon;
    public CustomSeekBarWithPoint progressSeekBar;
    public LottieAnimationView bottomAnimView;
    public RelativeLayout adLayout;
    public boolean autoPlayPending;
    public LottieAnimationView bottomGuideView;
    public TextView bottomRightTipText;
    public TextView fullscreenGuideTip;
    public ScreenshotController screenshotController;
    public BooleanCallback interceptListener;
    public NewSmallWindowView smallWindowView;
    public LottieAnimationView mLoadingProgressBar;
    public boolean isPlaybackStarted2 = false;
    public boolean controllerShowing = false;
    /**
     * Posted through mHandler to auto-hide the controls while keeping the thin bottom progress.
     * showNormalUi removes it so a pending hide cannot fire after the reset.
     */
    public Runnable hideControllerTask = new Runnable() {
        @Override
        public void run() {
            hideUiKeepProgress();
        }
    };

    /**
     * Keeps the barrage layer in step with controller visibility. Every show or hide branch in
     * toggleUi calls this right after changing the UI.
     */
    public void notifyControllerVisibility(boolean visible) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048677, this, visible) == null) {
            if (barrageController != null) {
                barrageController.setControllerShowing(visible);
            }
        }
    }

    /**
     * Handles a tap on the play zone. The branches below key off the visibility of
     * bottomContainer2, so it acts as the single "controller is showing" flag.
     */
    public void toggleUi(boolean isClick) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048707, this, isClick) != null) {
            return;
        }
        // The click log is sent before any early return, so every tap is counted, including taps
        // consumed by the small window or interceptListener. "type" is "1" for a click and "0"
        // otherwise.
        List list = new ArrayList<>();
        list.add(new AbstractMap.SimpleEntry("vid", mVideoEntity.getVid()));
        list.add(new AbstractMap.SimpleEntry("videotype", mVideoEntity.type));
        list.add(new AbstractMap.SimpleEntry("entry", mVideoEntity.videoStatisticsEntity.preTab));
        list.add(new AbstractMap.SimpleEntry("type", isClick ? "1" : "0"));
        KPILog.sendClickLog("play_zone", "", mVideoEntity.videoStatisticsEntity.tab, mVideoEntity.contentTag, null, null, null, list);

        // While the small-window view is active, the tap only refreshes that window and shows
        // controls; nothing is toggled.
        if (SmallWindowHelper.isVideoViewActive()) {
            if (smallWindowView != null) {
                smallWindowView.refreshPlayState();
            }
            showControls();
            return;
        }
        // Outside fullscreen, showFullscreenGuideTip runs only when the guide tip,
        // bottomContainer2 and bottomGuideView are all visible and the seek bar is not.
        if (!isFullscreen()) {
            if (fullscreenGuideTip != null && fullscreenGuideTip.getVisibility() == View.VISIBLE) {
                if (bottomContainer2 != null && bottomContainer2.getVisibility() == View.VISIBLE) {
                    if (bottomGuideView != null && bottomGuideView.getVisibility() == View.VISIBLE) {
                        if (progressSeekBar != null && progressSeekBar.getVisibility() != View.VISIBLE) {
                            showFullscreenGuideTip();
                        }
                    }
                }
            }
        }
        // Right-side animation moves with the controller: it translates while bottomContainer2 is
        // visible, otherwise it resets if its view is showing. Both need
        // isRightAnimationEnabled().
        if (bottomContainer2 != null && bottomContainer2.getVisibility() == View.VISIBLE && isRightAnimationEnabled()) {
            translateRightAnimation();
        } else if (bottomAnimView != null && bottomAnimView.getVisibility() == View.VISIBLE && isRightAnimationEnabled()) {
            resetRightAnimation();
        }
        // The bottom-right tip follows the controller too, but only outside fullscreen.
        if (!isFullscreen()) {
            if (bottomRightTipText != null && bottomRightTipText.getVisibility() == View.VISIBLE) {
                if (bottomContainer2 != null && bottomContainer2.getVisibility() == View.VISIBLE) {
                    resetBottomRightTip();
                } else {
                    translateBottomRightTip();
                }
            }
        }
        // interceptListener is consulted only outside fullscreen and when mType is 0.
        if (!isFullscreen() && interceptListener != null && mType == 0) {
            if (interceptListener.onResult(true)) {
                VideoStatistics.sendCoverClick(mVideoEntity);
                return;
            }
        }
        // When the serial switcher's current item is another object, only the top container is
        // toggled, and the method returns before the play-state handling.
        if (getConrolerSerialSwitcher() != null && getConrolerSerialSwitcher().getCurrentSerialAble() != null &&
                getConrolerSerialSwitcher().getCurrentSerialAble() != this) {
            VideoLog.error("VideoView", "onClickUiToggle  if。。。。。");
            if (topContainer != null) {
                if (topContainer.getVisibility() == View.VISIBLE) {
                    setTopContainer(View.INVISIBLE);
                } else {
                    topContainer.clearAnimation();
                    setTopContainer(View.VISIBLE);
                    showControls();
                }
            }
            return;
        }

        // Dispatch by play state, named after the log text: 1 preparing, 2 playing, 5 paused, 6
        // auto-complete, 3 buffering. Any other state gets no toggle beyond the steps above.
        if (getGlobalPlayState() == 1) {
            VideoLog.error("VideoView", "onClickUiToggle  CURRENT_STATE_PREPAREING。。。。。");
            if (bottomContainer2 != null) {
                if (bottomContainer2.getVisibility() == View.VISIBLE) {
                    clearPreparingUi();
                    notifyControllerVisibility(false);
                } else {
                    showPreparingUi();
                    notifyControllerVisibility(true);
                }
            }
        } else if (getGlobalPlayState() == 2) {
            VideoLog.error("VideoView", "onClickUiToggle  CURRENT_STATE_PLAYING。。。。。");
            if (bottomContainer2 != null) {
                if (bottomContainer2.getVisibility() == View.VISIBLE) {
                    hideUiKeepProgress();
                    notifyControllerVisibility(false);
                    // controllerShowing is updated only in this playing branch; other states leave
                    // it unchanged.
                    controllerShowing = false;
                    if (screenshotController != null) {
                        screenshotController.hide();
                    }
                } else {
                    if (topContainer != null) {
                        topContainer.clearAnimation();
                    }
                    // Animations are cleared before showing so a running hide animation cannot
                    // leave the bars invisible after showPlayingUi.
                    bottomContainer2.clearAnimation();
                    if (!isRightAnimationEnabled()) {
                        if (bottomAnimView != null) {
                            bottomAnimView.clearAnimation();
                        }
                    }
                    showPlayingUi();
                    notifyControllerVisibility(true);
                    controllerShowing = true;
                    EventBus.getDefault().post(new TabParamBuilder().setType(13008));
                }
            }
        } else if (getGlobalPlayState() == 5) {
            VideoLog.error("VideoView", "onClickUiToggle  CURRENT_STATE_PAUSE。。。。。");
            if (bottomContainer2 != null) {
                if (bottomContainer2.getVisibility() == View.VISIBLE) {
                    clearPauseUi();
                    notifyControllerVisibility(false);
                    // Controls are disabled while hidden in pause and re-enabled before the pause
                    // UI is shown again.
                    setControlsEnabled2(false);
                    if (screenshotController != null) {
                        screenshotController.hide();
                    }
                } else {
                    setControlsEnabled2(true);
                    if (getGlobalPlayState() == 5) {
                        showPauseUi();
                    }
                    notifyControllerVisibility(true);
                }
            }
        } else if (getGlobalPlayState() == 6) {
            // The recommendation view toggles only when mType is not 0; the bottom controller is
            // hidden on every tap in this state.
            if (mType != 0) {
                if (commendView != null) {
                    commendView.toggle();
                }
            }
            VideoLog.error("VideoView", "onClickUiToggle CURRENT_STATE_AUTO_COMPLETE.......");
            setBottomControllerVisible(View.INVISIBLE);
        } else if (getGlobalPlayState() == 3) {
            VideoLog.error("VideoView", "onClickUiToggle  CURRENT_STATE_PLAYING_BUFFERING_START。。。。。");
            if (bottomContainer2 != null) {
                if (bottomContainer2.getVisibility() == View.VISIBLE) {
                    clearBufferingUi(true);
                    notifyControllerVisibility(false);
                } else {
                    showBufferingUi();
                    notifyControllerVisibility(true);
                }
            }
        }
    }

    /**
     * Resets to the idle look: start button and top bar visible, everything else hidden, and any
     * pending auto-hide removed.
     */
    public void showNormalUi() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048834, this) != null) {
            return;
        }
        VideoLog.error("VideoView", "changeUiToNormal.......");
        if (adLayout != null) {
            adLayout.setVisibility(GONE);
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(GONE);
        }
        setTopContainer(View.VISIBLE);
        setBottomControllerVisible(View.INVISIBLE);
        setRightAnimationVisible(View.INVISIBLE);
        setStartButtonVisible(View.VISIBLE);
        setLoadingVisible(false);
        onBufferStart(View.VISIBLE);
        setBottomProgressVisibility(false);
        if (autoCompleteMask != null) {
            autoCompleteMask.setVisibility(View.GONE);
        }
        setVideoControlsShown(false);
        hideBottomAnim();
        mHandler.removeCallbacks(hideControllerTask);
    }

    private void clearPreparingUi() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65606, this) != null) {
            return;
        }
        VideoLog.error("VideoView", "changeUiToPrepareingClear.......");
        if (adLayout != null) {
            adLayout.setVisibility(GONE);
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(GONE);
        }
        setTopContainer(View.INVISIBLE);
        setBottomControllerVisible(View.INVISIBLE);
        setRightAnimationVisible(View.INVISIBLE);
        setStartButtonVisible(View.INVISIBLE);
        setLoadingVisible(false);
        setControlHideState(View.INVISIBLE);

        setBottomProgressVisibility(false);
        onBufferStart(View.VISIBLE);
        setVideoControlsShown(false);
        updateAuthorInfoVisibility(false);
    }

    public void showPreparingUi() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048602, this) != null) {
            return;
        }
        VideoLog.error("VideoView", "changeUiToPrepareingShow.......");
        if (adLayout != null) {
            adLayout.setVisibility(GONE);
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(GONE);
        }

        setTopContainer(View.INVISIBLE);
        setBottomControllerVisible(View.INVISIBLE);
        setRightAnimationVisible(View.INVISIBLE);
        setStartButtonVisible(View.INVISIBLE);
        // The loading view appears only after 600 ms, so a fast prepare does not flash it.
        setLoadingDelayed(true, 600);
        setControlHideState(View.VISIBLE);

        // In fullscreen mode the buffer view is hidden; otherwise it is shown.
        if (isFullscreenMode) {
            onBufferStart(View.INVISIBLE);
        } else {
            onBufferStart(VISIBLE);
        }
        setBottomProgressVisibility(true);
        updateAuthorInfoVisibility(false);

        if (autoCompleteMask != null) {
            autoCompleteMask.setVisibility(View.INVISIBLE);
        }
        // Until a frame has been played, message 104 is queued on mHandler for 600 ms later.
        if (!hasPlayedFrame) {
            mHandler.sendEmptyMessageDelayed(104, 600L);
        }
    }

    /**
     * Hides all controls but leaves the thin bottom progress. clearUi does not touch that
     * progress, so setting it after clearUi is what keeps it shown.
     */
    public void hideUiKeepProgress() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048835, this) != null) {
            return;
        }
        if (adLayout != null) {
            adLayout.setVisibility(GONE);
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(GONE);
        }
        clearUi();
        setBottomProgressVisibility(true);
    }

    private void clearUi() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65780, this) != null) {
            return;
        }
        VideoLog.error("VideoView", "changeUiToClear.......");
        if (adLayout != null) {
            adLayout.setVisibility(GONE);
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(GONE);
        }

        setTopContainer(View.INVISIBLE);
        setBottomControllerVisible(View.INVISIBLE);
        setRightAnimationVisible(View.INVISIBLE);
        setStartButtonVisible(View.INVISIBLE);
        setLoadingVisible(false);
        setControlHideState(View.INVISIBLE);

        onBufferStart(View.INVISIBLE);
        setVideoControlsShown(false);
        updateAuthorInfoVisibility(false);

        // Cancels the pending auto-hide so it cannot run again on a UI that is already cleared.
        cancelHideControls();
    }

    public void showPlayingUi() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048836, this) != null) {
            return;
        }
        // Live, TV-live and small-player playback never show the controller overlay; the method
        // does nothing for them.
        if (VideoTypeUtils.isLiveType(mVideoEntity) || VideoTypeUtils.isTvLive(mVideoEntity)
                || VideoPlayerUtils.isSmallPlayerShowing()) {
            return;
        }
        VideoLog.error("VideoView", "changeUiToPlayingShow.......");
        if (adLayout != null) {
            adLayout.setVisibility(GONE);
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(GONE);
        }
        setStartButtonVisible(View.VISIBLE);
        setTopContainer(View.VISIBLE);
        setBottomControllerVisible(View.VISIBLE);
        setRightAnimationVisible(View.VISIBLE);
        setLoadingVisible(false);
        setControlHideState(View.INVISIBLE);
        onBufferStart(View.INVISIBLE);
        setBottomProgressVisibility(false);

        // Showing controls here also sends the cover-click statistic at the end, so each tap that
        // reveals them is counted.
        showControls();
        setVideoControlsShown(true);
        updateAuthorInfoVisibility(true);
        if (autoCompleteMask != null) {
            autoCompleteMask.setVisibility(View.INVISIBLE);
        }
        VideoStatistics.sendCoverClick(mVideoEntity);
    }

    private void clearPauseUi() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65781, this) != null) {
            return;
        }
        if (adLayout != null) {
            adLayout.setVisibility(GONE);
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(GONE);
        }
        // clearPauseUi sets isPlaybackStarted2 to true and showPauseUi sets it to false, so the
        // flag tracks which of the two ran last.
        isPlaybackStarted2 = true;
        clearUi();
        setBottomProgressVisibility(true);
    }

    private void showPauseUi() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65782, this) != null) {
            return;
        }
        // No pause overlay is drawn while the small-window view is active or the activity is in
        // picture-in-picture mode.
        if (SmallWindowHelper.isVideoViewActive() || PictureInPictureUtils.isInPipMode(mContext)) {
            return;
        }
        VideoLog.error("VideoView", "changeUiToPauseShow。。。。。");
        isPlaybackStarted2 = false;
        setTopContainer(View.VISIBLE);
        setBottomControllerVisible(View.VISIBLE);
        setRightAnimationVisible(View.VISIBLE);
        setStartButtonVisible(View.VISIBLE);
        if (mLoadingProgressBar != null) {
            mLoadingProgressBar.setVisibility(View.INVISIBLE);
            mLoadingProgressBar.cancelAnimation();
        }
        setControlHideState(View.INVISIBLE);
        setBottomProgressVisibility(false);

        if (adLayout != null) {
            adLayout.setVisibility(GONE);
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(GONE);
        }
        setVideoControlsShown(true);
        updateAuthorInfoVisibility(true);
        VideoStatistics.sendCoverClick(mVideoEntity);
    }

    private void showEndedUi() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65783, this) != null) {
            return;
        }
        if (progressSeekBar != null) { // 播放结束时，设置进度为最大
            progressSeekBar.setProgress((int) getProgressBarMaxRange());
        }
        if (progressBar != null) {
            progressBar.setProgress((int) getProgressBarMaxRange());
        }
        // Copies the duration text so the clock reads the full length at the end, e.g. "03:20 /
        // 03:20".
        if (currentTimeText != null && durationText != null) {
            currentTimeText.setText(durationText.getText());
        }
        setTopContainer(View.VISIBLE);
        if (adLayout != null) {
            adLayout.setVisibility(GONE);
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(GONE);
        }
        // The back icon is visible only in fullscreen with no small player showing; otherwise it
        // is removed from layout.
        if (isFullscreen() && !VideoPlayerUtils.isSmallPlayerShowing()) {
            if (backIcon != null) {
                backIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (backIcon != null) {
                backIcon.setVisibility(View.GONE);
            }
        }

        setLoadingVisible(false);
        setControlHideState(View.INVISIBLE);
        onBufferStart(View.VISIBLE);
        setBottomProgressVisibility(false);
        showAutoCompleteUi();

        setVideoControlsShown(false);
    }

    /**
     * Puts up the end-of-play mask and disables controls. Also called from showEndedUi.
     */
    public void showAutoCompleteUi() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048837, this) != null) {
            return;
        }
        VideoLog.error("VideoView", "changeAutoCompleteUiToCompleteShow。。。。。");
        setControlsEnabled2(false);
        if (adLayout != null) {
            adLayout.setVisibility(GONE);
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(GONE);
        }
        if (autoCompleteMask != null) {
            autoCompleteMask.setVisibility(View.VISIBLE);
        }
        // The bottom controller is hidden only when the recommendation view is closed.
        if (commendView != null && commendView.isClosed()) {
            setBottomControllerVisible(View.INVISIBLE);
        }
        setRightAnimationVisible(View.INVISIBLE);
        setStartButtonVisible(View.INVISIBLE);
        // Any mType of 2 or 3 already passes the first test, so the top bar is shown for those two
        // types in or out of fullscreen, and never for others.
        if ((mType != 0 || isFullscreen()) && (mType == 2 || mType == 3)) {
            setTopBarVisible(View.VISIBLE);
        }
        // Leaves fullscreen at the end only for mType 1 in fullscreen mode, and only when
        // auto-play to the next item is not allowed.
        if (isFullscreenMode && mType == 1 && !AutoPlaySwitch.canAutoPlay(isFullscreen(), mType)) {
            exitFullscreen();
        }
        hideShortToLongView();
        dismissGoodsTip();
    }

    /**
     * Controls are hidden only when keepControlBar is true and either sHideControllerOnBuffering
     * is set or no auto-play is pending. A false argument leaves the controls as they are.
     * toggleUi always passes true.
     */
    private void clearBufferingUi(boolean keepControlBar) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(65694, this, keepControlBar) != null) {
            return;
        }
        VideoLog.error("VideoView", "changeUiToPlayingBufferingClear。。。。。。");
        if (adLayout != null) {
            adLayout.setVisibility(GONE);
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(GONE);
        }
        if ((!HkVideoView.sHideControllerOnBuffering && autoPlayPending) || !keepControlBar) {
            // keep UI
        } else {
            setTopContainer(View.INVISIBLE);
            setBottomControllerVisible(View.INVISIBLE);
            setRightAnimationVisible(View.INVISIBLE);
            setStartButtonVisible(View.INVISIBLE);

            setBottomProgressVisibility(true);
        }

        setLoadingVisible(false);
        setControlHideState(View.INVISIBLE);
        setControlHideState(View.INVISIBLE);
        onBufferStart(View.INVISIBLE);

        updateAuthorInfoVisibility(false);
    }

    private void showBufferingUi() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65784, this) != null) {
            return;
        }
        setStartButtonVisible(View.INVISIBLE);
        setLoadingDelayed(true, 600);
        setControlHideState(View.VISIBLE);
        if (adLayout != null) {
            adLayout.setVisibility(GONE);
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(GONE);
        }
    }

    /**
     * Acts only if bottomContainer2 is not already visible. It shows that container and the guide
     * animation, but keeps the time and seek group invisible.
     */
    private void showControllerBar() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65618, this) != null) {
            return;
        }
        if (bottomContainer2 != null && bottomContainer2.getVisibility() != View.VISIBLE) {
            bottomContainer2.setVisibility(View.VISIBLE);
            if (bottomGuideView != null) {
                bottomGuideView.setVisibility(isAnimationHidden() ? View.INVISIBLE : View.VISIBLE);
            }
            setProgressGroupVisibility(View.INVISIBLE);
        }
    }

    /**
     * True only for a feed small video shown in the big-screen layout. In that case the guide
     * animation and progress group stay invisible.
     */
    public boolean isAnimationHidden() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048624, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return VideoTypeUtils.isFeedSmallVideo(mVideoEntity) && isFeedLayout();
    }

    public boolean isFeedLayout() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048754, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return IndexImmersiveMode.isBigScreenEnabled();
    }

    /**
     * isAnimationHidden() overrides the argument, e.g. a request for VISIBLE yields INVISIBLE for
     * a feed small video in big-screen layout.
     */
    private void setProgressGroupVisibility(int visibility) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(65735, this, visibility) != null) {
            return;
        }
        int isAnimationHidden = isAnimationHidden() ? View.INVISIBLE : visibility;
        if (currentTimeText != null) {
            currentTimeText.setVisibility(isAnimationHidden);
        }
        if (progressSeekBar != null) {
            progressSeekBar.setVisibility(isAnimationHidden);
        }
        if (durationText != null) {
            durationText.setVisibility(isAnimationHidden);
        }
    }

}
