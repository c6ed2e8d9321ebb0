package com.baidu.haokan.app.hkvideoplayer;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoLayoutHelper;
import com.baidu.haokan.app.hkvideoplayer.clarity.AutoClarityHelper;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.speed.SpeedPopup;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityTextStyler;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.hkvideoplayer.utils.OrientationManager;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerContextUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerKpiReporter;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.haokan.external.kpi.InternalLogSender;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.widget.shorttolong.ShortToLongFullScreenView;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

public class HkBaseVideoView extends HkVideoPlayer implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, AutoPlayCountDownViewManager.AutoPlayListener, VideoAdController.AdShowListener, PlayerView, FullPlayerCallbacks, VideoAuthorInfoView.AuthorInfoListener {

    public interface BooleanCallback {
        boolean onResult(boolean value);
    }

    public interface GestureCallback {
        void onGestureBegin();
        void onGestureFinish();
        void onGestureCancel();
        void onPageSelected(int position);
        void onBrightnessStep(int step);
    }

    public interface ViewClickListener {
        void onViewClick(View view);
    }

    public RelativeLayout adLayout;

    public ViewGroup bottomContainer, bottomContainer2, topContainer;
    public TextView clarityText, sdClarityText, hdClarityText, scClarityText, fdClarityText, autoClarityText;
    // 清晰度提示
    public View hdLoginTip, scLoginTip, fdLoginTip;
    public ShortToLongFullScreenView shortToLongView;
    // 清晰度选择按钮窗口
    public PopupWindow clarityPopup;
    public SpeedPopup pauseAdPopup;
    // 播放暂停动画
    public LottieAnimationView playLottieView;
    public LottieComposition currentComposition, pauseComposition, playComposition, adPlayComposition, pauseAdComposition, defaultPauseComposition;
    public boolean hideTopContainer = false;
    public boolean autoPlayAllowed = false;
    public VideoAuthorInfoView authorInfoView;

    public boolean clarityChanging;

    public int pendingIndex = -1;

    public ImageView coverImage4;

    private void setClarityTipVisible(boolean show) {
        if (clarityText != null) {
            clarityText.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onBufferStart(int isShow) {
        // isShow is applied directly as the cover's visibility value. The cover is only touched
        // when it is being shown or a start is pending. Otherwise only the report is logged.
        if (isShow == VISIBLE || startPlayPending) {// 开始播放
            if(InternalLogSender.isLogSwitchOn()) {
                PlayerKpiReporter.reportCoverFailure(CommonUtil.getHereStackTrace("VideoView"), String.valueOf(coverImage4 == null));
            }
            if (coverImage4 != null) {
                // setVisibility is skipped when the value is unchanged, to avoid redundant layout
                // passes.
                if (isShow != coverImage4.getVisibility()) {
                    coverImage4.setVisibility(isShow);
                }
            }
        }else {
            if(InternalLogSender.isLogSwitchOn()) {
                PlayerKpiReporter.reportCoverFailure(CommonUtil.getHereStackTrace("VideoView"), "mRender is false return");
            }
        }
    }


    public void hideCover() {
        // INVISIBLE rather than GONE keeps the cover's layout space. A cover that is already
        // hidden or gone is left as it is.
        if (coverImage4 != null && coverImage4.getVisibility() == VISIBLE)
            coverImage4.setVisibility(INVISIBLE);
    }


    /**
     * Each asset loads asynchronously. Its field stays null until the callback runs, and callers
     * skip null compositions. The whole block is skipped once playComposition has arrived.
     */
    public void initLottieAnimations() {
        if (playComposition == null) {
            LottieComposition.Factory.fromAssetFileName(getContext(), "video_view_play_btn.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    playComposition = composition;
                }
            });
            if (isFeedLayout()) {
                LottieComposition.Factory.fromAssetFileName(getContext(), "video_view_immersive_play_btn.json", new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(LottieComposition composition) {
                        adPlayComposition = composition;
                    }
                });
            }
            LottieComposition.Factory.fromAssetFileName(getContext(), "video_view_pause_btn.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    pauseComposition = composition;
                }
            });
            if (isFeedLayout()) {
                LottieComposition.Factory.fromAssetFileName(getContext(), "video_view_immersive_pause_btn.json", new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(LottieComposition composition) {
                        defaultPauseComposition = composition;
                    }
                });
            }
            LottieComposition.Factory.fromAssetFileName(getContext(), "video_view_pause_shadow_border_btn.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    pauseAdComposition = composition;
                }
            });
            if (playLottieView != null) {
                playLottieView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // At the end of the immersive play animation the view switches to the
                        // immersive pause asset. The other assets are parked on a fixed frame
                        // instead of returning to 0.
                        if (currentComposition == adPlayComposition) {
                            playLottieView.setComposition(defaultPauseComposition);
                        } else if (currentComposition == playComposition) {
                            playLottieView.setProgress(0.9f);
                        } else if (currentComposition == pauseComposition) {
                            playLottieView.setProgress(0.95f);
                        } else if (currentComposition == defaultPauseComposition) {
                            playLottieView.setProgress(0.1f);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (currentComposition == adPlayComposition) {
                            playLottieView.setComposition(defaultPauseComposition);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (currentComposition == adPlayComposition) {
                            playLottieView.setProgress(0.9f);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void refresh() {
        updatePlayPauseComposition(isPlayStateOne());
    }

    private void updatePlayPauseComposition(boolean isPlayState) {
        LogUtils.error("llc", "updatePlayPauseLottieComposition:" + isPlayState + ",isShowPauseAd:" + isPauseAdPlaying() + ",isOpenPauseAd:" + isPauseAdShowing());
        LottieComposition composition = null;
        // With the animation hidden, the immersive play/pause assets are used. These only load in
        // the feed layout, so elsewhere composition can be null here, and the view is then left
        // unchanged.
        if (isAnimationHidden()) {
            if (isPlayState) {
                composition = adPlayComposition;
            } else {
                if (isPauseAdPlaying())
                    composition = pauseAdComposition;
                else
                    composition = defaultPauseComposition;
            }
        } else {
            if (isPlayState) {
                composition = playComposition;
            } else {
                if (isPauseAdPlaying())
                    composition = pauseAdComposition;
                else
                    composition = pauseComposition;
            }
        }
        if (composition != null && playLottieView != null) {
            // Reapplying only when the composition changes or is not parked at frame 0 avoids
            // restarting an identical idle animation. The animation is cancelled before the swap,
            // so its end callback does not act on the new composition.
            if (currentComposition != composition || playLottieView.getProgress() != 0f) {
                currentComposition = composition;
                playLottieView.cancelAnimation();
                playLottieView.setComposition(composition);
                playLottieView.setProgress(0f);
                playLottieView.setSpeed(2.5f);
            }
        }
    }

    /**
     * Picks the requested orientation from the video's aspect ratio. The values are the platform's
     * screen-orientation constants: 0 is landscape, 1 is portrait and 8 is reverse landscape.
     */
    private void setOrientation(boolean isInit) {
        if (mContext instanceof Activity) {
            // The decoder can report 0 before it knows the size. In that case the width and height
            // stored on the entity are used. If there is no entity either, w and h stay 0.
            int w = DecodeModeManager.getInstance().getVideoWidthOf(0);
            int h = DecodeModeManager.getInstance().getVideoHeightOf(0);
            if (w == 0 || h == 0) {
                VideoEntity videoEntity = getCurrentVideoEntity();
                if (videoEntity != null) {
                    w = videoEntity.width;
                    h = videoEntity.height;
                }
            }
            landScreen = VideoLayoutHelper.isNearScreenRatio(w, h);
            int orientation = 0;
            // Portrait is requested on every call except the initial one for a landscape video.
            if (!isInit || !landScreen) {
                orientation = 1;
            } else {
                //初始化且为横屏视频时，获取当前的物理方向
                int currentOrientation = OrientationManager.getCurrentOrientation();
                if (currentOrientation == -1 || (currentOrientation != 0 && currentOrientation != 8)) {
                    //如果获取的物理方向为-1或者不为横屏，默认设置横屏
                    orientation = 0;
                }else {
                    orientation = currentOrientation;
                }
            }
            // Copied into a final local so the Runnable can capture it, because orientation is
            // reassigned above.
            int finalOrientation = orientation;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Activity) mContext).setRequestedOrientation(finalOrientation);
                }
            });
        }
    }

    private boolean isClarityPopupShowing() {
        return clarityPopup != null && clarityPopup.isShowing();
    }

    /**
     * Builds a new popup on each show. cancelHideControls runs even when the popup is already
     * showing, which keeps the controls from auto-hiding.
     */
    private void showClarityPopup(boolean isShow) {
        if (isShow) {
            cancelHideControls();
            if (isClarityPopupShowing()) {
                return;
            }
            View content = LayoutInflater.from(getContext()).inflate(R.layout.video_clarity_popup_layout, this, false);
            content.findViewById(R.id.content_layout);
            View vi = content.findViewById(R.id.video_clarity_left_vi);
            autoClarityText = (TextView) content.findViewById(R.id.clarity_auto_tv);
            sdClarityText = (TextView) content.findViewById(R.id.clarity_sd_tv);
            hdClarityText = (TextView) content.findViewById(R.id.clarity_hd_tv);
            scClarityText = (TextView) content.findViewById(R.id.clarity_sc_tv);
            fdClarityText = (TextView) content.findViewById(R.id.clarity_fd_tv);

            String sdName = Preference.getClarityName("clarity_sd");
            String hdName = Preference.getClarityName("clarity_hd");
            String scName = Preference.getClarityName("clarity_sc");
            String fdName = Preference.getClarityName("clarity_1080p");

            hdLoginTip = content.findViewById(R.id.iv_hd_login_tip);
            scLoginTip = content.findViewById(R.id.iv_sc_login_tip);
            fdLoginTip = content.findViewById(R.id.iv_fd_login_tip);

            boolean sd = !TextUtils.isEmpty(mVideoEntity.getVideoSrcSd());
            boolean hd = !TextUtils.isEmpty(mVideoEntity.getVideoSrcHd());
            boolean sc = !TextUtils.isEmpty(mVideoEntity.getVideoSrcSc());
            boolean fd = !TextUtils.isEmpty(mVideoEntity.getVideoSrcFd());

            if (AutoClarityHelper.hasAutoClarity(mVideoEntity)) {
                if (DecodeModeManager.getInstance().getCurrentPlayer() != null) {
                    // pendingIndex of -1 means no clarity switch is pending, so the label comes
                    // from the entity's default clarity. Otherwise it comes from the pending rank.
                    if (pendingIndex == -1) {
                        updateClarityText(AutoClarityHelper.getClarityLabel(ClarityUtils.getDefaultClarity(mVideoEntity, ClarityUtils.getDisplayClarity(mVideoEntity))));
                    } else {
                        updateClarityText(AutoClarityHelper.getClarityKeyByRank(mVideoEntity, pendingIndex));
                    }
                }
                autoClarityText.setVisibility(VISIBLE);
                autoClarityText.setOnClickListener(this);
                logClarity("auto", false, false);
            } else {
                autoClarityText.setVisibility(GONE);
            }
            // The SD row is shown when either the plain source or the SD source exists. Each other
            // row needs its own source to be non-empty.
            if (TextUtils.isEmpty(mVideoEntity.video_src) && !sd) {
                if (sdClarityText != null) {
                    sdClarityText.setVisibility(GONE);
                }
            } else {
                if (sdClarityText != null) {
                    sdClarityText.setVisibility(VISIBLE);
                    sdClarityText.setOnClickListener(this);
                    logClarity("sc", false, false);
                    // Preference names replace the layout's default text only when they are
                    // non-empty.
                    if (!TextUtils.isEmpty(sdName)) {
                        sdClarityText.setText(sdName);
                    }
                }
            }

            if (!hd) {
                if (hdClarityText != null) {
                    hdClarityText.setVisibility(GONE);
                }
            } else {
                if (hdClarityText != null) {
                    hdClarityText.setVisibility(VISIBLE);
                    hdClarityText.setOnClickListener(this);
                    // The second argument to needShowLoginTip is the clarity code: 1 for hd, 2 for
                    // sc, 3 for fd. This matches the playModeType branches below.
                    boolean needShowLoginTip = ClarityUtils.needShowLoginTip(mVideoEntity, 1, playModeType);
                    setViewVisible(hdLoginTip, needShowLoginTip);
                    logClarity("hd", needShowLoginTip, false);
                    if (!TextUtils.isEmpty(hdName)) {
                        hdClarityText.setText(hdName);
                    }
                }
            }

            if (!sc) {
                if (scClarityText != null) {
                    scClarityText.setVisibility(GONE);
                }
            } else {
                if (scClarityText != null) {
                    scClarityText.setVisibility(VISIBLE);
                    scClarityText.setOnClickListener(this);
                    boolean needShowLoginTip = ClarityUtils.needShowLoginTip(mVideoEntity, 2, playModeType);
                    setViewVisible(scLoginTip, needShowLoginTip);
                    logClarity("uc", needShowLoginTip, false);
                    if (!TextUtils.isEmpty(scName)) {
                        scClarityText.setText(scName);
                    }
                }
            }

            if (!fd) {
                if (fdClarityText != null) {
                    fdClarityText.setVisibility(GONE);
                }
            } else {
                if (fdClarityText != null) {
                    fdClarityText.setVisibility(VISIBLE);
                    fdClarityText.setOnClickListener(this);
                    boolean needShowLoginTip = ClarityUtils.needShowLoginTip(mVideoEntity, 3, playModeType);
                    setViewVisible(fdLoginTip, needShowLoginTip);
                    logClarity("br", needShowLoginTip, false);
                    if (!TextUtils.isEmpty(fdName)) {
                        fdClarityText.setText(fdName);
                    }
                }
            }


            // The first view passed to applyClarityStyle is the one for the current playModeType:
            // 1 hd, 2 sc, 3 fd, 9 auto, and sd for any other value.
            if (playModeType == 1) {
                ClarityTextStyler.applyClarityStyle(getContext(),
                        hdClarityText,
                        sdClarityText,
                        scClarityText,
                        fdClarityText, autoClarityText);
            } else if (playModeType == 2) {
                ClarityTextStyler.applyClarityStyle(getContext(),
                        scClarityText,
                        sdClarityText,
                        hdClarityText,
                        fdClarityText, autoClarityText);
            } else if (playModeType == 3) {
                ClarityTextStyler.applyClarityStyle(getContext(),
                        fdClarityText,
                        sdClarityText,
                        hdClarityText,
                        scClarityText, autoClarityText);
            } else if (playModeType == 9) {
                ClarityTextStyler.applyClarityStyle(getContext(),
                        autoClarityText,
                        sdClarityText,
                        hdClarityText,
                        scClarityText, fdClarityText);
            } else {
                ClarityTextStyler.applyClarityStyle(getContext(),
                        sdClarityText,
                        hdClarityText,
                        scClarityText,
                        fdClarityText, autoClarityText);
            }

            // The popup is 253dp wide and as tall as this view, and it is anchored to the right
            // edge. Passing false makes it non-focusable, so touches outside it still reach the
            // player.
            clarityPopup = new PopupWindow(content, DisplayUtils.dip2pix(mContext, 253), getHeight(), false);
            clarityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setControllerVisibility();
                }
            });

            clarityPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            clarityPopup.setOutsideTouchable(true);
            clarityPopup.setTouchable(true);
            clarityPopup.setClippingEnabled(false);
            clarityPopup.setAnimationStyle(R.style.animate_fullscreen_dialog);  // 设置一个动画效果
            clarityPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // The player's own controls are hidden before the popup appears. Dismissing the popup
            // brings them back through setControllerVisibility.
            hideAllWidgets2();
            clarityPopup.showAtLocation(this, Gravity.RIGHT, 0, 0);

            // Tapping the area left of the list closes the popup and refreshes the controllers.
            vi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clarityPopup != null) {
                        clarityPopup.dismiss();
                    }
                    updateControllers();
                }
            });
        } else {
            if (clarityPopup != null && clarityPopup.isShowing()) {
                clarityPopup.dismiss();
            }
        }
        // Both showing and hiding the popup always hide the short-to-long view.
        if (shortToLongView != null) {
            shortToLongView.setVisibility(GONE);
        }
    }

    private boolean isPauseAdShowing2() {
        return pauseAdPopup != null && pauseAdPopup.isShowing();
    }

    private void showPauseAdPopup(boolean isShow) {
        if (isShow) {
            // The popup is created once and reused. Its dismiss listener restores the controllers.
            if (pauseAdPopup == null) {
                pauseAdPopup = new SpeedPopup();
                pauseAdPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        updateControllers();
                    }
                });
            }
            cancelHideControls();
            hideAllWidgets2();
            pauseAdPopup.showPopup(this);
        } else {
            if (pauseAdPopup != null) {
                pauseAdPopup.dismissPopup();
            }
        }
        if (shortToLongView != null) {
            shortToLongView.setVisibility(GONE);
        }
    }

    private void setViewVisible(View view, boolean isVisible) {
        if (view == null) return;
        // GONE rather than INVISIBLE, so a hidden login tip takes no space in its row.
        view.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Switches playback to a clarity code, where 9 means auto.
     */
    public void changeClarity(int clarity) {
        if (clarity == 9) {
            // Auto mode records the current playModeType as pending. This must happen before
            // playModeType is overwritten below.
            clarityChanging = true;
            ClarityUtils.setPendingClarity(playModeType);
        }

        ClarityUtils.setSelectedClarity(clarity);
        playModeType = clarity;

        updateCoverBitmap(true);

        // 切换之前先销毁
        release();
        prepareVideo(clarity);

        // 重新prepare
        setStateAndUi(1);

        if (clarityText != null) {
            clarityText.setText(ClarityUtils.getClarityLabel(getContext(), clarity));
        }

        hideCover();
        // Auto mode shows its own tip type, 7. An explicit clarity shows type 2 with that
        // clarity's name.
        if (clarity == 9) {
            showControllerTip(7, mContext.getString(R.string.video_auto_clarity_change_start));
        } else {
            showControllerTip(2, ClarityUtils.getClarityDisplayName(getContext(), clarity));
        }
    }

    public void updateAuthorInfoVisibility(boolean canShow) {
        // The author info shows only in fullscreen, outside back-play mode, when the context
        // allows it, with no ad controller ready, and when the caller allows it. Any false
        // condition hides it.
        int visibility = isFullscreen() && !isBackPlayMode() && !PlayerContextUtils.shouldHideAuthorInfo(mContext) && !isAdControllerReady()
                && canShow ? VISIBLE : GONE;

        if (authorInfoView != null) {
            authorInfoView.setVisibility(visibility);
        }
    }

    /**
     * The requested visibility is adjusted before use. When another player is the current serial
     * player, fullscreen forces VISIBLE, and a visible container is otherwise dropped to
     * INVISIBLE.
     */
    public void setTopContainer(int visible) {
        boolean show = isFullscreen();
        boolean otherShow = getCurrentSerialAble() != this;
        if (otherShow) {
            if (show) {
                visible = VISIBLE;
            } else if (topContainer != null && topContainer.getVisibility() == VISIBLE) {
                visible = INVISIBLE;
            }
        } else {
            // For this player outside fullscreen, hideTopContainer wins with GONE. If it does not
            // apply, mType 1 gives INVISIBLE.
            if (hideTopContainer && !show) {
                visible = GONE;
            } else if (mType == 1 && !show) {
                visible = INVISIBLE;
            }
        }
        try {
            // Never VISIBLE while the small player is showing.
            if (VideoPlayerUtils.isSmallPlayerShowing() && visible == VISIBLE) {
                visible = INVISIBLE;
            }
            // In its own fullscreen the full-screen title replaces topContainer, so the two are
            // never visible together. In the other branch a visible topContainer hides the title.
            if (show && !otherShow) {
                setFullScreenTitleVisible(visible);
                if (topContainer != null && visible == VISIBLE) {
                    topContainer.setVisibility(GONE);
                }
            } else {
                if (topContainer != null) {
                    topContainer.setVisibility(visible);
                }
                if (visible == VISIBLE) {
                    setFullScreenTitleVisible(GONE);
                }
            }
        } catch (Throwable e) {
            // A failure here is logged and swallowed, so a visibility error cannot break the
            // caller.
            LogUtils.warn("VideoView", e.getMessage());
        }
    }

    /**
     * Moves the title between the full-screen title and topContainer. The swap only happens while
     * bottomContainer2 is visible.
     */
    public void setTopAreaVisible(boolean isVisible) {
        if (isVisible) {
            if (bottomContainer2 != null && bottomContainer2.getVisibility() == VISIBLE) {
                setFullScreenTitleVisible(VISIBLE);
            }
            if (topContainer != null) {
                topContainer.setVisibility(GONE);
            }
        } else {
            setFullScreenTitleVisible(GONE);
            if (bottomContainer2 != null && bottomContainer2.getVisibility() == VISIBLE) {
                if (topContainer != null) {
                    topContainer.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Hides the ad layout, containers and controller widgets. The bottom progress is set visible
     * so it stays shown while the controls are hidden.
     */
    public void hideAllWidgets2() {
        VideoLog.error("VideoView", "hideAllWidget。。。。。");
        if (adLayout != null) {
            adLayout.setVisibility(GONE);
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(GONE);
        }
        setBottomControllerVisible(INVISIBLE);
        setRightAnimationVisible(INVISIBLE);
        setTopContainer(INVISIBLE);
        setStartButtonVisible(INVISIBLE);
        notifyControllerVisibility(false);

        setVideoControlsShown(false);
        setBottomProgressVisibility(true);
        setVideoControlsShown(false);
        setControlBarVisibility(View.GONE);
    }

}
