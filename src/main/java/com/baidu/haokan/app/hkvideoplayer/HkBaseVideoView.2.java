package com.baidu.haokan.app.hkvideoplayer;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.baidu.haokan.Application;
import com.baidu.haokan.ad.frontattach.AdFrontAttachLayout;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.downloader.preload.PreLoadConfig;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoLayoutHelper;
import com.baidu.haokan.app.hkvideoplayer.advideo.pausead.PauseAdController;
import com.baidu.haokan.app.hkvideoplayer.advideo.pausead.PauseAdPresenter;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.FaceRecognizeController;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullScreenTitleView;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.haokan.app.hkvideoplayer.gesture.rotate.RotateCallback;
import com.baidu.haokan.app.hkvideoplayer.gesture.rotate.RotateGesture;
import com.baidu.haokan.app.hkvideoplayer.rotation.RotationController;
import com.baidu.haokan.app.hkvideoplayer.rotation.TextureRotator;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerInitializer;
import com.baidu.haokan.asynclayout.AsyncLayoutLoader;
import com.baidu.haokan.widget.InterceptTouchFrameLayout;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;

public class HkBaseVideoView extends HkVideoPlayer implements
        View.OnClickListener,
        View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener,
        AutoPlayCountDownViewManager.AutoPlayListener,
        VideoAdController.AdShowListener,
        PlayerView,
        FullPlayerCallbacks,
        VideoAuthorInfoView.AuthorInfoListener {
    /**
     * When non-null, every method first offers its call to this interceptor. A non-null
     * InterceptResult replaces the method body, and for getters its value is returned instead.
     */
    public static Interceptable $ic;
    public ImageView iconView;
    public ImageView backIcon;
    public ViewGroup startButtonLayout;
    public long maxProgress;
    public ViewGroup surfaceContainer;
    public View hkMoreImg;
    public View moreMenuTipView;
    public int seekThreshold;
    public boolean isSwipeEnabled;
    public float scaleSlop;
    public PauseAdController pauseAdController;
    public PauseAdPresenter pauseAdPresenter;
    public AdFrontAttachLayout frontAdLayout;
    public FaceRecognizeController faceRecognizeController;
    public FullScreenTitleView fullScreenTitleView;
    public ViewGroup playerContainer;
    public int defaultMarginPx;
    public ControlCallback controlsListener;
    public VoidCallback closeCallback;
    public RotationController rotationController;
    public RotateGesture touchGestureListener;
    public GestureCallback freeLimitListener;
    public ViewStub faceRecognizeStub;
    public boolean faceRecognizeInflated;
    public View fullScreenGuideView;
    public boolean hasAdNext;
    public HKFullScreenAdView fullScreenAdRoot;
    public float topOffset;
    public Context mActivity;
    public ViewGroup mRootView;
    public int mScreenHeight;
    public int mScreenWidth;
    public TextView mTitleTextView;
    public float gestureSlop = 80.0F;

    public interface BooleanCallback {
        boolean onResult(boolean value);
    }

    public interface PlaybackListener {
        void onControllerReady();

        void onProgressUpdate(int progress, int secondaryProgress, boolean fromUser);

        void onPrepared();

        void onPlayError();
    }

    public interface ProgressListener {
        void onProgressUpdate(long position);
    }

    public interface VoidCallback {
        void onClose();
    }

    public interface ControlCallback {
        void onLayoutChanged(boolean startButtonVisible, boolean fullscreen);

        void onFullscreenEnter();

        void onFullscreenEnd();

        void onReplay();

        boolean canGoNext();

        boolean isFullscreenAllowed();

        void onFullscreenExit();
    }

    public interface GestureCallback {
        void onPaymentClick();

        void onPaymentCancel();

        void onPaymentFinish();

        void onPaymentStart(int type);

        void onPaymentResult(int result);
    }

    public interface ViewClickListener {
        void onViewClick(View view);
    }

    public HkBaseVideoView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        setup(context);
    }

    public HkBaseVideoView(Context context, boolean fullScreenAd) {
        super(context, fullScreenAd);
        setup(context);
    }

    @Override
    public void onAdShowChanged(boolean hasAdNext) {
        Interceptable interceptable = $ic;
        // Every change to the next-ad flag re-runs the continual-autoplay check at the current
        // playback position.
        if (interceptable == null || interceptable.invokeZ(1048706, this, hasAdNext) == null) {
            this.hasAdNext = hasAdNext;
            checkContinualAutoplay(getCurrentPositionWhenPlaying());
        }
    }

    public void inflateFaceRecognizeController() {
        Interceptable interceptable = $ic;
        // The flag guards the single allowed ViewStub.inflate(). A second inflate of the same stub
        // would throw because the stub has already removed itself from its parent.
        if ((interceptable == null || interceptable.invokeV(1048622, this) == null) && !this.faceRecognizeInflated) {
            this.faceRecognizeInflated = true;
            this.faceRecognizeController = (FaceRecognizeController) this.faceRecognizeStub.inflate().findViewById(R.id.face_recognize_controller);
            // The controller is created late, so it is given the current fullscreen state at
            // inflate time.
            this.faceRecognizeController.setFullscreen(isFullscreen());
        }
    }

    public void setmTopOffset(float topOffset) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeF(1048824, this, topOffset) == null) {
            this.topOffset = topOffset;
        }
    }

    public void setFullScreenAd(boolean fullScreenAd) {
        Interceptable interceptable = $ic;
        // fullScreenAdRoot is dereferenced without a null check, so it must be found before this
        // is called.
        if (interceptable == null || interceptable.invokeZ(1048790, this, fullScreenAd) == null) {
            // Muting happens before the field changes. Volume-change acceptance is turned off
            // while a full-screen ad shows and back on when it ends.
            if (fullScreenAd) {
                setAdVideoMute(true, true);
            }
            HkVideoManager.getInstance().setAcceptVolumeChange(!fullScreenAd);
            this.fullScreenAd = fullScreenAd;
            this.fullScreenAdRoot.setAdShowing(fullScreenAd);
            if (fullScreenAd) {
                setControllerVisible(false);
                if (adVideoController != null) {
                    adVideoController.setFullScreenAd(fullScreenAd);
                }
                // When the ad root signals the end, this calls back with false. That clears this
                // listener and hands volume changes back to the manager.
                this.fullScreenAdRoot.setFullScreenAdListener(() -> setFullScreenAd(false));
            } else {
                this.fullScreenAdRoot.setFullScreenAdListener(null);
            }
        }
    }

    public boolean isFullScreenAd() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048749, this)) != null) {
            return invokeV.booleanValue;
        }
        return fullScreenAd;
    }

    public void hideFullScreenAd() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048842, this) == null) {
            // This only does anything while a full-screen ad is flagged and the root view exists.
            if (this.fullScreenAdRoot != null && fullScreenAd) {
                this.fullScreenAdRoot.hide();
            }
        }
    }

    @Override
    public void onLinkToast(String url, int linkType, String message) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLIL(1048686, this, url, linkType, message) == null) {
            // With no url there is nothing to link, so only the message is shown.
            if (!TextUtils.isEmpty(url)) {
                showLinkToast(url, linkType, message);
            } else {
                showToast(message);
            }
        }
    }

    @Override
    public void onToast(String message) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048751, this, message) == null) {
            showToast(message);
        }
    }

    @Override
    public TextureView getTextureView() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeV = interceptable.invokeV(1048732, this)) == null) {
            return this.textureView;
        }
        return (TextureView) invokeV.objValue;
    }

    @Override
    public RotateCallback getVideoRotateHandler() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeV = interceptable.invokeV(1048735, this)) == null) {
            return this.touchGestureListener;
        }
        return (RotateCallback) invokeV.objValue;
    }

    @Override
    public RotationController getVideoTouchEndAnim() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeV = interceptable.invokeV(1048737, this)) == null) {
            // The rotator is created on first request and then reused for the life of the view.
            if (this.rotationController == null) {
                this.rotationController = new TextureRotator(this);
            }
            return this.rotationController;
        }
        return (RotationController) invokeV.objValue;
    }

    public void setPaymentClickListener(GestureCallback listener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048804, this, listener) == null) {
            this.freeLimitListener = listener;
        }
    }

    public void setOnControllerListener(ControlCallback listener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048798, this, listener) == null) {
            // While the small window is active, its own view also gets the listener. This happens
            // even when this view already holds it.
            if (SmallWindowHelper.isVideoViewActive()) {
                HkVideoView smv = SmallWindowManager.getHkVideoView();
                if (!(smv == null || this == smv)) {
                    smv.controlsListener = listener;
                }
            }
            // Setting the same listener again is a no-op.
            if (this.controlsListener == listener) {
                return;
            }
            // A null listener is never stored here, so use removeControllerListener to clear one.
            // Without startButtonLayout the listener is dropped too. The current start-button
            // visibility is re-applied with the new listener in place.
            if (listener != null && this.startButtonLayout != null) {
                this.controlsListener = listener;
                setStartButtonVisible(this.startButtonLayout.getVisibility());
            }
        }
    }

    public ControlCallback getControllerListener() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeV = interceptable.invokeV(1048719, this)) == null) {
            return this.controlsListener;
        }
        return (ControlCallback) invokeV.objValue;
    }

    public void removeControllerListener(ControlCallback listener) {
        Interceptable interceptable = $ic;
        // Only the listener currently held is cleared, so a stale caller cannot remove a newer
        // one.
        if ((interceptable == null || interceptable.invokeL(1048596, this, listener) == null) && this.controlsListener != null && this.controlsListener == listener) {
            this.controlsListener = null;
        }
    }

    public HkBaseVideoView(Context context) {
        this(context, null);
    }

    public HkBaseVideoView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    private void setup(Context mActivity) {
        Interceptable interceptable = $ic;
        // The hash of the context ties this view to its host.
        if (interceptable == null || interceptable.invokeL(65679, this, mActivity) == null) {
            this.mActivity = mActivity;
            setAssociateActivityHashCode(mActivity.hashCode());
            // A full-screen ad with the lite layout only binds the top-level views. It skips
            // init() and the onVideoViewCreated notification.
            if (isFullScreenAd() && PreLoadConfig.isLiteLayoutEnabled()) {
                initTopViews();
            } else {
                init();
                VideoPlayerInitializer.onVideoViewCreated();
            }
        }
    }

    private void initTopViews() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65609, this) == null) {
            // The default gestureSlop of 80 is replaced by the system touch slop, and scaleSlop is
            // twice that. A 24px slop gives a 48px scale slop.
            this.scaleSlop = (this.gestureSlop = ViewConfiguration.get(Application.get()).getScaledTouchSlop()) * 2.0F;
            this.defaultMarginPx = DisplayUtils.dip2px(mContext, 10.0F);
            this.surfaceContainer = (ViewGroup) findViewById(R.id.surface_container);
            this.pauseAdController = (PauseAdController) findViewById(R.id.pause_ad_controller);
            this.frontAdLayout = (AdFrontAttachLayout) findViewById(R.id.feed_front_ad_view);
            this.fullScreenGuideView = findViewById(R.id.iv_full_screen_guide);
            this.maxProgress = getResources().getInteger(R.integer.video_view_progressbar_max_range);
            this.mRootView = (ViewGroup) findViewById(R.id.root_view);
            this.playerContainer = (ViewGroup) findViewById(R.id.video_view_root);
            this.fullScreenAdRoot = (HKFullScreenAdView) findViewById(R.id.full_screen_ad_root);
            setClickable(false);
            setOnTouchListener(this);
            // Screen size is read once here and is not refreshed later by this class.
            this.mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            this.mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
            // 50dp becomes 150px at density 3.
            this.seekThreshold = DisplayUtils.dip2px(getContext(), 50.0F);
            initViews();
        }
    }

    @Override
    public void init(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048748, this, context) == null) {
            boolean fullScreenAd = isFullScreenAd();
            int layoutId = R.layout.video_view_vp;
            // A full-screen ad may use the lite top layout and tries the async loader's view
            // first. Other videos always inflate video_view_vp synchronously.
            if (fullScreenAd) {
                if (PreLoadConfig.isLiteLayoutEnabled()) {
                    layoutId = R.layout.video_view_top;
                }
                // Fall back to a synchronous inflate when no preloaded layout is available
                if (AsyncLayoutLoader.getInstance().inflate(context, layoutId, this) == null) {
                    View.inflate(context, layoutId, this);
                }
            } else {
                View.inflate(context, R.layout.video_view_vp, this);
            }
            // Child views are attached before super.init(context) runs.
            super.init(context);
            // Barrage interaction brings the controller back into view.
            barrageController.setOnBarrageListener(() -> setControllerVisible(true));
        }
    }

    @Override
    public void onAttachedToWindow() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048762, this) == null) {
            super.onAttachedToWindow();
            // The parent is only known once attached, so the touch interceptor is bound here.
            bindInterceptTouchListener((TouchInterceptListener) this);
        }
    }

    @Override
    public boolean bindInterceptTouchListener(TouchInterceptListener listener) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048600, this, listener)) != null) {
            return invokeL.booleanValue;
        }
        // Swipe is disabled on every bind, even when the parent cannot take the listener.
        this.isSwipeEnabled = false;
        ViewParent viewParent = getParent();
        // Only the direct parent is checked. True means the listener was installed.
        if (viewParent != null && (viewParent instanceof InterceptTouchFrameLayout)) {
            ((InterceptTouchFrameLayout) viewParent).setInterceptTouchListener(listener);
            return true;
        }
        return false;
    }

    @Override
    public boolean isVerticalVideo() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048585, this)) != null) {
            return invokeV.booleanValue;
        }
        return VideoLayoutHelper.isVertical(mVideoWidth, mVideoHeight);
    }

    @Override
    public void setControlsEnabled(boolean visible) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048577, this, visible) == null) {
            // True exits fullscreen. False only notifies closeCallback, if one is set.
            if (visible) {
                exitFullscreen();
            } else if (this.closeCallback != null) {
                this.closeCallback.onClose();
            }
        }
    }

    @Override
    public void resetSettings() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048829, this) == null) {
            // Marking prepare as canceled comes before hiding the icons. INVISIBLE (4) keeps their
            // layout space.
            this.isPrepareCanceled = true;
            if (this.backIcon != null) {
                this.backIcon.setVisibility(4);
            }
            if (this.iconView != null) {
                this.iconView.setVisibility(4);
            }
        }
    }

    @Override
    public void setUiText(VideoEntity video) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048817, this, video) == null) {
            if (video != null) {
                // A null title still sets empty text, so any previous title is cleared. Titles may
                // contain HTML markup.
                CharSequence styledText = "";
                if (video.title != null) {
                    styledText = Html.fromHtml(video.title);
                }
                if (this.mTitleTextView != null) {
                    this.mTitleTextView.setText(styledText);
                }
                if (this.fullScreenTitleView != null) {
                    this.fullScreenTitleView.setTitleText(styledText);
                    this.fullScreenTitleView.setTouPing(this.mVideoEntity);
                }
            }
        }
    }

    @Override
    public long getProgressBarMaxRange() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048727, this)) != null) {
            return invokeV.longValue;
        }
        return this.maxProgress;
    }

    @Override
    public void setStateAndUi(int now) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048811, this, now) == null) {
            // State changes are routed through the ad UI update with its second flag set to true.
            setAdUi(now, true);
        }
    }

    @Override
    public void updateUiType(int oldType, int newType) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeII(1048757, this, oldType, newType) == null) {
            super.updateUiType(oldType, newType);
            // The pause ad only receives UI type changes while it is showing.
            if (isPauseAdShowing()) {
                this.pauseAdPresenter.onVideoEvent(oldType, newType);
            }
            // A visible start button (0) is re-applied so its layout follows the new UI type.
            if (this.startButtonLayout != null && this.startButtonLayout.getVisibility() == 0) {
                setStartButtonVisible(0);
            }
            // Type 0 drops the more-menu tip and hides the more image. Type 1 shows the tip only
            // outside fullscreen. Every other type hides the more image.
            switch (mType) {
                case 0:
                    removeMoreMenuTipView();
                    updateMoreImgVisibility(false);
                    if (barrageController != null) {
                        barrageController.setUiType(mType);
                        barrageController.updateLayout(true, isFullscreen());
                        break;
                    }
                    break;
                case 1:
                    if (!isFullscreen()) {
                        showMoreMenuTip();
                        if (this.startButtonLayout != null) {
                            updateMoreImgVisibility(this.startButtonLayout.getVisibility() == 0);
                        }
                    } else {
                        updateMoreImgVisibility(false);
                    }
                    if (barrageController != null) {
                        barrageController.setUiType(mType);
                        barrageController.updateLayout(false, isFullscreen());
                        break;
                    }
                    break;
                default:
                    updateMoreImgVisibility(false);
                    break;
            }
            // Type 0 notifies global listeners of ad start. The early return on an empty list only
            // skips the type 1 block, which cannot apply when newType is 0.
            if (newType == 0) {
                if (globalListeners == null || globalListeners.isEmpty()) {
                    return;
                }
                // Cleared weak references are skipped. Each listener's exception is swallowed so
                // one failure does not stop the rest.
                for (WeakReference<PlayerSettings.PlayerSettingsListener> weakListener : globalListeners) {
                    try {
                        PlayerSettings.PlayerSettingsListener listener = weakListener.get();
                        if (listener != null) {
                            listener.onAdStart();
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // Type 1 notifies global listeners of ad end.
            if (newType == 1 && globalListeners != null && !globalListeners.isEmpty()) {
                for (WeakReference<PlayerSettings.PlayerSettingsListener> weakListener2 : globalListeners) {
                    try {
                        PlayerSettings.PlayerSettingsListener listener2 = weakListener2.get();
                        if (listener2 != null) {
                            listener2.onAdEnd();
                        }
                    } catch (Exception e2) {
                    }
                }
            }
        }
    }

    private void updateMoreImgVisibility(boolean startButtonVisible) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65700, this, startButtonVisible) == null) {
            // While the more-menu tip shows, the more image is left as it is.
            if (!isMoreMenuTipShowing()) {
                boolean showMoreMenu = false;
                // The more image is VISIBLE (0) only with the start button visible, UI type 1, not
                // fullscreen, and global play state 2 or 5. Otherwise it is GONE (8).
                if (getUiType() == 1 && !isFullscreen() && (getGlobalPlayState() == 2 || getGlobalPlayState() == 5)) {
                    showMoreMenu = true;
                }
                int i = (!startButtonVisible || !showMoreMenu) ? 8 : 0;
                // setVisibility is only called when the value actually changes.
                if (this.hkMoreImg != null && this.hkMoreImg.getVisibility() != i) {
                    this.hkMoreImg.setVisibility(i);
                }
            }
        }
    }

    private void removeMoreMenuTipView() {
        Interceptable interceptable = $ic;
        // Both the tip and startButtonLayout must exist. Nulling the reference makes repeat calls
        // no-ops.
        if ((interceptable == null || interceptable.invokeV(65553, this) == null) && this.moreMenuTipView != null && this.startButtonLayout != null) {
            removeView(this.moreMenuTipView);
            this.moreMenuTipView = null;
            // With the tip gone, the more image is re-evaluated because the tip no longer blocks
            // it.
            updateMoreImgVisibility(this.startButtonLayout.getVisibility() == 0);
        }
    }
}
