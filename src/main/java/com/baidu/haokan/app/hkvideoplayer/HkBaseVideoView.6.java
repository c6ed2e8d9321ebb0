package com.baidu.haokan.app.hkvideoplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.ai.smilelike.LuckysmileConfig;
import com.baidu.haokan.ai.smilelike.SmileLikeController;
import com.baidu.haokan.ai.smilelike.SmileLikeLog;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.FullScreenCommentListDialog;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.land.LandImageUtils;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.clarity.ClarityLog;
import com.baidu.haokan.app.hkvideoplayer.controller.ScreenshotController;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;
import com.baidu.haokan.app.hkvideoplayer.dlna.ProjectionStats;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenStatistics;
import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowLogHelper;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.utils.BarrageCoverCache;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.PaymentVideoBanner;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HkBaseVideoView extends HkVideoPlayer implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        AutoPlayCountDownViewManager.AutoPlayCallback, VideoAdController.AdShowListener, PlaybackListener,
        FullPlayerCallbacks, VideoAuthorInfoView.AuthorInfoListener {

    /**
     * Static, so it is shared by every player view in the process.
     */
    public static boolean sMuteTipShown;
    public VideoEntity pendingVideoEntity;
    public FullScreenCommentListDialog commentDialog;
    public boolean commentDialogDismissed;
    public ControlCallback controlsListener;
    public VoidCallback closeCallback;
    public PlaybackCallback controlListener;
    /**
     * When gestureDetectLocked() returns true, enterFullscreen does nothing.
     */
    public Checker fullscreenInterceptor;
    public TextView luckySmileHint;
    public ScreenshotController screenshotController;
    public SmileLikeController smileDetector;
    public LottieAnimationView guideLottieView;
    public PaymentVideoBanner paymentBanner;
    public Context mActivity;
    public boolean isAdPlaying = false;
    public boolean autoPlayAllowed = false;
    public List<FullScreenListener> fullScreenListeners = new ArrayList<>();
    // Hides the lucky-smile hint some time after the switch was toggled.
    public Runnable hideControlsTask2 = new Runnable() {
        @Override
        public void run() {
            if (luckySmileHint != null) {
                luckySmileHint.setVisibility(GONE);
            }
        }
    };

    public interface BooleanCallback {
        boolean onResult(boolean result);
    }

    public interface Checker {
        boolean gestureDetectLocked();
    }

    public interface PlaybackCallback {
        void onResumeFrame();

        void onBufferEnd();

        void onFullscreenToggle(boolean isFullScreen);

        void onPause();

        void onPrevious();

        void onNext();

        void onBufferStart();

        void stopReal();
    }

    public interface VoidCallback {
        void onClose2();
    }

    public interface ControlCallback {
        void onLayoutChanged(boolean isLand, boolean isLandScape);

        void onFullscreenEnter();

        void onFullscreenExit();

        void onFullscreenStart();

        boolean canGoPrev();

        boolean canGoNext();

        void onFullscreenEnd();
    }

    public interface ViewCallback {
        void onViewReady(View view);
    }

    @Override
    public void onClick(View v) {
        // While a front ad is showing, every click is swallowed except the two back buttons, so
        // the user can still leave the ad but cannot drive playback under it.
        if (isFrontAdShowing() && v.getId() != R.id.video_back_btn && v.getId() != R.id.video_back_btn_detail) {
            return;
        }
        switch (v.getId()) {
            case R.id.cover_iv:
                togglePlayPause();
                break;
            case R.id.next_btn:
                goNext(true);
                break;
            case R.id.prev_btn:
                goPrev(true);
                break;
            case R.id.start_btn:
                // isPlaying() is read before togglePlay(), so the posted value is the state the
                // player is about to enter: true when a paused video is being started.
                EventBus.getDefault().post(new TabParamBuilder()
                        .setType(15061)
                        .setObj(!this.isPlaying()));
                togglePlay();
                break;
            case R.id.restart_button:
                showLoading();
                break;
            case R.id.fullscreen_btn:
                enterFullscreen(true);
                break;
            case R.id.video_back_btn:
            case R.id.video_back_btn_detail:
            case R.id.full_back_btn:
            case R.id.id_back_vi:
                onBackPressed();
                break;
            case R.id.auto_complete_repaly:
                replay(true);
                break;
            case R.id.continue_button_no_wifi:
                showNoWifiDialog();
                break;
            case R.id.collection_button_no_wifi:
            case R.id.collectioned_button_no_wifi:
                toggleCollect();
                break;
            case R.id.has_flow_message:
            case R.id.has_flow_message_icon:
                showSaveFlowCard();
                break;
            case R.id.clarity_tv:
                showClarityPopup(!isClarityPopupShowing());
                break;
            case R.id.clarity_auto_tv:
                selectAutoClarity();
                break;
            case R.id.clarity_hd_tv:
                selectClarityHd();
                break;
            case R.id.clarity_fd_tv:
                selectClarityBr();
                break;
            case R.id.clarity_sc_tv:
                selectClarityUc();
                break;
            case R.id.clarity_sd_tv:
                selectClaritySc();
                break;
            case R.id.full_for_screen:
                VideoEntity videoEntity = getVideoEntity();
                if (videoEntity != null) {
                    DlnaPlayer.getInstance().postEntityEvent(videoEntity);
                    ProjectionStats.sendButtonClick("full_screen", "", "more_zone");
                }
                break;
            case R.id.full_more_title:
                enterFullScreen();
                break;
            case R.id.hk_more_img:
                notifyFullScreenStart();
                break;
            case R.id.full_buy:
                showFullScreenGuide();
                break;
            case R.id.full_speed_btn:
                showPauseAdPopup(!isPauseAdShowing2());
                break;
            case R.id.small_video_close_btn:
                closeSmallWindow(true);
                break;
            case R.id.fullscreen_comment_btn:
            case R.id.fullscreen_comment_count:
                // With status 1, a visible payment banner is hidden before the comment list opens.
                if (mVideoEntity.status == 1 && paymentBanner != null && paymentBanner.getVisibility() == View.VISIBLE) {
                    paymentBanner.setVisibility(View.GONE);
                }
                List<Map.Entry<String, String>> logSend = new ArrayList<>(6);
                logSend.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
                logSend.add(new AbstractMap.SimpleEntry<>("vid", mVideoEntity.vid));
                logSend.add(new AbstractMap.SimpleEntry<>("author_id", mVideoEntity.appid));
                logSend.add(new AbstractMap.SimpleEntry<>("loc", "inc_zone"));
                KPILog.sendRealClickLog("comment_click", "comment_icon_click", "full_screen", "", logSend);

                // One dialog instance is created lazily and reused on later clicks. The dismissed
                // flag is reset each time it is shown.
                if (commentDialog == null) {
                    commentDialog = new FullScreenCommentListDialog();
                }
                commentDialogDismissed = false;
                fullScreenListeners.add(commentDialog);
                commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // On dismiss the flag is set and the controls are hidden after 3000 ms.
                        commentDialogDismissed = true;
                        hideControlsDelayed(3000);
                    }
                });
                commentDialog.setListener(new FullScreenCommentListDialog.ICommentListener() {

                    @Override
                    public void onWindowDisplayed(boolean isFull) {
                        cancelPlayBar();
                    }
                });
                commentDialog.setCommentCountListener(new FullScreenCommentListDialog.ICommentCountChangeListener() {
                    @Override
                    public void onCommentCountChange(int count) {
                    }
                });
                // The play bar is cancelled before the dialog shows, and again when its window
                // reports that it is displayed.
                cancelPlayBar();
                commentDialog.showComments(mActivity, mVideoEntity, isVideoLandscape());
                break;
            case R.id.mute_iv:
                toggleMute();
                break;
            case R.id.screen_shot_btn:
                // The screenshot overlay is built and added as a full-size child only once. Later
                // clicks reuse it.
                if (screenshotController == null) {
                    screenshotController = new ScreenshotController(mContext);
                    screenshotController.setVideoController(this);
                    screenshotController.setmControllerCallback(new ScreenshotController.ControllerCallback() {
                        @Override
                        public void onScreenshotClose() {
                            if (controlsListener != null) {
                                controlsListener.onFullscreenEnd();
                            }
                        }
                    });
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    screenshotController.setLayoutParams(params);
                    addView(screenshotController);
                }
                screenshotController.captureAndShow();
                // Controls hide 4 s (4 * 1000 ms) after the capture.
                hideControlsDelayed(4 * 1000);
                if (mVideoEntity != null) {
                    ScreenshotController.sendClickLog("click", "screenshot", mVideoEntity.vid, null);
                }
                break;
            case R.id.iv_small_new_full:
                smallFullscreen(true);
                break;
            case R.id.iv_small_new_prev:
                smallPrev(true);
                break;
            case R.id.iv_small_new_play:
                smallPlayToggle(true);
                break;
            case R.id.iv_small_new_next:
                smallNext(true);
                break;
            case R.id.iv_small_new_close:
                smallClose(true);
                break;
            case R.id.iv_small_new_set:
                openSettings();
                break;
            case R.id.iv_small_new_replay:
                smallReplay(true);
                break;
            // The hint text describes the new state. Turning the switch off releases the smile
            // detector, and turning it on resumes it.
            case R.id.luckysmile_btn:
                if (LuckysmileConfig.isFullscreenOn()) {
                    LuckysmileConfig.setFullscreenOff();
                    luckySmileHint.setVisibility(VISIBLE);
                    luckySmileHint.setText(getResources().getString(R.string.luckysmile_close));
                    if (smileDetector != null) {
                        smileDetector.release();
                    }
                    hideControlsDelayed(3000);
                    SmileLikeLog.reportSwitchClick("full_screen","close");
                } else {
                    LuckysmileConfig.setFullscreenOn();
                    if (smileDetector != null) {
                        smileDetector.resume();
                    }
                    hideControlsDelayed(3000);
                    luckySmileHint.setVisibility(VISIBLE);
                    luckySmileHint.setText(getResources().getString(R.string.luckysmile_open));
                    SmileLikeLog.reportSwitchClick("full_screen","open");
                }
                updateLuckySmileIcon();
                // The pending hide is removed before posting again, so repeated taps restart the
                // three-second timer and leave only one hide queued.
                mHandler.removeCallbacks(hideControlsTask2);
                mHandler.postDelayed(hideControlsTask2, 3000);
                break;
            case R.id.like_guide_double_click_lottie:
                guideLottieView.cancelAnimation();
                guideLottieView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The small-window control logs its own click and then calls goPrev(false), so the fullscreen
     * entry statistic is not logged a second time.
     */
    private void smallPrev(boolean click) {
        if (click) {
            HkVideoView hkVideoView = SmallWindowManager.getHkVideoView();
            if (hkVideoView != null) {
                SmallWindowLogHelper.reportLastOneClick(hkVideoView.currentVid,
                        getGlobalPlayState(), "small_windows");
            }
        }
        goPrev(false);
    }

    /**
     * A click is logged as "down_slide". The controls listener is notified before the playback
     * listener moves back.
     */
    public void goPrev(boolean isClick) {
        if (isClick) {
            FullscreenStatistics.logPlayEntry("down_slide", isVideoLandscape());
        }
        if (controlsListener != null) {
            controlsListener.onFullscreenEnter();
        }
        if (controlListener != null) {
            controlListener.onPrevious();
        }
    }

    /**
     * Same pattern as smallPrev: log the small-window click, then call goNext(false) so the
     * fullscreen entry statistic is skipped.
     */
    private void smallNext(boolean click) {
        if (click) {
            HkVideoView hkVideoView = SmallWindowManager.getHkVideoView();
            if (hkVideoView != null) {
                SmallWindowLogHelper.reportNextOneClick(hkVideoView.currentVid,
                        getGlobalPlayState(), "small_windows");
            }
        }

        goNext(false);
    }

    /**
     * A click is logged as "up_slide". commendView is hidden only when a controls listener is set.
     */
    public void goNext(boolean isClick) {
        if (isClick) {
            FullscreenStatistics.logPlayEntry("up_slide", isVideoLandscape());
        }
        if (controlsListener != null) {
            controlsListener.onFullscreenExit();
            if (commendView != null) {
                commendView.hide();
            }
        }
        if (controlListener != null) {
            controlListener.onNext();
        }
    }

    private void smallPlayToggle(boolean click) {
        // State 6: playback has completed, so the button replays instead.
        if (getGlobalPlayState() == 6) {
            // A completed video (state 6) is replayed, and the replay click is logged as a
            // small-window click.
            smallReplay(true);
        } else {
            if (click) {
                HkVideoView hkVideoView = SmallWindowManager.getHkVideoView();
                if (hkVideoView != null) {
                    SmallWindowLogHelper.reportPlayStopOrBroadcast(hkVideoView.currentVid,
                            getGlobalPlayState(), "small_windows");
                }
            }
            togglePlay();
        }
    }

    /**
     * Order: toggle first, then notify the controls listener, then the playback listener.
     */
    private void togglePlay() {
        togglePlayPause();
        if (this.controlsListener != null) {
            this.controlsListener.onFullscreenStart();
        }
        if (this.controlListener != null) {
            this.controlListener.onBufferStart();
        }
    }

    private void smallFullscreen(boolean click) {
        enterFullscreen(click);
    }

    /**
     * A locked interceptor vetoes the call entirely. Special videos open the detail page instead.
     * In the small window the call returns to the app. Otherwise it shows the landscape UI, or
     * exits fullscreen when controls are not allowed.
     */
    private void enterFullscreen(boolean click) {
        if (fullscreenInterceptor != null && fullscreenInterceptor.gestureDetectLocked()) {
            return;
        }
        if (isSpecialVideo()) {
            openDetailPage();
        } else if (isBackgroundAd) {
            if (click) {
                KPILog.sendClickLog("small_windows_fullscreen",
                        UrlUtils.encodeUrl("小窗播放"),
                        mVideoEntity.videoStatisticsEntity.tab,
                        mVideoEntity.contentTag);
            }
            // The small-window flag is cleared before returning to the app, so later clicks take
            // the normal fullscreen branch.
            isBackgroundAd = false;
            SmallWindowManager.returnToApp(mContext);
            EventBus.getDefault().post(new TabParamBuilder()
                    .setType(11003));
            SmallWindowLogHelper.reportStayTimeLog();
        } else {
            if (isControlsAllowed()) {
                showLandscapeUi();
            } else {
                exitFullscreen();
            }
        }
    }

    private void openDetailPage() {
        if (mVideoEntity == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("preTab", "index");
        extras.putString("poster", LandImageUtils.getCoverUrl(mVideoEntity));
        extras.putString("preTag", mVideoEntity.contentTag);
        extras.putString("vid", mVideoEntity.vid);
        extras.putString("hasMore", "1");
        // The view's bounds in window coordinates seed the transition. For example, location (0,
        // 300) on a 1080x608 view gives the rect (0, 300, 1080, 908).
        Rect rect = new Rect();
        int[] location = new int[2];
        getLocationInWindow(location);
        rect.left = location[0];
        rect.top = location[1];
        rect.right = location[0] + getWidth();
        rect.bottom = location[1] + getHeight();
        DetailActivity.startActivityWithAnimation(mContext, "index", extras, rect, 0, mVideoEntity.vid,
                mVideoEntity.url);
        // The snapshot is cached under the vid after the activity start call.
        BarrageCoverCache.cacheBarrageBitmap(mVideoEntity.vid, getVideoSnapsShot());
    }

    /**
     * Mode 9 is the one this button selects. Clicking the mode already in use changes nothing, but
     * the click is still logged.
     */
    private void selectAutoClarity() {
        if (playModeType != 9) {
            showClarityPopup(false);
            pendingVideoEntity = null;
            changeClarity(9);
            ClarityLog.logSwitchDefinition(mVideoEntity.contentTag);
        }
        logClarity("auto", false, true);
    }

    private void selectClaritySc() {
        if (playModeType != 0) {
            showClarityPopup(false);
            pendingVideoEntity = null;
            changeClarity(0);
        }
        logClarity("sc", false, true);
    }

    private void selectClarityHd() {
        boolean needLoginTipShow = false;
        if (playModeType != 1) {
            showClarityPopup(false);
            // When a login tip is required, the switch is left to login2PlayHighClarity and
            // pendingVideoEntity is left untouched. The log then records is_login as 1.
            if (ClarityUtils.needShowLoginTip(mVideoEntity, 1, playModeType)) {
                login2PlayHighClarity(1);
                needLoginTipShow = true;
            } else {
                pendingVideoEntity = null;
                changeClarity(1);
            }
        }
        logClarity("hd", needLoginTipShow, true);
    }

    private void selectClarityUc() {
        boolean needLoginTipShow = false;
        if (playModeType != 2) {
            showClarityPopup(false);
            if (ClarityUtils.needShowLoginTip(mVideoEntity, 2, playModeType)) {
                login2PlayHighClarity(2);
                needLoginTipShow = true;
            } else {
                pendingVideoEntity = null;
                changeClarity(2);
            }
        }
        logClarity("uc", needLoginTipShow, true);
    }

    private void selectClarityBr() {
        boolean needLoginTipShow = false;
        if (playModeType != 3) {
            showClarityPopup(false);
            if (ClarityUtils.needShowLoginTip(mVideoEntity, 3, playModeType)) {
                login2PlayHighClarity(3);
                needLoginTipShow = true;
            } else {
                pendingVideoEntity = null;
                changeClarity(3);
            }
        }
        logClarity("br", needLoginTipShow, true);
    }

    /**
     * isClick selects a click log carrying is_login "1" or "0"; otherwise a display log is sent.
     * Every caller in this class passes true.
     */
    private void logClarity(String qpBean, boolean isNeedLogin, boolean isClick) {
        if (isClick) {
            List<Map.Entry<String, String>> params = new ArrayList<>();
            params.add(new AbstractMap.SimpleEntry<>("is_login", isNeedLogin ? "1" : "0"));
            KPILog.sendClickLog("play_definition", qpBean, "fullscreen",
                    mVideoEntity.contentTag, null, currentVid, null, params);
        } else {
            KPILog.sendClarityDisplayLog(qpBean, "fullscreen", mVideoEntity.contentTag, currentVid, isNeedLogin);
        }
    }

    /**
     * Cleanup always runs first. An ad closes through the callback, or releases the player when
     * there is no callback. Fullscreen exits. Otherwise the callback closes the view, and nothing
     * happens when it is null.
     */
    public void onBackPressed() {
        cleanupBeforeExit();
        if (isAdPlaying) {
            if (closeCallback != null) {
                closeCallback.onClose2();
            } else {
                release();
            }
        } else if (isFullscreen) {
            exitFullscreen();
        } else if (closeCallback != null) {
            closeCallback.onClose2();
        }
    }

    private void smallReplay(boolean click) {
        if (click) {
            HkVideoView hkVideoView = SmallWindowManager.getHkVideoView();
            if (hkVideoView != null) {
                SmallWindowLogHelper.reportReplayClick(hkVideoView.currentVid, "small_windows");
            }
        }
        replay(false);
    }

    /**
     * Without a network, only a toast is shown and the current state is left as it was.
     */
    public void replay(boolean isClick) {
        if (!NetworkMonitor.getInstance().isNetWorkConnected(mContext)) {
            MToast.showFullScreenToastMessage(mContext, mContext.getString(R.string.network_no_connected), 1);
            return;
        }
        resetController();
        // The controller and state are reset and any saved playback state is cleared before
        // playback restarts, so the video replays from a fresh state.
        setStateAndUi(0);
        VideoPlaybackState.getInstance().matchAndClear(null);
        if (mVideoEntity != null) {
            if (isClick) {
                KPILog.sendClickLog("share_replay",
                        UrlUtils.encodeUrl(mVideoEntity.url),
                        mVideoEntity.videoStatisticsEntity.tab,
                        mVideoEntity.contentTag);
            }
            VideoPlayFlowLogger.startCustomFlow(mVideoEntity.vid);
        }
        playCurrent();

        // Speed is reapplied only after playCurrent(), and only when the last index is non-zero.
        if (lastSpeedIndex != 0) {
            setSpeedType(lastSpeedIndex);
        }
    }

    /**
     * Does nothing when already in the small window.
     */
    private void onSmallWindowClick() {
        if (!isBackgroundAd) {
            //这里打点
            KPILog.sendClickLog("small_windows_click",
                    UrlUtils.encodeUrl("小窗播放"),
                    mVideoEntity.videoStatisticsEntity.tab,
                    mVideoEntity.contentTag);
            autoEnterSmallWindow(true);
        }
    }

    /**
     * The small-window click is logged here, and closeSmallWindow(false) then skips its own close
     * click log.
     */
    private void smallClose(boolean click) {
        if (click) {
            HkVideoView hkVideoView = SmallWindowManager.getHkVideoView();
            if (hkVideoView != null) {
                SmallWindowLogHelper.reportCloseClick(
                        hkVideoView.currentVid,
                        getGlobalPlayState(),
                        "small_windows");
            }
        }
        closeSmallWindow(false);
    }

    /**
     * The flag is cleared before closing, and the stay-time log is reported after the window
     * closes.
     */
    public void closeSmallWindow(boolean isClick) {
        if (isClick) {
            KPILog.sendClickLog("small_windows_close",
                    UrlUtils.encodeUrl("小窗播放"),
                    mVideoEntity.videoStatisticsEntity.tab,
                    mVideoEntity.contentTag);
        }
        isBackgroundAd = false;
        SmallWindowManager.closeWindow();
        SmallWindowLogHelper.reportStayTimeLog();
    }

    private void toggleMute() {
        // The new mute state is read back after the toggle, so the log reports "mute" when the
        // player has just been muted.
        setVideoMute4static(!PlayerMuteManager.getInstance().isPlayerMute());
        applyLoadingLayout();
        updateCommendVisibility(true);
        KPILog.sendClickLog("play_mute", PlayerMuteManager.getInstance().isPlayerMute() ? "mute" : "cancel_mute",
                mVideoEntity.videoStatisticsEntity.tab, mVideoEntity.contentTag);
    }

    /**
     * Deferred with post(), so the tip check runs on a later pass of the message loop rather than
     * inline.
     */
    private void schedulePost() {
        post(new Runnable() {
            @Override
            public void run() {
                showMuteTipIfNeeded();
            }
        });
    }

    /**
     * The tip is shown at most once per process because the flag is static and shared by all
     * views. The big-screen small-video case returns before setting the flag, so a later eligible
     * view can still show it.
     */
    private void showMuteTipIfNeeded() {
        if (sMuteTipShown) {
            return;
        }
        if (IndexImmersiveMode.isBigScreenEnabled() && VideoTypeUtils.isFeedSmallVideo(mVideoEntity)) {
            return;
        }
        sMuteTipShown = true;
        if (PlayerMuteManager.getInstance().isPlayerMute()) {
            showControllerTip(4, getResources().getString(R.string.video_mute_tip));
        } else {
            // When the player is not muted, the mute tip is not shown but tip slot 4 is still
            // released. The flag is already set, so this check never runs again.
            releaseSerialFor(4);
        }
    }

}
