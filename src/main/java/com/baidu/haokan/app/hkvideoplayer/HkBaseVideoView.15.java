package com.baidu.haokan.app.hkvideoplayer;
import android.app.Activity;
import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.os.Build;
import android.support.compat.ScreenOrientationCompat;
import android.text.TextUtils;
import android.util.Rational;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.controller.LongPressController;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.FaceRecognizeController;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowLogHelper;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.ad.popupwindow.PopupRegistry;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.PaymentVideoHint;
import com.baidu.haokan.widget.dialog.DialogManager;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Player view that lays out its controls for each screen mode and moves playback into system PiP
 * or the in-app small window.
 */
public class HkBaseVideoView extends HkVideoPlayer implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener, AutoPlayCountDownViewManager.AutoPlayListener,
        VideoAdController.AdShowListener,
        PlaybackListener, FullPlayerCallbacks,
        VideoAuthorInfoView.AuthorInfoListener {

    public ViewGroup bottomContainer;
    public ViewGroup topContainer;
    public ImageView iconView;
    public ImageView backIcon;
    public LottieAnimationView bottomAnimView;
    public ImageView closeIcon;
    public ViewGroup actionContainer;
    public TextView clarityText;
    public ImageView moreIcon;
    public View layoutBottomVideoLogic;
    public RelativeLayout adLayout;
    public ExtraView extraView;
    public FrameLayout smallWindowHint;
    public ImageView coverImage3;
    public FaceRecognizeController faceRecognizeController2;
    public LottieAnimationView bottomGuideView;
    public LongPressController controller;
    public PaymentVideoHint paymentHint;
    public TextView mTitleTextView;

    /**
     * 处理控制显隐
     */
    public boolean controllerShowing = false;

    public interface ToggleInterceptor {
        boolean intercept(boolean enabled);
    }

    public interface ViewCallback {
        void onView(View view);
    }

    /**
     * Runs only when the context is the detail activity, so the Activity cast is guarded; it also
     * requires that device model and exactly API 26.
     */
    private void applyTranslucentWorkaround() {
        // MI 6 + Android 8.0 上详情页需转为半透明
        if (mContext instanceof VideoDetailActivity && Build.MODEL.equals("MI 6") && Build.VERSION.SDK_INT == 26) {
            ScreenOrientationCompat.convertToTranslucent((Activity) mContext);
        }
    }

    public void hidePlayIcon() {
        if (iconView != null) {
            iconView.setVisibility(View.INVISIBLE);
        }
    }

    public void showPlayIcon() {
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
        }
    }

    public void hideBackIcon() {
        if (backIcon != null) {
            backIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void performActionClick() {
        if (actionContainer != null) {
            actionContainer.performClick();
            showLandscapeUi();
        }
    }

    /**
     * 播放状态监听
     */
    public void onPlaybackEvent(int playbackState) {
        // Only states 1 and 5 change the UI; every other state is ignored here.
        if (playbackState != 1) {
            if (playbackState == 5) {
                showEndedUi();
            }
        } else {
            showPauseUi();
        }
    }

    /*自动进入小窗*/
    public void autoEnterSmallWindow(boolean isUserScroll) {
        if (isBackPlayMode() || YoungModeManager.getInstance().isYoungMode()) {
            return;
        }

        if (isFullscreen() || (mVideoEntity != null && mVideoEntity.isAdVideo())) {
            return;
        }

        if (getVisibility() != VISIBLE) {
            return;
        }

        // Automatic entry requires the preference and a non-feed layout; a user scroll bypasses
        // both checks.
        if (!Preference.getSmallWindowAutoPlay() && !isUserScroll) {
            return;
        }

        if (isFeedLayout() && !isUserScroll) {
            return;
        }

        if (mVideoEntity.status != -1) {
            return;
        }

        if (isSpecialVideo() || isShortVideo()) {
            return;
        }

        if (VideoTypeUtils.isAutoPlayLive(mVideoEntity)) {
            return;
        }

        /*全面屏广告,不应该进入小窗*/
        if (isFullScreenAd()) {
            return;
        }

        /*如果当前有窗口dialog,不需要进入小窗*/
        Dialog dialog = DialogManager.getCurrentDialog();
        // Any visible dialog from DialogManager blocks entry, like the flag and popup checks
        // below.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        if (mVideoEntity.status == 1
                || mVideoEntity.status == 0
                || mVideoEntity.status == 2) {
            return;
        }

        if (mVideoEntity != null && mVideoEntity.isFeedDoubleColumn) {
            return;
        }

        if (DialogUtils.isDialogShowing) {
            return;
        }

        if (PopupRegistry.isPopupShowing()) {
            return;
        }
        // Controller state and any long-press tip are cleared before the view changes mode, so
        // they don't carry into the smaller window.
        resetControllerState();

        if (controller != null && isLongPressActive()) {
            controller.hideTip();
        }

        // System PiP needs both the permission and the in-app switch; either one missing means the
        // small-window fallback is used.
        boolean mSystemOverlay = PictureInPictureUtils.isPipPermissionGranted(mContext)
                && PictureInPictureUtils.isPipSwitchOn();
        // A user scroll always goes to the in-app small window and skips system PiP. Automatic
        // entry prefers PiP when it is allowed and not blocked. Otherwise it falls back to the
        // small window, except on the device group below, where nothing happens.
        if (isUserScroll) {
            onScreenModelTwo();
        } else if (mSystemOverlay && !PictureInPictureUtils.isPipBlocked()) {
            enterPictureInPicture();
        } else if (!DeviceModelChecks.isHuaweiMlaGroup()) {
            enterSmallWindow(false);
        }
    }

    /**
     * 进入画中画
     */
    public void enterPictureInPicture() {
        // mContext must be an Activity here; the casts for the PiP request and registerPipActivity
        // assume it, and only a null context is rejected.
        if (mContext == null) {
            return;
        }

        //全屏的时候，不进入画中画
        if (isFullscreen()) {
            return;
        }

        // A restricted device is refused only when its manufacturer name contains the string
        // below; other restricted devices still proceed.
        if (isPipRestricted()) {
            if (Build.MANUFACTURER.toLowerCase().contains("vivo")) {
                return;
            }
        }

        setPlayControlVisible(GONE);
        boolean showing = false;
        setOverlayPanelVisible(false);

        if (controller != null) {
            controller.stopLongPress();
        }

        // PictureInPictureParams exists only from API 26. Below that, the controls and overlay are
        // hidden but no mode change is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PictureInPictureParams.Builder params = new PictureInPictureParams.Builder();
            // The aspect ratio is always 16:9, whatever the video's own dimensions.
            Rational ratio = new Rational(16, 9);
            params.setAspectRatio(ratio);

            // The player is registered before the PiP request and cleared at 282 if the request
            // fails or throws, so the holder refers to this view only while PiP was actually
            // entered.
            PlayerStateManager.getInstance().setPlayer(this);

            // enterPictureInPictureMode throws IllegalStateException when the activity does not
            // support PiP; any exception is caught and leaves showing false, which takes the
            // cleanup branch.
            try {
                showing = ((Activity) mContext).enterPictureInPictureMode(params.build());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (showing) {
                // Records which activity hosts PiP by its hash code.
                setAssociateActivityHashCode(mContext.hashCode());

                PictureInPictureUtils.markPipOpened();
                if (mVideoEntity != null && mVideoEntity.getFaceMode() != null) {
                    if (faceRecognizeController2 != null) {
                        faceRecognizeController2.hideFaceBoxes();
                        faceRecognizeController2.hide();

                        faceRecognizeController2.setTouchable(true);
                        mVideoEntity.getFaceMode().setInPictureInPicture(true);
                    }
                }
                PictureInPictureUtils.registerPipActivity((Activity) mContext);

                // The PiP player hash is updated only when a current player exists; otherwise the
                // previous value stays.
                if (DecodeModeManager.getInstance().getCurrentPlayer() != null) {
                    PictureInPictureUtils.pipPlayerHashCode = DecodeModeManager.getInstance()
                            .getCurrentPlayer().hashCode();
                }
                SharedInstanceHolder.getInstance().recordPipVideo(mVideoEntity);
                if (mVideoEntity != null) {
                    SmallWindowLogHelper.reportVideoDisplay(mVideoEntity.vid, "picture_in_picture");
                }
                //请求关闭直播小窗
                LiveSchemeHelper.requestCloseLiveSWindow();
            } else {
                PlayerStateManager.getInstance().setPlayer(null);
            }
        }
    }

    public void clearPipListener() {
        PlayerStateManager.getInstance().setPlayer(null);
    }

    @Override
    public void onScreenModelTwo() {
        enterSmallWindow(true);
    }

    /**
     * 进入小窗
     */
    public void enterSmallWindow(boolean isUserScroll) {
        if (isBackPlayMode()) {
            return;
        }

        // Without overlay permission, the guide dialog is shown only for user-initiated entry;
        // automatic entry returns silently.
        if (!MobileAdapter.getInstance().hasFloatWindowPermission()) {
            if (isUserScroll) {
                DialogUtils.showSmallWindowPermissionGuideDialog(mContext, "small_window_btn");
            }
            return;
        }

        // Fullscreen is exited before the view is handed to the small window manager.
        if (isFullscreen()) {
            exitFullscreen();
        }

        prepareSmallWindow();
        // The event carries the entity's hash code, or null when there is no entity.
        EventBus.getDefault().post(new TabParamBuilder(11004,
                mVideoEntity == null ? null : Integer.valueOf(mVideoEntity.hashCode())));

        // Only types 0 and 1 create a window: type 0 hides this view and passes mode 2, while type
        // 1 releases playback, resets the state to 0, shows the hint and passes mode 3. Other
        // types go straight on to the listener and cover steps.
        if (mType == 0) {
            ((HkVideoView) this).hideVideoView();
            isBackgroundAd = true;
            SmallWindowManager.createSmallWindow(mContext, this, 2, mVideoEntity,
                    ViewUtils.getWindowWidth(), ViewUtils.getFeedItemHeight());

            destroyControllerSwitcher();
        } else if (mType == 1) {
            release();
            setStateAndUi(0);
            isBackgroundAd = true;
            if (smallWindowHint != null) {
                smallWindowHint.setVisibility(View.VISIBLE);
            }
            SmallWindowManager.createSmallWindow(mContext, this, 3, mVideoEntity,
                    ViewUtils.getWindowWidth(), ViewUtils.getFeedItemHeight());

            destroyControllerSwitcher();
        }

        // Listeners are held weakly. Cleared references are skipped, and an exception from one
        // listener does not stop the rest.
        if (isBackPlayMode() && globalListeners != null) {
            for (WeakReference<PlayerSettingsManager.PlayerSettingsListener> ref : globalListeners) {
                try {
                    PlayerSettingsManager.PlayerSettingsListener l = ref.get();
                    if (l != null)
                        l.onSettingScreenModelChanged(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (mVideoEntity != null) {
            loadCoverImage(mVideoEntity.cover_src);
        }
    }

    /**
     * 加载封面图
     */
    public void loadCoverImage(String coverUrl) {
        // A null or empty URL does nothing.
        if (TextUtils.isEmpty(coverUrl)) {
            return;
        }

        // The cover loads only in back-play mode, while the hint is visible, and when this view is
        // not the one the small window manager holds.
        if (isBackPlayMode()) {
            //加载封面图
            if (smallWindowHint != null
                    && smallWindowHint.getVisibility() == View.VISIBLE
                    && this != SmallWindowManager.getHkVideoView()) {

                HaokanGlide.with(mContext)
                        .load(coverUrl)
                        .apply(ImageLoaderUtil.fitCenterOptions)
                        .into(coverImage3);
            }
        }
    }

    private void destroyControllerSwitcher() {
        if (getConrolerSerialSwitcher() != null) {
            getConrolerSerialSwitcher().destroy();
        }
    }

    /**
     * 刷新控制层
     */
    public void refreshControls() {
        applyControlsLayout(false);
    }

    /**
     * 显示/隐藏控制层
     */
    public void applyControlsLayout(boolean isSolidToast) {

        // When isSolidToast is true, the ad layout and bottom container keep their current
        // visibility; when false, both are hidden. applyTopContainer follows the same rule.
        if (!isSolidToast) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }

            if (bottomContainer != null) {
                bottomContainer.setVisibility(View.GONE);
            }
        }

        applyLoadingLayout();

        // In fullscreen, if a small player is showing, only the feed title and loading layout are
        // updated; every other control keeps its state.
        if (isFullscreen) {

            setFeedTitleViewVisibility(View.GONE);

            if (!VideoPlayerUtils.isSmallPlayerShowing()) {
                if (mTitleTextView != null) {
                    mTitleTextView.setTextAppearance(mContext, R.style.TextViewBold);
                    // Shadow radius 6, offset (2, 2), colour 0x70000000: black at alpha 0x70 =
                    // 112/255, about 44% opacity.
                    mTitleTextView.setShadowLayer(6, 2, 2, 0x70000000);
                    mTitleTextView.setTextSize(19);
                }
                if (backIcon != null) {
                    backIcon.setVisibility(View.VISIBLE);
                }
                if (getCurrentSerialAble() == this) {
                    if (mTitleTextView != null) {
                        mTitleTextView.setVisibility(View.VISIBLE);
                    }

                    if (topContainer != null) {
                        topContainer.setBackgroundResource(R.drawable.video_shape_gradient_top);
                    }
                } else {
                    if (topContainer != null) {
                        topContainer.setBackgroundDrawable(null);
                    }

                    if (mTitleTextView != null) {
                        mTitleTextView.setVisibility(View.INVISIBLE);
                    }
                }

                boolean enableAudit = mVideoEntity.status != -1;
                boolean isHintShow = paymentHint != null && paymentHint.getVisibility() == View.VISIBLE;
                // The play icon shows in fullscreen only when status is not -1 and the payment
                // hint is visible.
                if (enableAudit && isHintShow) {
                    if (iconView != null) {
                        iconView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (iconView != null) {
                        iconView.setVisibility(View.INVISIBLE);
                    }
                }
                setPlayControlVisible(GONE);
                if (moreIcon != null) {
                    moreIcon.setVisibility(View.GONE);
                }
                setClarityTipVisible(true);

                setTopContainerAndHide(View.VISIBLE);

                setPlayerEnabled(true);

                updateActionButton(true);

                updateStatusBarPadding(true);

                if (barrageController != null) {
                    barrageController.onScreenStateChanged(true, controllerShowing);
                }
            }
        } else {
            if (mType == 0) {
                if (mVideoEntity == null) {
                    if (iconView != null) {
                        iconView.setVisibility(View.INVISIBLE);
                    }
                    applyTopContainer(View.GONE, isSolidToast);
                    if (moreIcon != null) {
                        moreIcon.setVisibility(View.GONE);
                    }

                    setFeedTitleViewVisibility(View.GONE);
                } else {
                    if (mTitleTextView != null) {
                        mTitleTextView.setVisibility(View.GONE);
                    }
                    setFeedTitleViewVisibility(View.VISIBLE);
                }

                if (iconView != null) {
                    iconView.setVisibility(View.INVISIBLE);
                }
                applyTopContainer(View.VISIBLE, isSolidToast);
                if (moreIcon != null) {
                    moreIcon.setVisibility(View.GONE);
                }
            } else if (mType == 1) {
                if (mTitleTextView != null) {
                    mTitleTextView.setVisibility(View.GONE);
                }

                setFeedTitleViewVisibility(View.GONE);

                // The play icon stays as it is only when an ad is showing and prepare was
                // canceled.
                if (!(getisShowingAd() && isPrepareCanceled)) {
                    if (iconView != null) {
                        iconView.setVisibility(View.VISIBLE);
                    }
                }
                applyTopContainer(View.INVISIBLE, isSolidToast);
                if (moreIcon != null) {
                    moreIcon.setVisibility(View.GONE);
                }
            } else if (mType == 2 ||
                    mType == 3) {
                setFeedTitleViewVisibility(View.GONE);

                if (iconView != null) {
                    iconView.setVisibility(View.GONE);
                }

                if (mTitleTextView != null) {
                    mTitleTextView.setVisibility(View.VISIBLE);
                    mTitleTextView.setMaxLines(1);
                }
                // The title row is 35dp high, pinned to the top, with margins of 32dp left, 1dp
                // top and 35dp right, so the close and more icons fit beside it.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2pix(getContext(), 35));
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.setMargins(DisplayUtils.dip2pix(getContext(), 32), DisplayUtils.dip2pix(getContext(), 1),
                        DisplayUtils.dip2pix(getContext(), 35), 0);
                if (mTitleTextView != null) {
                    mTitleTextView.setLayoutParams(params);
                    mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
                    mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
                    mTitleTextView.setPadding(0, DisplayUtils.dip2px(getContext(), 1.0F), 0, 0);
                }

                if (topContainer != null) {
                    topContainer.setPadding(0, 0, 0, 0);
                }

                setPlayControlVisible(GONE);

                // The close and more icons are shown for every close mode except 1.
                if (SmallWindowHelper.getSmallWindowCloseMode() != 1) {
                    if (closeIcon != null) {
                        closeIcon.setVisibility(View.VISIBLE);
                    }

                    if (moreIcon != null) {
                        moreIcon.setVisibility(View.VISIBLE);
                    }
                }
            } else if (mType == 4) {
                if (extraView != null) {
                    extraView.setChildVisibilityFeedTitle(View.VISIBLE);
                }

                setFeedTitleViewVisibility(View.VISIBLE);

                if (mTitleTextView != null) {
                    mTitleTextView.setVisibility(View.GONE);
                }
                if (iconView != null) {
                    iconView.setVisibility(View.INVISIBLE);
                }

                setTopContainerAndHide(View.VISIBLE);

                if (moreIcon != null) {
                    moreIcon.setVisibility(View.GONE);
                }

                if (clarityText != null) {
                    // The cast requires clarityText's parent to be a LinearLayout. Width 0 with no
                    // margins collapses it, so it takes no space while invisible.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) clarityText.getLayoutParams();
                    lp.width = 0;
                    lp.setMargins(0, 0, 0, 0);
                    clarityText.setLayoutParams(lp);
                    clarityText.setVisibility(INVISIBLE);
                }

                showClarityPopup(false);
                showPauseAdPopup(false);

                if (iconView != null) {
                    iconView.setVisibility(View.INVISIBLE);
                }

                if (bottomGuideView != null) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottomGuideView.getLayoutParams();
                    // The guide view keeps a 10dp slot with no margins while invisible.
                    lp.width = DisplayUtils.dip2pix(mContext, 10);
                    lp.setMargins(0, 0, 0, 0);
                    bottomGuideView.setLayoutParams(lp);
                    bottomGuideView.setVisibility(INVISIBLE);
                }
            }

            // Background precedence: autoplay on page type 1 always clears the gradient; otherwise
            // only the current serial view gets it.
            if (AutoPlayHelper.isAutoPlay() && getPlayPageType() == 1) {
                if (topContainer != null) {
                    topContainer.setBackgroundDrawable(null);
                }
            } else if (getCurrentSerialAble() == this) {
                if (topContainer != null) {
                    topContainer.setBackgroundResource(R.drawable.video_shape_gradient_top);
                }
            } else {
                if (topContainer != null) {
                    topContainer.setBackgroundDrawable(null);
                }
            }

            if (backIcon != null) {
                backIcon.setVisibility(View.GONE);
            }

            setClarityTipVisible(false);
            showClarityPopup(false);
            showPauseAdPopup(false);

            setPlayerEnabled(false);

            updateActionButton(false);

            updateStatusBarPadding(false);

            if (barrageController != null) {
                barrageController.onScreenStateChanged(false, controllerShowing);
            }
        }
    }

    /**
     * 显示等待UI
     */
    private void applyLoadingLayout() {
        if (bottomAnimView != null) {
            updateMuteAnimation();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomAnimView.getLayoutParams();
            if (lp != null) {
                // Fullscreen uses a 10dp margin and 34dp width, otherwise 12dp and 30dp; the
                // height is 44dp in both cases.
                int leftMargin = isFullscreen ? 10 : 12;
                int Width = isFullscreen ? 34 : 30;
                boolean full = isFullscreen ? true : false;
                lp.leftMargin = DisplayUtils.dip2px(mContext, leftMargin);
                lp.width = DisplayUtils.dip2px(mContext, Width);
                lp.height = DisplayUtils.dip2px(mContext, 44);

                bottomAnimView.setLayoutParams(lp);
            }
        }

        if (layoutBottomVideoLogic != null) {
            // Left padding is 54dp in fullscreen and 48dp otherwise; bottom padding is 3dp; top
            // and right are zero.
            int p = isFullscreen ? DisplayUtils.dip2px(mContext, 54.0F)
                    : DisplayUtils.dip2px(mContext, 48.0F);

            int pbot = DisplayUtils.dip2px(mContext, 3.0F);

            layoutBottomVideoLogic.setPadding(p,
                    0, 0, pbot);
        }
    }

    /**
     * Always hides the ad layout and bottom container along with setting the top container.
     */
    private void setTopContainerAndHide(int visibility) {
        applyTopContainer(visibility, false);
    }

    private void applyTopContainer(int visibility, boolean isSolidToast) {
        setTopContainer(visibility);
        if (!isSolidToast) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
            if (bottomContainer != null) {
                bottomContainer.setVisibility(View.GONE);
            }
        }
    }

}
