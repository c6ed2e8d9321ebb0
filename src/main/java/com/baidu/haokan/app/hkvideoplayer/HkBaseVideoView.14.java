package com.baidu.haokan.app.hkvideoplayer;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.ad.frontattach.AdFrontAttachLayout;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.FullScreenCommentListDialog;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.hkvideoplayer.config.MiniVideoConfig;
import com.baidu.haokan.app.hkvideoplayer.controller.CornerAdController;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullGoodsTipView;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullscreenMorePopup;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.utils.BrightnessUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.LottieViewHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareDialog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.widget.volume.VolumeKeyController;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.CustomSeekBarWithPoint;
import com.baidu.haokan.widget.PaymentVideoBanner;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HkBaseVideoView extends HkVideoPlayer
        implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, AutoPlayCountDownViewManager.AutoPlayListener,
        VideoAdController.AdShowListener,
        PlayerView, FullPlayerCallbacks, VideoAuthorInfoView.AuthorInfoListener {

    public interface BooleanCallback {
        boolean onResult(boolean v);
    }

    public interface ViewClickListener {
        void onViewClick(View v);
    }

    public interface VideoEntityListener {
        void onStrategyChanged(VideoEntity videoEntity);
    }

    public interface VideoEntityProvider {

        VideoEntity getNextEntity();

        VideoEntity getCurrentVideoEntity();
    }

    public LottieAnimationView playLottieView;

    public ViewGroup bottomContainer;

    public ViewGroup bottomContainer2;

    public boolean coverClickable;

    public AutoPlayCountDownViewManager mAutoPlayManager;

    public PaymentVideoBanner paymentBanner;

    public CustomSeekBarWithPoint progressSeekBar;

    public LottieAnimationView bottomLottieView;
    public LottieAnimationView bottomGuideView;

    public LottieAnimationView bottomAnimView;

    public TextView mTitleTextView, currentTimeText, durationText;

    /**
     * These defaults are restored onto the view when a type 0 player returns to window mode.
     */
    public float savedWindowY = 0;
    public int savedHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public int mScreenHeight;
    public int mScreenWidth;

    public Button prevButton, actionButton;

    public View autoCompleteMask;
    public ImageView leftIcon, coverImage2, commentIcon, coverImage4, coverImageView;
    public TextView commentCountText;
    /**
     * This refreshes the corner ad for the current fullscreen state and entity, and does nothing
     * without a controller.
     */
    public Runnable delayedRunnable = new Runnable() {
        @Override
        public void run() {
            if (bottomBarController != null) {
                bottomBarController.refreshAdVisibility(coverImageView, isFullscreen(), mVideoEntity);
            }
        }
    };

    public int normalHeight = 0;

    public SubscribeEventHelper subscribeListener = new SubscribeEventHelper() {
    };

    public FullScreenCommentListDialog commentDialog;

    public void onScreenModelChanged(boolean isLandscape) {
        LogUtils.error("llc", "onScreenModelChanged");
        /**全屏态切换时，调用悬浮球状态*/
        DlnaController.setFloatBallStatus(isLandscape);
        // Everything inside this block runs only when the mode actually flips, so repeated calls
        // with the same value skip the commend view, ad and padding changes. The auto-play resize,
        // control sizes and listener registration below still run on every call.
        if (isFullscreen != isLandscape) {
            isFullscreen = isLandscape;
            VolumeKeyController.isFullScreen = isFullscreen;
            // Landscape while in picture-in-picture takes the else branch, so the commend view is
            // unbound and the bottom bar is reset there as in portrait.
            if (isLandscape && !PictureInPictureUtils.isInPipMode(mContext)) {

                if (coverImage4 != null) {
                    coverImage4.setClickable(false);
                }

                if (commendView != null) {
                    commendView.setContentView(this);
                    commendView.bindVideo(mVideoEntity);
                }

                DisplayUtils.dip2px(getContext(), 27);
                resetBottomBar();
                setBottomBarVisible(false);

                // Serial ad playback depends on landScreen in fullscreen and is always enabled
                // again when leaving.
                setAttachAdSeriablePlayable(landScreen);
            } else {
                setAttachAdSeriablePlayable(true);
                BrightnessUtils.setScreenBrightness(mContext, -1);
                if (coverImage4 != null) {
                    coverImage4.setClickable(coverClickable);
                }

                if (bottomContainer2 != null) {
                    bottomContainer2.setTranslationY(0);
                }

                // Both branches detach and unbind. The closed callback fires only if the view was
                // open.
                if (commendView != null) {
                    if (commendView.isOpened()) {
                        commendView.setContentView(null);
                        commendView.unBind();
                        onCommendViewClosed();
                    } else {
                        commendView.setContentView(null);
                        commendView.unBind();
                    }
                }

                // For type 0 not returning to detail, the shared instance is cleared before
                // preparing again.
                if (mType == 0 && !isToBackDetail()) {
                    SharedInstanceHolder.getInstance().clear();
                    onPrepareStart();
                }

                if (isAdVideo()) {
                    ViewGroup.LayoutParams params = getLayoutParams();

                    // Without params a FrameLayout params of full width and feed item height is
                    // created; otherwise only the height is replaced.
                    if (params == null) {
                        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewUtils.getFeedItemHeight());
                    } else {
                        params.height = ViewUtils.getFeedItemHeight();
                    }

                    setLayoutParams(params);
                }

                if (mRenderViewPlaceholder != null) {
                    mRenderViewPlaceholder.onVideoSizeChanged(mVideoWidth, mVideoHeight);
                }

                DisplayUtils.dip2px(getContext(), 5);

                // Type 1 mirrors the start button's visibility on the bottom bar instead of hiding
                // it.
                if (mType != 1) {
                    resetBottomBar();
                    setBottomBarVisible(false);
                } else {
                    showMoreMenuTip();
                    if (startButtonLayout != null) {
                        setBottomBarVisible(startButtonLayout.getVisibility() == View.VISIBLE);
                    }
                }

                dismissPopups2();
            }

            setTextBold(durationText, isLandscape);
            setTextBold(currentTimeText, isLandscape);
            if (durationText != null) {
                LinearLayout.LayoutParams durationParams = (LinearLayout.LayoutParams) durationText.getLayoutParams();
                if (durationParams != null) {
                    // The duration's right margin is 21dp in landscape and 8dp in portrait.
                    int durRightMargin = isLandscape ? 21 : 8;
                    durationParams.rightMargin = DisplayUtils.dip2px(mContext, durRightMargin);
                }
            }

            // The seek bar gets 24dp horizontal padding on both sides and none vertically, in both
            // modes.
            int progressSpace = DisplayUtils.dip2px(mContext, 24);
            if (progressSeekBar != null){
                progressSeekBar.setPadding(progressSpace, DisplayUtils.dip2px(mContext, 0),
                        progressSpace, DisplayUtils.dip2px(mContext, 0));
            }


            // 贴片广告&&全屏状态下，调用贴片归属view的状态变更回调
            if (isFrontAdShowing()) {
                if (frontAdLayout != null) {
                    frontAdLayout.onFullScreenStateChanged(isLandscape);
                }
            }
        }
        // The resize argument is 2 in landscape and 1 otherwise.
        if (isAutoPlayShowing()) {
            mAutoPlayManager.resize(isLandscape ? 2 : 1);
        }

        applyControlsLayout(!isLandscape);

        // Both the landscape flag and landScreen must hold for the larger landscape sizes.
        // Otherwise landscape gets the portrait sizes below.
        if (isLandscape && landScreen) {
            int statusSize = DisplayUtils.dip2px(getContext(), 48);
            int statusSizeSmall = DisplayUtils.dip2px(getContext(), 34);
            int iconMargin = DisplayUtils.dip2px(mContext, 125);

            if (leftIcon != null) {
                leftIcon.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                leftIcon.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                leftIcon.setTranslationX(-iconMargin);
            }

            if (coverImage2 != null) {
                coverImage2.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                coverImage2.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                coverImage2.setTranslationX(iconMargin);
            }

            if (prevButton != null) {
                prevButton.getLayoutParams().width = statusSizeSmall;
                prevButton.getLayoutParams().height = statusSizeSmall;
            }

            if (actionButton != null) {
                actionButton.getLayoutParams().width = statusSize;
                actionButton.getLayoutParams().height = statusSize;
            }

            if (mTitleTextView != null) {
                mTitleTextView.setMaxLines(3);
            }

            if (currentTimeText != null) {
                currentTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

            if (durationText != null) {
                durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

            updateAuthorInfoVisibility(true);

            if (commentIcon != null) {
                commentIcon.setVisibility(GONE);
            }

            if (commentCountText != null) {
                commentCountText.setVisibility(GONE);
            }

        } else {
            int iconParam = getResources().getDimensionPixelSize(R.dimen.hk_video_play_prev_next_size);
            getResources().getDimensionPixelSize(R.dimen.hk_video_play_speed_size);
            int iconMargin = DisplayUtils.dip2px(mContext, 75);
            if (leftIcon != null) {
                leftIcon.getLayoutParams().width = iconParam;
                leftIcon.getLayoutParams().height = iconParam;
                leftIcon.setTranslationX(-iconMargin);
            }
            if (coverImage2 != null) {
                coverImage2.getLayoutParams().width = iconParam;
                coverImage2.getLayoutParams().height = iconParam;
                coverImage2.setTranslationX(iconMargin);
            }


            if (mTitleTextView != null) {
                mTitleTextView.setMaxLines(2);
            }

            if (currentTimeText != null) {
                currentTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }

            if (durationText != null) {
                durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }

            updateAuthorInfoVisibility(false);

            if (commentIcon != null) {
                commentIcon.setVisibility(GONE);
            }

            if (commentCountText != null) {
                commentCountText.setVisibility(GONE);
            }

            if (commentDialog != null && commentDialog.isShow()) {
                commentDialog.dismissAllowingStateLoss();
            }

        }

        VideoPlayerUtils.setPlayButtonSize(playLottieView, isLandscape, mVideoEntity);

        // Registration follows the landscape flag on every call and is undone when leaving
        // landscape.
        if (isLandscape) {
            subscribeListener.register();
        } else {
            subscribeListener.unRegister();
        }

        setTopAreaVisible(isLandscape);
        if (progressSeekBar != null) {
            progressSeekBar.setShowPoint(isLandscape);
        }
        if (isLandscape) {
            if (isPlaybackBlocked()) {
                if (bottomAnimView != null && bottomAnimView.getVisibility() != View.VISIBLE) {
                    setRightAnimationVisible(View.VISIBLE);
                    translateRightAnimation();
                }
            }

            // Status 1 places the payment banner at the right. It is shifted by 81 in landscape or
            // 30 in portrait only while the second bottom container is visible, and reset
            // otherwise.
            if (mVideoEntity.status == 1) {
                setPaymentBannerMB(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (bottomContainer2 != null && bottomContainer2.getVisibility() == View.VISIBLE) {
                    translatePaymentBanner(81);
                } else {
                    resetPaymentBanner();
                }
            }

            hidePopTip();
            checkContinualAutoplay(getCurrentPositionWhenPlaying());

            if (bottomContainer2 != null) {
                updateGoodsTip(bottomContainer2.getVisibility() == VISIBLE);
            }

            applyFullscreenLayout();
            applyFullscreenControls();
        } else {
            // This applies only to an exact HkVideoView, not subclasses, and only when a temp
            // location tag was set on the animation view.
            if (bottomAnimView != null && bottomAnimView.getVisibility() == View.VISIBLE && this.getClass().equals(HkVideoView.class) && bottomAnimView.getTag(R.id.tag_temp_location) != null) {
                setRightAnimationVisible(View.INVISIBLE);
            }

            resetRightAnimation();

            if (mVideoEntity.status == 1) {
                setPaymentBannerMB(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (bottomContainer2 != null && bottomContainer2.getVisibility() == View.VISIBLE) {
                    translatePaymentBanner(30);
                } else {
                    resetPaymentBanner();
                }
            }

            hideErrorTip();
            if (goodsTipView != null) {
                goodsTipView.dismiss();
            }
        }
        setScreenshotVisible(isLandscape);
        setLuckySmileVisible(isLandscape);
        if (getRealAdVideoViewManager() != null) {
            getRealAdVideoViewManager().onScreenModeChanged(isLandscape);
        }

        /** 更改bottombar对应广告的旋转和显示状态*/
        if (bottomBarController != null) {
            bottomBarController.refreshAdVisibility(coverImageView, isFullscreen(), mVideoEntity);
        }



        LottieViewHelper.applyLayoutParams(bottomLottieView,isLandscape);
    }

    /**
     * Fresh params are built each call, so rules and margins set earlier are dropped. The position
     * is a RelativeLayout rule verb. The bottom margin is 10dp in fullscreen and 5dp otherwise,
     * and the right margin is 16dp.
     */
    public void setPaymentBannerMB(int position) {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DisplayUtils.dip2px(mContext, 16);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(position);
        if (isFullscreen()) {
            params.bottomMargin = DisplayUtils.dip2px(mContext, 10);
        } else {
            params.bottomMargin = DisplayUtils.dip2px(mContext, 5);
        }
        if (paymentBanner != null) {
            paymentBanner.setLayoutParams(params);
        }
    }

    private void setTextBold(TextView textView, boolean isLandscape) {
        if (textView == null) {
            return;
        }
        textView.getPaint().setFakeBoldText(isLandscape);
    }

    public RelativeLayout adLayout;

    public FullGoodsTipView goodsTipView;

    public CornerAdController bottomBarController;

    public AdFrontAttachLayout frontAdLayout;

    /**
     * Only a non-null, VISIBLE front ad layout counts as showing; INVISIBLE and GONE do not.
     */
    public boolean isFrontAdShowing() {
        return frontAdLayout != null && frontAdLayout.getVisibility() == VISIBLE;
    }

    private boolean isFrontAdInteractive() {
        return isFrontAdShowing() && isVideoLandscape();
    }

    /**
     * This does nothing unless the front ad is showing. It releases with 2 when alive and 3
     * otherwise.
     */
    public void releaseFrontAd(boolean alive) {
        if (isFrontAdShowing()) {
            frontAdLayout.release(alive ? 2 : 3);
        }
    }

    public ViewGroup startButtonLayout;

    public void enterFullScreen() {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(GONE);
        }
        // The ad layout and bottom container are hidden even when the view is not visible. The
        // mode switch itself happens only for a visible view.
        if (getVisibility() != VISIBLE) {
            return;
        }
        showAiView();
        onScreenModelChanged(true);
        // This runs after onScreenModelChanged so it receives the already-updated fullscreen flag.
        setFullScreen2(isFullscreen);
        setClickable(true);

        if (bottomGuideView != null) {
            bottomGuideView.setVisibility(View.GONE);
        }

        setOrientation(true);

        // The height is captured before the params are replaced with MATCH_PARENT. Before the
        // first layout getHeight() is 0, so the declared param height is used, which may be a
        // negative WRAP_CONTENT or MATCH_PARENT constant.
        normalHeight = getHeight();
        if (normalHeight == 0) {
            normalHeight = getLayoutParams().height;
        }
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setX(0);
        setY(0);

        bringToFront();
    }

    /**
     * This returns true whenever fullscreen, even if dismissing or exiting throws. A first back
     * press closes an open popup and a later one leaves fullscreen.
     */
    public boolean handleBackPressed() {
        if (isFullscreen()) {
            try {
                if (isPopupShowing()) {
                    dismissPopups2();
                } else {
                    exitFullscreen();
                }
            } catch (Exception e) {

            }
            return true;
        }
        return false;
    }

    public boolean checkFullScreenAd() {
        return isFullScreenAd();
    }

    public FullscreenMorePopup fullScreenWidget;

    public ShareDialog shareDialog;

    /**
     * At most one popup is dismissed per call. The share dialog is closed only when the more-menu
     * popup is not showing.
     */
    private void dismissPopups2() {
        if (fullScreenWidget != null && fullScreenWidget.isShowing()) {
            fullScreenWidget.dismiss();
        } else if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * This always reports false when fullscreen is not allowed, whatever popups are open.
     */
    public boolean isPopupShowing() {
        if (isFullscreenAllowed2()) {
            if (fullScreenWidget != null && fullScreenWidget.isShowing()) {
                return true;
            } else if (shareDialog != null && shareDialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void exitFullscreen() {
        switchToWindowMode(true, 1);
    }

    public void switchToWindowMode(boolean animation, int trigger) {
        //小窗口播放
        if (PictureInPictureUtils.isInPipMode(mContext) && !PictureInPictureUtils.allowWindowSwitch) {
            return;
        }

        if (isFullscreenBlocked()) {
            return;
        }

        resetScale();
        dismissTouchDialog();
        dismissTipDialog();
        hideAiView();

        // Only types other than 0 hide the top container when leaving fullscreen.
        if (mType != 0) {
            setTopContainer(View.INVISIBLE);
        }

        onScreenModelChanged(false);
        setClickable(false);
        if (bottomContainer2.getVisibility() == VISIBLE && bottomGuideView != null && !isAnimationHidden()) {
            bottomGuideView.setVisibility(View.VISIBLE);
        }

        if (startButtonLayout != null) {
            setStartButtonVisible(startButtonLayout.getVisibility());
        }

        updateProgressStyle(false);
        setOrientation(false);
        applyTranslucentForMi6();

        // Window mode for type 0 restores the Y and height saved before fullscreen. A special
        // video is clamped to the shorter screen side, e.g. 1080 for a 1080x2340 screen, which
        // overrides the saved height.
        if (mType == 0 && (!isToBackDetail() || isTopicPage)) {
            setY(savedWindowY);
            getLayoutParams().height = savedHeight;
            if (isSpecialVideo()) {
                if (MiniVideoConfig.isGotoDetailPlayEnabled()) {
                    hideVideoView();
                }

                getLayoutParams().height = Math.min(mScreenWidth, mScreenHeight);
            }


            // The params object was changed in place above. Setting it again makes the new height
            // take effect in layout.
            setLayoutParams(getLayoutParams());
            if (mContext instanceof HomeActivity) {
                ((HomeActivity) mContext).bringTopBottomBarToFront();
            }
        } else if (mType == 1) {
            // On notched screens the view sits below the status bar, otherwise at 0.
            float lastY = NotchUtils.hasNotchInScreen(mContext) ? ScreenManager.get().getStatusBarHeight() : 0;
            setY(lastY);
        }

        applyFullScreenState(isFullscreen, animation);

        // The back-to-detail flag is cleared before navigating so the jump happens only once. The
        // topic-page path returns early, which skips the listener notifications, the auto-play
        // event and the halfscreen click log below.
        if (isToBackDetail()) {
            setToBackDetail(false);
            float lastY = NotchUtils.hasNotchInScreen(mContext) ? ScreenManager.get().getStatusBarHeight() : 0;
            setY(lastY);

            if (isTopicPage && mVideoEntity != null && !TextUtils.isEmpty(mVideoEntity.url)) {
                if (this instanceof HkVideoView) {
                    ((HkVideoView) this).hideVideoView();
                }
                VideoDetailActivity.startVideoDetailActivity(mContext, mVideoEntity.url, "");
                return;
            }
            HomeActivity.startDetail(mVideoEntity, false);
            setUiType(1);
        }

        commendClosed = false;
        // Listeners are held weakly, so cleared references are skipped. Each call is guarded on
        // its own so one failing listener does not stop the rest.
        if (globalListeners != null) {
            for (WeakReference<PlayerSettings.PlayerSettingsListener> wr : globalListeners) {
                try {
                    PlayerSettings.PlayerSettingsListener listener = wr.get();
                    if (listener != null) {
                        listener.onSettingScreenModelChanged(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Fullscreen state reset, the auto-play event and the click log are skipped while a pause
        // ad, serial ad or front ad is active.
        if (!isPauseAdPlaying() && !isAdSerialPlayable()
                && !isFrontAdShowing()) {
            if (AutoPlayHelper.isAutoPlay()) {
                if (autoCompleteMask != null && autoCompleteMask.getVisibility() == VISIBLE && mVideoEntity != null) {
                    EventBus.getDefault().post(new TabParamBuilder().setType(10023).
                            setObj(mVideoEntity.itemPosition).setObj1(isFullscreen).setExtraFirst(mType));
                }
            }

            PlayerStateManager.getInstance().setFullScreen(false);

            List<Map.Entry<String, String>> list = new ArrayList<>(1);
            if (mVideoEntity != null) {
                int is_pay = 0;
                // is_pay is 1 only for the pay_column_video template and 0 for every other
                // template, including null.
                if ("pay_column_video".equals(mVideoEntity.tplName)) {
                    is_pay = 1;
                }
                list.add(new AbstractMap.SimpleEntry<String, String>("is_pay", String.valueOf(is_pay)));
                // The trigger passed by the caller is reported as the log's "type", e.g. 1 from
                // exitFullscreen.
                list.add(new AbstractMap.SimpleEntry<String, String>("type", String.valueOf(trigger)));
                KPILog.sendClickLog("halfscreen", UrlUtils.encodeUrl(mVideoEntity.url), mVideoEntity.videoStatisticsEntity.tab,
                        mVideoEntity.contentTag, null, mVideoEntity.vid, null, list);
            }

            if (getRealAdVideoViewManager() != null) {
                getRealAdVideoViewManager().onSwitchToWindow();
            }
        }
    }

}
