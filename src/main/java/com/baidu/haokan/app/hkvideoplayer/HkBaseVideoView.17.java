package com.baidu.haokan.app.hkvideoplayer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.video.NextTipConfig;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.excellent.ExcellentInfoHelper;
import com.baidu.haokan.app.hkvideoplayer.controller.AdShowController;
import com.baidu.haokan.app.hkvideoplayer.controller.LongPressController;
import com.baidu.haokan.app.hkvideoplayer.controller.NextTipController;
import com.baidu.haokan.app.hkvideoplayer.controller.ScreenshotController;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.ui.AIView;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullScreenTitleView;
import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.ui.PlayerViewProvider;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoAnimUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveMiniRecommendHolderToPlayer;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.widget.PaymentVideoBanner;
import com.baidu.haokan.widget.PaymentVideoHint;
import com.baidu.haokan.widget.shorttolong.ShortToLongFullScreenView;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;
import java.util.ArrayList;
import java.util.List;

public class HkBaseVideoView extends HkVideoPlayer
        implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
                   AutoPlayCountDownViewManager.AutoPlayCallback,
                   AdShowController.AdShowListener, VideoPlayerCallback, FullPlayerCallbacks,
                   VideoAuthorInfoView.AuthorInfoListener {

    public interface ControlCallback {
        void onFullscreenStart();
        void onFullscreenEnd();
        void onFullscreenEnter();
        void onFullscreenExit();
        void onLayoutChanged(boolean isFullscreen, boolean isLandscape);
        boolean canGoPrev();
        boolean canGoNext();
    }

    public interface VideoEntityProvider {
        VideoEntity getCurrentVideoEntity();
        VideoEntity getNextEntity();
    }

    public interface VoidCallback {
        void onClose2();
    }

    public interface PlaybackListener {
        void onProgressUpdate(int progress, int duration, boolean fromUser);
        void onPrepared();
        void onPlayError();
        void onControllerReady();
    }

    public interface BooleanCallback {
        boolean onResult(boolean result);
    }

    public interface VideoEntityListener {
        void onStrategyChanged(VideoEntity videoEntity);
    }

    public interface VideoOperationListener {
        void onFullscreenToggle(boolean isFullscreen);
        void onPrevious();
        void onNext();
        void onPause();
        void onFirstFrame();
        void onResumeFrame();
        void onBufferStart();
        void onBufferEnd();
    }

    public interface ViewClickListener {
        void onViewClick(View view);
    }

    public VideoOperationListener controlListener;

    public ViewGroup startButtonLayout;
    public TextView clarityText;
    public ImageView leftIcon;
    public ImageView coverImage2;
    public RelativeLayout adLayout;
    public PaymentVideoHint paymentHint;
    public PaymentVideoBanner paymentBanner;
    public ImageView coverImage4;
    public TextView errorText;
    public LottieAnimationView mLoadingProgressBar;
    public ViewGroup mRootView;
    public LottieAnimationView playLottieView;
    public ImageView iconView;

    public ViewGroup bottomContainer;
    public ViewGroup bottomContainer2;
    public LottieAnimationView bottomGuideView;
    public LottieAnimationView bottomAnimView;
    public ViewGroup topContainer;
    public FullScreenTitleView fullScreenTitleView;
    public ScreenshotController screenshotController;
    public NextTipController nextTipController;
    public TextView commendTextView;
    public ShortToLongFullScreenView shortToLongView;
    public ExtraView extraView;
    public ControlCallback controlsListener;
    public VideoEntityProvider videoEntityProvider;
    public AIView aiView;
    public PlayerViewProvider currentHolder;
    public LongPressController controller;

    public boolean isSwipeEnabled;
    public boolean coverClickable;
    public boolean isAdPlaying = false;
    public boolean inlineADPlaying = false;

    public boolean controllerShowing = false;
    public List<FullScreenListener> fullScreenListeners = new ArrayList<>();

    public Runnable hideControllerTask = new HkBaseVideoView$24(this);

    public void hideAllWidgets() {
        VideoLog.error("VideoView", "hideAllWidgetWithAnimation ........");
        controllerShowing = false;

        // controllerShowing is already cleared above, so the flag reads false even when this early
        // return leaves the widgets on screen. With swipe enabled, widgets are hidden only while a
        // long press is in progress.
        if (isSwipeEnabled && (controller == null || !controller.isLongPressing())) {
            return;
        }

        hideViewWithAnimation(bottomContainer2);
        hideViewWithAnimation(bottomGuideView);
        setControlsEnabled2(false);
        hideViewWithAnimation(bottomAnimView);
        hideViewWithAnimation(topContainer);
        hideViewWithAnimation(fullScreenTitleView);
        setVideoControlsShown(false);
        setStartButtonVisible(View.INVISIBLE);
        setBottomProgressVisibility(true);
        setFunctionLayerVisible(false);
        if (isClarityPopupShowing()) {
            showClarityPopup(false);
        }
        if (isPauseAdShowing2()) {
            showPauseAdPopup(false);
        }
        if (screenshotController != null) {
            screenshotController.hide();
        }
        setPrimaryControllerVisible(View.GONE);
        onControllerHidden();
        hideAiView2();
        if (commendView != null) {
            if (commendView.isClosed()) {
                commendView.hide();
            }
        }
        setControlBarVisibility(View.GONE);
    }

    private void hideAiView2() {
        if (mVideoEntity == null) {
            return;
        }
        // When the AI icon is visible, the face mode is deactivated so that hiding the controls
        // also turns it off.
        if (canShowAiView()) {
            aiView.showIcon();
            if (aiView.getVisibility() == View.VISIBLE) {
                if (mVideoEntity.getFaceMode() != null) {
                    mVideoEntity.getFaceMode().setActive(false);
                }
            }
        }
    }

    public void clickStartButton() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }

        // In state 6 the tap goes to the error text instead of the play button. The view is made
        // visible first so that either click lands on a shown view.
        if (getGlobalPlayState() == 6) {
            if (errorText != null) {
                errorText.performClick();
            }
        } else if (playLottieView != null) {
            playLottieView.performClick();
        }
    }

    public void translatePaymentBanner(int y) {
        if (paymentBanner != null && paymentBanner.getVisibility() == VISIBLE) {
            float yValue = paymentBanner.getTranslationY();
            // The offset is reset to zero first, so the translation is absolute and repeated calls
            // never stack. For y of 20, every call leaves the banner at minus dip2px(20), however
            // many times it runs.
            if (yValue != 0) {
                yValue = 0;
            }
            paymentBanner.setTranslationY(yValue - DisplayUtils.dip2px(mContext, y));
        }
    }

    public void resetPaymentBanner() {
        if (paymentBanner.getVisibility() == VISIBLE) {
            paymentBanner.getTranslationY();
            paymentBanner.setTranslationY(0);
        }
    }

    public void hideViewWithAnimation(View view) {
        // Every view, not only bottomAnimView, is left untouched when bottomAnimView is null,
        // because the id comparison below needs it.
        if ((view == null) || bottomAnimView == null) {
            return;
        }
        if (view.getId() == R.id.layout_bottom) {
            VideoLog.error("VideoView", "hideAnimation bnottom view = " + view);
        } else {
            VideoLog.error("VideoView", "hideAnimation view = " + view);
        }
        // While playback is blocked, the bottom animation view is never faded out. If it is
        // showing and the player is muted, it only slides right.
        if (view.getId() == bottomAnimView.getId() && isPlaybackBlocked()) {
            if (view.getVisibility() == View.VISIBLE
                    && isPlayerMuteInVideoView()) {
                translateRightAnimation();
            }
            return;
        }

        // The top container and the fullscreen title scale while fading, and other views only fade
        // and may move down.
        boolean moveDown = isFullscreenAllowed2();
        boolean scaleUp = false;
        if (topContainer != null && fullScreenTitleView != null) {
            scaleUp = view.getId() == topContainer.getId()
                    || view.getId() == fullScreenTitleView.getId();
        }
        VideoAnimUtils.fadeOutView(view, moveDown, scaleUp, new HkBaseVideoView$36(this, view));
    }

    public void setCoverImageViewClickable(boolean clickable) {
        this.coverClickable = clickable;
        if (coverImage4 != null) {
            coverImage4.setClickable(clickable);
        }
    }

    public void togglePlayPause() {
        // Toggling is blocked while the payment hint is visible for a video whose status is not
        // -1.
        if ((mVideoEntity != null) && (mVideoEntity.status != -1)
                && (this.paymentHint != null) && (this.paymentHint.getVisibility() == VISIBLE)) {
            return;
        }
        // Taps are ignored while the play animation is still running, so a second tap cannot start
        // a second transition.
        if ((playLottieView != null) && !playLottieView.isAnimating()) {
            if (((startButtonLayout != null) && (startButtonLayout.getVisibility() == VISIBLE))) {
                if (playLottieView != null) {
                    playLottieView.playAnimation();
                }
            } else if (getGlobalPlayState() == 2
                    || isPlaying()) {
                pause(true);
                notifyControllerVisibility(true);
            } else if (getGlobalPlayState() == 5) {
                resume();
                notifyControllerVisibility(false);
            } else {
                startPlayback();
            }
            // This runs after whichever action was taken, but never on a blocked or ignored tap.
            PictureInPictureUtils.clear(mContext);
        }
    }

    public void setStartButtonVisible(int visibility) {
        int i = visibility;
        boolean isShow = false;
        // i and visibility are kept equal by every override below. In the active small window the
        // start button is forced GONE, both when it is requested visible and when it is already
        // showing.
        if (SmallWindowHelper.isVideoViewActive()
                && this == SmallWindowManager.getHkVideoView()) {
            if ((startButtonLayout != null) && (i == VISIBLE || startButtonLayout.getVisibility() == VISIBLE)) {
                visibility = GONE;
                i = GONE;
            }
        }

        if (VideoTypeUtils.isAutoPlayLive(mVideoEntity)) {
            i = visibility = GONE;
        }

        // A visible loading animation takes precedence, so the start button never shows on top of
        // it.
        if (i == VISIBLE) {
            if ((mLoadingProgressBar != null) && mLoadingProgressBar.getVisibility() == VISIBLE) {
                visibility = GONE;
                i = GONE;
            }
        }

        // Inside this branch both arrows also need !isFullscreen(), so in fullscreen they are
        // always INVISIBLE. In effect the arrows show only when mType is neither 0 nor 2, the view
        // is not fullscreen, and the listener allows that direction.
        boolean paidVideoInterceptQuilityShow =
                (controlsListener != null && (mType != 0 || isFullscreen()) && mType != 2);
        if (paidVideoInterceptQuilityShow) {
            if (controlsListener != null && controlsListener.canGoPrev() && !isFullscreen()) {
                if (leftIcon != null) {
                    leftIcon.setVisibility(visibility);
                }
            } else {
                if (leftIcon != null) {
                    leftIcon.setVisibility(INVISIBLE);
                }
            }

            if (controlsListener != null && controlsListener.canGoNext() && !isFullscreen()) {
                if (coverImage2 != null) {
                    coverImage2.setVisibility(visibility);
                }
            } else {
                if (coverImage2 != null) {
                    coverImage2.setVisibility(INVISIBLE);
                }
            }
        } else {
            if (leftIcon != null) {
                leftIcon.setVisibility(INVISIBLE);
            }

            if (coverImage2 != null) {
                coverImage2.setVisibility(INVISIBLE);
            }
        }

        if (visibility == VISIBLE) {
            refresh();
        }

        // The layout is written only when its visibility actually changes, and refresh() above has
        // already run for a visible request.
        if (startButtonLayout != null && startButtonLayout.getVisibility() != visibility) {
            startButtonLayout.setVisibility(visibility);
        }

        isShow = (VISIBLE == visibility);
        onStartButtonVisibilityChanged(isShow);

        // A short-to-long excellent video in fullscreen always hides the view. The other branch
        // only ever shows it, so when none of its conditions hold, the view keeps whatever state
        // it had.
        if (ExcellentInfoHelper.isShortToLongExcellent(mVideoEntity) && isFullscreen()) {
            if (shortToLongView != null) {
                shortToLongView.setVisibility(GONE, mVideoEntity, isFullscreen(), isClarityPopupShowing());
            }
        } else if (mVideoEntity != null && mVideoEntity.status == -1 && !isAdShowing() && !isBackPlayMode()
                && !PictureInPictureUtils.isPipMode(mContext)
                && !TextUtils.isEmpty(mVideoEntity.vid)
                && HkBaseVideoView.this.shouldShowShortToLong(isFullscreen(), isClarityPopupShowing(), mVideoEntity)
                && (commendView == null || !commendView.isOpened())) {
            initShortToLongView();
            shortToLongView.setVisibility(VISIBLE, mVideoEntity, isFullscreen(), isClarityPopupShowing());
            adjustShortToLongPosition();
        }

        if (extraView != null) {
            extraView.setChildVisibilityWhenPlayerUI(visibility);
        }
        if (currentHolder != null && currentHolder instanceof ImmersiveMiniRecommendHolderToPlayer) {
            ((ImmersiveMiniRecommendHolderToPlayer) currentHolder).mg(visibility);
        }
    }

    private void setBottomControllerVisible(int visibility) {
        VideoLog.debug("VideoView", "setBottomControllerVisible=" + visibility);
        // Returning when the visibility is unchanged stops repeated calls from rerunning the whole
        // show/hide chain below.
        if (bottomContainer2 == null || visibility == bottomContainer2.getVisibility()) {
            return;
        }

        if (visibility == View.VISIBLE) {
            if (bottomAnimView != null) {
                // Alpha is restored before showing, so a view left partly faded appears fully
                // opaque.
                bottomAnimView.setAlpha(1);
            }
            bottomContainer2.setAlpha(1);
            setProgressGroupVisibility(visibility);

            // The pending hide task is cancelled only outside fullscreen and only when the guide
            // view exists.
            if (!isFullscreen() && bottomGuideView != null) {
                bottomGuideView.setVisibility(isAnimationHidden() ? View.INVISIBLE : visibility);
                mHandler.removeCallbacks(hideControllerTask);
            }
        } else {
            onControllerHidden();
        }
        setRightAnimationVisible(visibility);
        setBottomContainerVisible(visibility);
        setControlsEnabled2(visibility == View.VISIBLE);
        updateCommendVisibility(true);
        setPrimaryControllerVisible(visibility);
        setAiViewVisibility(visibility);
        setRenderStyle2(visibility);
        setFullscreenCommendGate(visibility);
    }

    private void hideBottomAnim() {
        if (bottomGuideView != null) {
            bottomGuideView.setVisibility(View.GONE);
        }
    }

    private void setFullscreenCommendGate(int visibility) {
        if (commendView == null) {
            return;
        }

        if (visibility == View.VISIBLE) {
            commendView.showForVideo(mVideoEntity);
        } else {
            // On hide, the commend view is removed only once it reports closed.
            if (commendView.isClosed()) {
                commendView.hide();
            }
        }
    }

    private void setAiViewVisibility(int visibility) {
        if (aiView == null) {
            return;
        }
        // The AI view follows the controller only in fullscreen.
        if (!isFullscreen()) {
            return;
        }
        if (visibility == View.VISIBLE) {
            showAiView();
        } else {
            hideAiView2();
        }
    }

    public void updateCommendVisibility(boolean ignoreCheck) {
        if (commendTextView == null || bottomContainer2 == null || bottomAnimView == null) {
            return;
        }

        boolean isTopbarShown = bottomContainer2.getVisibility() == VISIBLE;
        boolean isBottomAnimShown = bottomAnimView.getVisibility() == VISIBLE;

        // With ignoreCheck set, the tip is only refreshed if it is already visible, never newly
        // shown.
        if (ignoreCheck && commendTextView.getVisibility() != VISIBLE) {
            return;
        }

        // In fullscreen, or with next tips disabled, this returns without hiding the tip.
        if (!isNextTipEnabled() || isFullscreen()) {
            return;
        }

        if (videoEntityProvider == null) {
            return;
        }

        VideoEntity enity = videoEntityProvider.getNextEntity();
        // Without a next entity, the tip keeps its current visibility.
        if (enity != null) {
            commendTextView.setVisibility(VISIBLE);
            NextTipConfig.applyNextTipView(mContext, commendTextView, videoEntityProvider.getNextEntity(),
                    isTopbarShown, isBottomAnimShown);
        }
    }

    private void setPrimaryControllerVisible(int visibility) {
        if (nextTipController != null) {
            nextTipController.setControlsVisible(visibility == View.VISIBLE);
        }
    }

    /**
     * This always notifies controlsListener.
     */
    public void setFullScreen2(boolean fullScreen) {
        applyFullScreenState(fullScreen, true);
    }

    public void applyFullScreenState(boolean fullScreen, boolean notifyListeners) {
        if (mRootView != null) {
            int colorRes = fullScreen ? com.baidu.spswitch.R.color.black : com.baidu.crius.R.color.transparent;
            mRootView.setBackgroundColor(getContext().getResources().getColor(colorRes));
        }

        // notifyListeners gates only controlsListener. controlListener, fullScreenListeners and
        // the orientation broadcast always fire.
        if (controlsListener != null && notifyListeners) {
            controlsListener.onLayoutChanged(fullScreen, isLandscape);
        }

        if (controlListener != null) {
            controlListener.onFullscreenToggle(fullScreen);
        }

        if (fullScreenListeners != null) {
            for (int i = 0; i < fullScreenListeners.size(); i++) {
                fullScreenListeners.get(i).onFullScreenStateChanged(fullScreen);
            }
        }
        Intent intent = new Intent();
        intent.setAction(fullScreen ? "video_view_landscape" : "video_view_portrait");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        // Short-to-long is shown on a fullscreen switch only when the bottom bar is visible and
        // the video is not short-to-long excellent. Back-play and picture-in-picture always veto
        // it.
        boolean shouldShowShortToLong = false;
        boolean isPlayNextElement = bottomContainer2 != null && bottomContainer2.getVisibility() == View.VISIBLE;
        if (fullScreen && isPlayNextElement && !ExcellentInfoHelper.isShortToLongExcellent(mVideoEntity)) {
            shouldShowShortToLong = true;
        }

        if(isBackPlayMode() || PictureInPictureUtils.isPipMode(mContext)) {
            shouldShowShortToLong = false;
        }

        if (shouldShowShortToLong) {
            initShortToLongView();
        }
        if (shortToLongView != null) {
            shortToLongView.setVisibility(shouldShowShortToLong ? VISIBLE : GONE, mVideoEntity, fullScreen, isClarityPopupShowing());
            adjustShortToLongPosition();
        }
        if (nextTipController != null) {
            nextTipController.setBottomOffsetHigh(fullScreen);
        }
        if (controller != null) {
            controller.setFullScreen(fullScreen);
        }

        if (isInSmallFeedMode()) {
            hideUiKeepProgress();
        }

        boolean fullscreenRenderTypeFull = Preference.getFullscreenRenderTypeFull();
        if (fullscreenRenderTypeFull) {
            setRenderStyle(fullScreen ? 4 : 0);
        }
        //横竖屏切换时，feed流下确认下当前播放的视频是否需要切换渲染模式
        if (isFeedLayout() && IndexImmersiveMode.isModeTwo()) {
            setRenderStyle(fullScreen && !fullscreenRenderTypeFull ? 0 : 4);
        }

        // Entering fullscreen stamps the start time, and leaving adds the elapsed span and zeroes
        // the stamp. Entering at 10,000 ms and leaving at 25,000 ms adds 15,000 ms to
        // fullscreenPlayTime.
        if (mVideoEntity != null) {
            if (fullScreen) {
                mVideoEntity.fullscreenStartPlayTime = System.currentTimeMillis();
            } else {
                mVideoEntity.fullscreenPlayTime += System.currentTimeMillis() - mVideoEntity.fullscreenStartPlayTime;
                mVideoEntity.fullscreenStartPlayTime = 0L;
            }
        }
    }

    private void setRenderStyle(int renderStyle) {
        if (textureView != null) {
            textureView.setRenderStyle(renderStyle);
            textureView.requestLayout();
        }
    }

    public void setPlayLocalSoucer() {
        // This marks the view as ad-playing before the controls are torn down, so other checks see
        // the flag from here on.
        isAdPlaying = true;
        setPlayControlVisible(View.INVISIBLE);
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(View.GONE);
        }
        if (clarityText != null) {
            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) clarityText.getLayoutParams();
            // Zero width and margins make the clarity text take no space in the layout, not just
            // become invisible.
            lp.width = 0;
            lp.setMargins(0,0,0,0);

            clarityText.setLayoutParams(lp);
            clarityText.setVisibility(View.INVISIBLE);
        }

        showClarityPopup(false);
        showPauseAdPopup(false);
        if (iconView != null) {
            iconView.setVisibility(View.INVISIBLE);
        }
        if (bottomGuideView != null) {
            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) bottomGuideView.getLayoutParams();
            // The guide view keeps a fixed 10 dp width while hidden.
            lp.width = DisplayUtils.dip2pix(mContext, 10);
            lp.setMargins(0,0,0,0);

            bottomGuideView.setLayoutParams(lp);
            bottomGuideView.setVisibility(View.INVISIBLE);
        }
        setLocalSourceStyle(true);
        if (topContainer != null) {
            topContainer.setPadding(topContainer.getPaddingLeft(),
                    DisplayUtils.dip2px(mContext, 22.0F), 0, 0);
        }
        setClickable(true);
    }
}
