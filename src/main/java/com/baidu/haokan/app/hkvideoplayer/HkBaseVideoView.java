package com.baidu.haokan.app.hkvideoplayer;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.baidu.haokan.Application;
import com.baidu.haokan.ad.frontattach.AdFrontAttachLayout;
import com.baidu.haokan.ai.smilelike.SmileLikeController;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.FullScreenCommentListDialog;
import com.baidu.haokan.app.feature.detail.SwipeLayout;
import com.baidu.haokan.app.feature.land.VerticalViewPager;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.advideo.pausead.PauseAdController;
import com.baidu.haokan.app.hkvideoplayer.advideo.pausead.PauseAdPresenter;
import com.baidu.haokan.app.hkvideoplayer.clarity.ClarityManager;
import com.baidu.haokan.app.hkvideoplayer.controller.FullScreenController;
import com.baidu.haokan.app.hkvideoplayer.controller.GestureGuideController;
import com.baidu.haokan.app.hkvideoplayer.controller.PlayAfterMaskController;
import com.baidu.haokan.app.hkvideoplayer.controller.PlayerConfigController;
import com.baidu.haokan.app.hkvideoplayer.controller.PlayerTipController;
import com.baidu.haokan.app.hkvideoplayer.controller.ScreenshotController;
import com.baidu.haokan.app.hkvideoplayer.controller.SeekPreviewController;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceRecognizeModel;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.FaceRecognizeController;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.ui.AIView;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullScreenSlideViewPagerAdapter;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullScreenViewPagerChangeListener;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullGoodsTipView;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullScreenTipPopup;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullScreenTitleView;
import com.baidu.haokan.app.hkvideoplayer.layer.panel.PanelManager;
import com.baidu.haokan.app.hkvideoplayer.layer.panel.item.PanelItem;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.haokan.app.hkvideoplayer.listener.PlayerStateDispatcher;
import com.baidu.haokan.app.hkvideoplayer.listener.PlayerStateListener;
import com.baidu.haokan.app.hkvideoplayer.small.NewSmallWindowView;
import com.baidu.haokan.app.hkvideoplayer.tips.TipsController;
import com.baidu.haokan.app.hkvideoplayer.ui.PlayerTipsManager;
import com.baidu.haokan.app.hkvideoplayer.ui.ShortToLongHelper;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.external.share.ShareHelper;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.halo.controller.HaloController;
import com.baidu.haokan.newhaokan.view.index.uiutils.CommentView;
import com.baidu.haokan.newhaokan.view.widget.subscribe.SubscribeToastHeadView;
import com.baidu.haokan.widget.CustomSeekBarWithPoint;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.PaymentVideoBanner;
import com.baidu.haokan.widget.PaymentVideoHint;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.shorttolong.ShortToLongFullScreenView;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base video view that is its own listener for clicks, touches, the seek bar, the auto-play
 * countdown, ad display, playback, full-player callbacks and author info. Every static field below
 * is shared by all instances in the process.
 */
public class HkBaseVideoView extends HkVideoPlayer
        implements View.OnClickListener,
        View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener,
        AutoPlayCountDownViewManager.AutoPlayCallback,
        VideoAdController.AdShowListener,
        PlaybackListener,
        FullPlayerCallbacks,
        VideoAuthorInfoView.AuthorInfoListener {
    /**
     * These counters are static, so every HkBaseVideoView in the process reads and writes the same
     * value.
     */
    public static int sPlayerCount;
    public static int sessionNum;
    public static int DOUBLE_TAP_TIMEOUT;
    public static boolean sDefaultShowTip;
    public static int sEdgeMarginPx;
    public static boolean sMuteTipShown;
    /**
     * This is set only by the static initializer, and only when the hotfix runtime supplies an
     * interceptor.
     */
    public static Interceptable $ic;
    /**
     * Marked transient, so Java serialization leaves it out.
     */
    public transient FieldHolder $fh;
    public LottieAnimationView likeLottieView;
    public LottieComposition likeComposition;
    public LottieComposition cancelLikeComposition;
    public LottieComposition doubleClickComposition;
    public VideoViewHelper viewHelper;
    public View gestureDialogView;
    public ImageView gestureIconView;
    public ProgressBar gestureProgressBar;
    public TextView gesturePercentText;
    public View seekDialogView;
    public TextView seekTimeText;
    public TextView tipTextView;
    public LottieAnimationView guideLottieView;
    public ViewGroup tipLayout;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public TextView clarityText;
    public ImageView thumbImageView;
    public ViewGroup bottomContainer;
    public TextView replayText;
    public TextView shareText;
    public ProgressBar bottomProgressBar;
    public View topShadowView;
    public ViewGroup topContainer;
    public ImageView backButton;
    public ImageView startButton;
    public ViewGroup errorLayout;
    public TextView errorText;
    public CustomSeekBarWithPoint seekBar;
    public LottieAnimationView startLottieView;
    public long seekTimePosition;
    public LikeButton likeButton;
    public TextView likeCountText;
    public ViewGroup replayLayout;
    public Bitmap coverBitmap;
    public LinearLayout netTipLayout;
    public View netTipView;
    public TextView netTipText;
    public ImageView shareIcon1;
    public ImageView shareIcon2;
    public ImageView shareIcon3;
    public ImageView shareIcon4;
    public ViewGroup shareLayout;
    public TextView shareTitleText;
    public TextView shareText1;
    public TextView shareText2;
    public TextView shareText3;
    public View endMaskView;
    public View endShareView;
    public ImageView muteIcon;
    public View muteLayout;
    public ProgressListener progressListener;
    public int netTipType;
    public TextView flowTipText;
    public ImageView flowTipIcon;
    public CheckBox flowCheckBox;
    public TextView flowContinueText;
    public RelativeLayout flowTipLayout;
    public float touchDownX;
    public float touchDownY;
    public long touchDownTime;
    public float lastTouchX;
    public float lastTouchY;
    public float moveDeltaX;
    public float moveDeltaY;
    public boolean isScaling;
    public boolean isMoving;
    public Matrix scaleMatrix;
    public float scaleStartDistance;
    public float scaleFocusX;
    public float scaleFocusY;
    public float translateX;
    public float translateY;
    public float lastTranslateX;
    public float lastTranslateY;
    public boolean scaleChanged;
    public int videoWidth;
    public int videoHeight;
    public ExtraView extraView;
    public View extraContainer;
    public LottieAnimationView doubleClickLottieView;
    public View doubleClickLayout;
    public View lockLayout;
    public FrameLayout surfaceContainer;
    public ImageView lockIcon;
    public LottieComposition lockComposition;
    public boolean isLocked;
    public int gestureType;
    public SwipeLayout swipeLayout;
    public boolean swipeDisabledByGesture;
    public View swipeHintView;
    public boolean changeBrightness;
    public boolean changeVolume;
    public long lastEventTime;
    public int gestureDownVolume;
    public float gestureDownBrightness;
    public float initialX;
    public float initialY;
    public float moveDistance;
    public boolean hasMoved;
    public boolean isHorizontalMove;
    public HkBaseVideoView.ViewClickCallback viewClickCallback;
    public AutoPlayCountDownViewManager autoPlayManager;
    public VideoEntity nextVideoEntity;
    public float lastScaleFactor;
    public boolean autoPlayPending;
    public PauseAdController pauseAdController;
    public FaceRecognizeModel faceRecognizeModel;
    public PauseAdPresenter pauseAdController2;
    public AdFrontAttachLayout frontAdLayout;
    public PlayerStateDispatcher stateDispatcher;
    public AIView aiView;
    public FaceRecognizeController faceRecognizeController;
    public long faceRecognizeTime;
    public FullScreenCommentListDialog commentListDialog;
    public boolean commentDialogShowing;
    public FullScreenTitleView fullScreenTitleView;
    public FullScreenTipPopup fullScreenTipPopup;
    public ShareHelper shareHelper;
    public ViewGroup shareContainer;
    public Rect videoRect;
    public Dialog gestureDialog;
    public int screenOrientation;
    public PopupWindow clarityPopup;
    public boolean isFullScreenSlide;
    public PlayControlListener playControlListener;
    public ControlCallback controlsListener;
    public HkBaseVideoView.CompletionListener completeListener;
    public HkBaseVideoView.VideoOperationListener operationListener;
    public HkBaseVideoView.HotCommentListener playbackListener;
    public HkBaseVideoView.VideoViewCallback videoViewCallback;
    public Checker fullscreenInterceptor;
    public LottieAnimationView collectLottieView;
    public LottieAnimationView shareLottieView;
    public VideoAuthorInfoView authorInfoView;
    public TextView authorNameText;
    public TipsController tipsController;
    public TextView tipTitleText;
    public TextView tipContentText;
    public View buyLayout;
    public Button confirmButton;
    public Button cancelButton;
    public TextView buyTipText;
    public ShortToLongFullScreenView shortToLongView;
    public ShortToLongHelper shortToLongHelper;
    public View moreView;
    public LottieAnimationView moreLottieView;
    public MyImageView coverImageView;
    public LottieComposition collectComposition;
    public LottieComposition cancelCollectComposition;
    public LottieComposition shareTipComposition;
    public LottieComposition shareComposition;
    public LottieComposition moreComposition;
    public ClarityManager clarityManager;
    public PanelManager panelManager;
    public PanelItem panelItem;
    public int lastProgress;
    public TextView speedText;
    public TextView speedTipText;
    public ImageView screenshotIcon;
    public ScreenshotController screenshotController;
    public PlayerTipController tipController;
    public SmileLikeController smileLikeController;
    public GestureGuideController guideController;
    public FullScreenController fullScreenController;
    public SeekPreviewController seekPreviewController;
    public DlnaController dlnaController;
    public PlayAfterMaskController playAfterMaskController;
    public boolean isSpeedPlaying;
    public boolean longPressLottiePlaying;
    public HkBaseVideoView.GestureCallback gestureCallback;
    public CommentView commentView;
    public FullScreenListener fullScreenListener;
    public HkBaseVideoView.VideoEntityProvider videoEntityProvider;
    public HkBaseVideoView.ClickJumpHandler clickJumpHandler;
    public HaloController haloController;
    public HkVideoView.VideoCallback videoCallback;
    public ViewStub smallWindowStub;
    public boolean smallWindowShowing;
    public NewSmallWindowView smallWindowView;
    public long smallWindowTime;
    public PlayerTipsManager playerTipsManager;
    public FullScreenSlideViewPagerAdapter slideAdapter;
    public FullScreenViewPagerChangeListener slidePageChangeListener;
    public View slideGuideView;
    public LottieAnimationView slideGuideLottie;
    public LottieAnimationView subscribeLottie;
    public View subscribeToastView;
    public MTextView subscribeToastText;
    public SubscribeToastHeadView subscribeToastHead;
    public PaymentVideoHint paymentHint;
    public PaymentVideoBanner paymentBanner;
    public TextView paymentTipText;
    public boolean isPaymentVideo;
    public TextView speedToastText;
    public HKFullScreenAdView fullScreenAdView;
    public float currentSpeed;
    public View goodsTipLayout;
    public FullGoodsTipView goodsTipView;
    public View goodsEntryView;
    public HkBaseVideoView.VideoSelectListener strategyDebugListener;
    public boolean isPrepared;
    public float centerX;
    public float centerY;
    public Context mActivity;
    public float mDownY;
    public LottieAnimationView mLoadingProgressBar;
    public ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    public ViewGroup mRootView;
    public int mScreenHeight;
    public int mScreenWidth;
    public TextView mTitleTextView;
    public VerticalViewPager mViewPager;
    public ImageView fullScreenButton;
    /**
     * This is a boxed Boolean that starts at null, a third state apart from true and false.
     * Unboxing it while it is still null throws NullPointerException.
     */
    public Boolean lastWifiState = null;
    public boolean isTouching = false;
    public int seekStartPosition = 0;
    public int seekEndPosition = 0;
    public boolean gestureSeekEnabled = true;
    public boolean gestureVolumeEnabled = true;
    public boolean gestureBrightnessEnabled = true;
    /**
     * The scale starts at 1.0, the unscaled size. The configured range is 0.3 to 3.0, that is, 30%
     * to 300%.
     */
    public float mScale = 1.0F;
    public float minScale = 0.3F;
    public float maxScale = 3.0F;
    public boolean scaleEnabled = false;
    public boolean isScaled = false;
    public float swipeThreshold = 80.0F;
    /**
     * It starts at -1, which equals Android's BRIGHTNESS_OVERRIDE_NONE. A window brightness
     * fraction is never negative, so -1 cannot be taken for a real reading.
     */
    public float lastBrightness = -1.0F;
    public int clickCount = 0;
    /**
     * Field initializers like this run only after HkVideoPlayer's constructor returns. Any code
     * reached from that constructor sees these fields as null, 0 or false.
     */
    public HkBaseVideoView.RestorePlayRunnable restorePlayRunnable = new HkBaseVideoView.RestorePlayRunnable();
    public boolean isDoubleClick = false;
    public boolean isLongPress = false;
    public boolean showNetTip = true;
    public long lastClickTime = 0L;
    public long lastDoubleClickTime = 0L;
    public boolean mControllerShowing = false;
    public boolean isVideoPaused = false;
    public float slideOffset = 0.0F;
    /**
     * It starts at -2 rather than 0 or -1, so this initial value stays distinct from those other
     * values.
     */
    public int lastNetType = -2;
    public boolean cancelUpdateTimer = false;
    public boolean isSwipeEnabled = true;
    public boolean isAdShowing = false;
    public int pausedByType = 0;
    public int pendingPauseType = 0;
    /**
     * new Handler() with no arguments binds to the Looper of the constructing thread. The view
     * must therefore be built on a thread with a Looper, or construction throws, and tasks posted
     * here run on that same thread.
     */
    public Handler uiHandler = new Handler();
    public boolean isMuted = false;
    /**
     * The config controller is fetched once when the view is built; every use afterwards goes
     * through this field.
     */
    public PlayerConfigController playerConfig = PlayerConfigController.getInstance();
    public boolean isAccelerating = false;
    /**
     * It starts at -1, below every valid index, which begin at 0.
     */
    public int lastSelectedPosition = -1;
    /**
     * This is a plain ArrayList with no synchronization, so it should be touched only from the
     * thread that owns uiHandler.
     */
    public List<PlayerStateListener> stateListeners = new ArrayList<>();
    public float startX = 0.0F;
    /**
     * Each of these objects holds a reference to this view. While one is posted to uiHandler, it
     * keeps the view reachable until it runs or is removed.
     */
    public Runnable hideControlsTask = new HkBaseVideoView$22(this);
    public Runnable hideSpeedTipTask = new HkBaseVideoView$24(this);
    public int retryCount = 0;
    public SubscribeEventHelper subscribeListener = new HkBaseVideoView$43(this);
    public Animator.AnimatorListener animatorListener = new HkBaseVideoView$45(this);
    public Runnable delayedRunnable = new HkBaseVideoView$48(this);
    public DlnaController.DlnaListener dlnaListener = new HkBaseVideoView$49(this);

    static {
        // The hotfix runtime may take over class initialization.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        // Breaking out of this labelled block skips all four default assignments at the end of it.
        l1: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-878736046,
                        "Lcom/baidu/haokan/app/hkvideoplayer/HkBaseVideoView;");
                // A null result means the interceptor declined, so control falls through to the
                // defaults just as if no interceptor were installed.
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        // $ic is written only here and only with a non-null interceptor; otherwise
                        // it stays null.
                        $ic = interceptor;
                    }
                    // When bit 1 of the flags is set, the defaults below never run.
                    // DOUBLE_TAP_TIMEOUT and sEdgeMarginPx then stay 0 and both booleans stay
                    // false unless the interceptor set them.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-878736046,
                                "Lcom/baidu/haokan/app/hkvideoplayer/HkBaseVideoView;");
                        break l1;
                    }
                }
            }
            // This is the platform double-tap window in milliseconds, read once per process and
            // shared by every view.
            DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
            sDefaultShowTip = false;
            // This needs Application.get() to return a usable context when the class first loads,
            // since the 20 dp margin is converted to pixels right here.
            sEdgeMarginPx = DisplayUtils.dip2px(Application.get(), 20.0F);
            sMuteTipShown = false;
        }
    }

    /**
     * These static helpers take the view as an explicit argument and only forward to a member.
     * Changing a member's name or signature means changing its helper too.
     */
    public static boolean accessIsWifiConnect(HkBaseVideoView view) {
        return view.isWifiConnect();
    }

    public static void accessStartPlay(HkBaseVideoView view) {
        view.startPlay();
    }

    public static PopupWindow accessClarityPopup(HkBaseVideoView view) {
        return view.clarityPopup;
    }

    public static TextView accessSpeedToastText(HkBaseVideoView view) {
        return view.speedToastText;
    }

    public static void accessHideSpeedToast(HkBaseVideoView view) {
        view.hideSpeedToast();
    }

    public static float accessCurrentSpeed(HkBaseVideoView view) {
        return view.currentSpeed;
    }

    public static TextView accessNetTipText(HkBaseVideoView view) {
        return view.netTipText;
    }

    public static View accessSubscribeToastView(HkBaseVideoView view) {
        return view.subscribeToastView;
    }

    public static void accessHideSubscribeToast(HkBaseVideoView view) {
        view.hideSubscribeToast();
    }

    public static void accessHideGoodsTip(HkBaseVideoView view) {
        view.hideGoodsTip();
    }

    /**
     * Each setter helper returns the value it assigned, so a call can also be used as an
     * expression.
     */
    public static PopupWindow accessSetClarityPopup(HkBaseVideoView view, PopupWindow clarityPopup) {
        view.clarityPopup = clarityPopup;
        return clarityPopup;
    }

    public static TextView accessSetShareText1(HkBaseVideoView view, TextView shareText1) {
        view.shareText1 = shareText1;
        return shareText1;
    }

    public static LottieComposition accessSetCollectComposition(HkBaseVideoView view, LottieComposition collectComposition) {
        view.collectComposition = collectComposition;
        return collectComposition;
    }

    public static VideoEntity accessSetNextVideoEntity(HkBaseVideoView view, VideoEntity nextVideoEntity) {
        view.nextVideoEntity = nextVideoEntity;
        return nextVideoEntity;
    }

    public static void accessShowLikeAnimation(HkBaseVideoView view) {
        view.showLikeAnimation();
    }

    public static void accessSetPlayState(HkBaseVideoView view, int state) {
        view.setPlayState(state);
    }

    public static void accessReportPause(HkBaseVideoView view, int type, long time) {
        view.reportPause(type, time);
    }

    public static void accessShowErrorTip(HkBaseVideoView view, int code, String message) {
        view.showErrorTip(code, message);
    }

    public static void accessShowToast(HkBaseVideoView view, String text) {
        view.showToast(text);
    }

    public static void accessSetLockState(HkBaseVideoView view, boolean locked) {
        view.setLockState(locked);
    }

    public static TextView accessSetShareText2(HkBaseVideoView view, TextView shareText2) {
        view.shareText2 = shareText2;
        return shareText2;
    }

    public static LottieComposition accessSetCancelCollectComposition(HkBaseVideoView view, LottieComposition cancelCollectComposition) {
        view.cancelCollectComposition = cancelCollectComposition;
        return cancelCollectComposition;
    }

    public static FullScreenListener accessFullScreenListener(HkBaseVideoView view) {
        return view.fullScreenListener;
    }

    public static void accessUpdateShareIcon(HkBaseVideoView view, int type) {
        view.updateShareIcon(type);
    }

    public static boolean accessSetCommentDialogShowing(HkBaseVideoView view, boolean commentDialogShowing) {
        view.commentDialogShowing = commentDialogShowing;
        return commentDialogShowing;
    }

    public static TextView accessSetShareText3(HkBaseVideoView view, TextView shareText3) {
        view.shareText3 = shareText3;
        return shareText3;
    }

    public static LottieComposition accessSetLikeComposition(HkBaseVideoView view, LottieComposition composition) {
        view.likeComposition = composition;
        return composition;
    }

    public static void accessUpdateStartImage(HkBaseVideoView view) {
        view.updateStartImage();
    }

    public static void accessUpdateNetTip(HkBaseVideoView view, int type) {
        view.updateNetTip(type);
    }

    public static void accessSetBottomProgressVisibility(HkBaseVideoView view, boolean visible) {
        view.setBottomProgressVisibility(visible);
    }

    public static TextView accessSetTipContentText(HkBaseVideoView view, TextView tipContentText) {
        view.tipContentText = tipContentText;
        return tipContentText;
    }

    public static LottieAnimationView accessLoadingProgressBar(HkBaseVideoView view) {
        return view.mLoadingProgressBar;
    }

    public static LottieComposition accessSetShareComposition(HkBaseVideoView view, LottieComposition shareComposition) {
        view.shareComposition = shareComposition;
        return shareComposition;
    }

    public static void accessSeekToPosition(HkBaseVideoView view, int position) {
        view.seekToPosition(position);
    }

    /**
     * This writes pausedByType directly; no other state is updated alongside it.
     */
    public static int accessSetPausedByType(HkBaseVideoView view, int pausedByType) {
        view.pausedByType = pausedByType;
        return pausedByType;
    }

    public static LottieAnimationView accessGuideLottieView(HkBaseVideoView view) {
        return view.guideLottieView;
    }

    public static LottieComposition accessSetCancelLikeComposition(HkBaseVideoView view, LottieComposition composition) {
        view.cancelLikeComposition = composition;
        return composition;
    }

    public static ImageView accessThumbImageView(HkBaseVideoView view) {
        return view.thumbImageView;
    }

    public static LottieComposition accessSetMoreComposition(HkBaseVideoView view, LottieComposition moreComposition) {
        view.moreComposition = moreComposition;
        return moreComposition;
    }

    public static void accessOnSpeedChanged(HkBaseVideoView view, int speed) {
        view.onSpeedChanged(speed);
    }

    public static LottieComposition accessSetLockComposition(HkBaseVideoView view, LottieComposition lockComposition) {
        view.lockComposition = lockComposition;
        return lockComposition;
    }

    public static FullGoodsTipView accessGoodsTipView(HkBaseVideoView view) {
        return view.goodsTipView;
    }

    public static void accessUpdateLikeState(HkBaseVideoView view) {
        view.updateLikeState();
    }

    public static SeekPreviewController accessSeekPreviewController(HkBaseVideoView view) {
        return view.seekPreviewController;
    }

    public static void accessDismissCommentDialog(HkBaseVideoView view) {
        view.dismissCommentDialog();
    }

    public static FullScreenCommentListDialog accessCommentListDialog(HkBaseVideoView view) {
        return view.commentListDialog;
    }

    public static boolean accessCommentDialogShowing(HkBaseVideoView view) {
        return view.commentDialogShowing;
    }

    public static void accessDismissNetTip(HkBaseVideoView view) {
        view.dismissNetTip();
    }

    public static boolean accessIsFullScreenMode(HkBaseVideoView view) {
        return view.isFullScreenMode();
    }

    public static TextView accessTipTextView(HkBaseVideoView view) {
        return view.tipTextView;
    }

    public static ViewGroup accessTipLayout(HkBaseVideoView view) {
        return view.tipLayout;
    }

    /**
     * This reads pausedByType as-is, including its initial value of 0.
     */
    public static int accessPausedByType(HkBaseVideoView view) {
        return view.pausedByType;
    }

    public static void accessHideLoading(HkBaseVideoView view) {
        view.hideLoading();
    }

    public static boolean accessShouldMute(HkBaseVideoView view) {
        return view.shouldMute();
    }

    public static void accessShowGoodsTip(HkBaseVideoView view) {
        view.showGoodsTip();
    }

    public static TextView accessPaymentTipText(HkBaseVideoView view) {
        return view.paymentTipText;
    }

    public static View accessGoodsTipLayout(HkBaseVideoView view) {
        return view.goodsTipLayout;
    }

    public static View accessGoodsEntryView(HkBaseVideoView view) {
        return view.goodsEntryView;
    }

    public static LottieAnimationView accessCollectLottieView(HkBaseVideoView view) {
        return view.collectLottieView;
    }

    public static LottieComposition accessDoubleClickComposition(HkBaseVideoView view) {
        return view.doubleClickComposition;
    }

    public static LottieComposition accessLikeComposition(HkBaseVideoView view) {
        return view.likeComposition;
    }

    public interface VoidCallback {
        void onClose2();
    }

    public interface ClickJumpHandler {
        boolean onResult(boolean isClose);
    }

    public interface ViewClickCallback {
        void onViewClick(View view);
    }

    public interface HotCommentListener {

        void onControllerReady();

        void onProgressUpdate(int current, int total, boolean fromUser);

        void onPrepared();

        void onPlayError();
    }

    public interface VideoSelectListener {

        void onStrategyChanged(VideoEntity entity);
    }

    public interface FullScreenListener {
        void onFullScreenEnter();

        void onFullScreenExit();

        void onFullScreenChanged();
    }

    public interface GestureCallback {

        void onGestureBegin();

        void onGestureFinish();

        void onGestureCancel();

        void onPageSelected(int position);

        void onBrightnessStep(int step);
    }

    public interface VideoEntityProvider {

        VideoEntity getCurrentVideoEntity();

        VideoEntity getNextEntity();
    }

    public interface VideoOperationListener {

        void onFirstFrame();

        void onResumeFrame();

        void onFullscreenToggle(boolean fullscreen);

        void onPause();

        void onPrevious();

        void onNext();

        void onBufferStart();

        void onBufferEnd();
    }

    /**
     * Single abstract method, so a lambda or method reference can implement it.
     */
    public interface Checker {
        boolean check();
    }

    /**
     * Single abstract method, so a lambda or method reference can implement it.
     */
    public interface ProgressListener {
        void onProgress(long position);
    }

    public interface CompletionListener {
        void onComplete();
    }

    public interface ControlCallback {
        void onControl();
    }

    /**
     * Five methods here are notifications, while hasPrevious and hasNext must return an answer. An
     * implementation has to provide all seven.
     */
    public interface PlayControlListener {
        void onStateChanged(boolean first, boolean second);

        void onPrevious();

        void onNext();

        void onBufferStart();

        boolean hasPrevious();

        boolean hasNext();

        void onBufferEnd();
    }
}
