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
import com.baidu.haokan.framework.widget.viewpager.VerticalViewPager;
import com.baidu.haokan.app.hkvideoplayer.barrage.manage.BarrageManageController;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.app.feature.collection.FavoriteSync;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.advideo.pausead.PauseAdController;
import com.baidu.haokan.app.hkvideoplayer.advideo.pausead.PauseAdPresenter;
import com.baidu.haokan.app.hkvideoplayer.clarity.ClarityManager;
import com.baidu.haokan.app.hkvideoplayer.clarity.FullScreenController;
import com.baidu.haokan.app.hkvideoplayer.controller.GestureGuideController;
import com.baidu.haokan.app.hkvideoplayer.controller.PlayAfterMaskController;
import com.baidu.haokan.app.hkvideoplayer.controller.PlayerConfigController;
import com.baidu.haokan.app.hkvideoplayer.controller.PlayerTipController;
import com.baidu.haokan.app.hkvideoplayer.controller.ScreenshotController;
import com.baidu.haokan.app.hkvideoplayer.controller.SeekPreviewController;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.model.FaceRecognizeModel;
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
import com.baidu.haokan.app.hkvideoplayer.small.NewSmallWindowView;
import com.baidu.haokan.app.hkvideoplayer.tips.TipsController;
import com.baidu.haokan.app.hkvideoplayer.ui.PlayerTipsManager;
import com.baidu.haokan.app.hkvideoplayer.ui.ShortToLongHelper;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.framework.widget.base.MTextView;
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
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewParent;
import com.baidu.haokan.app.feature.downloader.preload.PreLoadConfig;
import com.baidu.haokan.app.feature.video.VideoLayoutHelper;
import com.baidu.haokan.app.hkvideoplayer.gesture.rotate.RotateCallback;
import com.baidu.haokan.app.hkvideoplayer.gesture.rotate.RotateGesture;
import com.baidu.haokan.app.hkvideoplayer.rotation.RotationController;
import com.baidu.haokan.app.hkvideoplayer.rotation.TextureRotator;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerInitializer;
import com.baidu.haokan.asynclayout.AsyncLayoutLoader;
import com.baidu.haokan.widget.InterceptTouchFrameLayout;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.lorvidor.elvetor.R;
import java.lang.ref.WeakReference;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity;
import com.baidu.haokan.app.feature.video.NextTipConfig;
import com.baidu.haokan.app.feature.video.AdNextTipConfig;
import com.baidu.haokan.app.hkvideoplayer.config.CoverPolicy;
import com.baidu.haokan.app.hkvideoplayer.controller.CornerAdController;
import com.baidu.haokan.app.hkvideoplayer.controller.LongPressController;
import com.baidu.haokan.app.hkvideoplayer.controller.NextTipController;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenState;
import com.baidu.haokan.app.hkvideoplayer.listener.PlaybackStateListener;
import com.baidu.haokan.app.hkvideoplayer.utils.BlurCache;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityTextStyler;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.LottieViewHelper;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.newhaokan.view.halo.api.LongListener;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.PreferenceUtils2;
import android.graphics.SurfaceTexture;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.commend.FullscreenConfig;
import com.baidu.haokan.app.feature.huodong.RapTaskManager;
import com.baidu.haokan.app.feature.setting.SettingsManager;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;
import com.baidu.haokan.app.hkvideoplayer.cyberplayer.CyberPlayerController;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoStatistics;
import com.baidu.haokan.newhaokan.logic.feed.SelectedItems;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.TimeUtils;
import org.greenrobot.eventbus.EventBus;
import android.animation.AnimatorListenerAdapter;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullscreenMorePopup;
import com.baidu.haokan.app.hkvideoplayer.ui.ScaleResetPanel;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import android.content.DialogInterface;
import android.os.Bundle;
import com.baidu.haokan.ai.smilelike.LuckysmileConfig;
import com.baidu.haokan.ai.smilelike.SmileLikeLog;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.land.LandImageUtils;
import com.baidu.haokan.app.hkvideoplayer.clarity.ClarityLog;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;
import com.baidu.haokan.app.hkvideoplayer.dlna.ProjectionStats;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenStatistics;
import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowLogHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.BarrageCoverCache;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.rm.utils.UrlUtils;
import java.util.AbstractMap;
import java.util.Map;
import android.view.MotionEvent;
import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.app.feature.collection.VideoCollector;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.ShortLongKpiLogger;
import com.baidu.haokan.app.hkvideoplayer.speed.SpeedSettings;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.EntityChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.NetStateHelper;
import com.baidu.haokan.external.login.LoginFromManager;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.login.LoginTitleHelper;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlaySettings;
import com.baidu.haokan.newhaokan.view.my.activity.SettingActivity;
import com.baidu.haokan.app.hkvideoplayer.touch.RotateGestureHandler;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.TouchUtils;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveMiniCollectionBaseHolderToPlayer;
import com.baidu.haokan.app.feature.video.DetailTipConfig;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.config.PlaybackPolicy;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.guide.FullScreenButtonConfig;
import com.baidu.haokan.widget.shorttolong.ShortToLongController;
import com.baidu.rm.utils.PrefsCache;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.support.compat.ScreenOrientationCompat;
import com.baidu.haokan.app.feature.autoplay.AutoPlaySwitch;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.huodong.hongbaorain.RedPacketRainManager;
import com.baidu.haokan.app.feature.video.detail.excellent.ExcellentInfoHelper;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.utils.OrientationManager;
import android.graphics.drawable.Drawable;
import com.baidu.fc.devkit.DensityUtils;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayConfig;
import com.baidu.haokan.app.hkvideoplayer.controller.CountDownController;
import com.baidu.haokan.app.hkvideoplayer.state.FlagHolder;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullScreenHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerKpiReporter;
import com.baidu.haokan.app.hkvideoplayer.utils.ViewTranslationUtils;
import androidx.core.content.ContextCompat;
import com.baidu.haokan.external.share.ShareDialog;
import android.util.TypedValue;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.hkvideoplayer.config.MiniVideoConfig;
import com.baidu.haokan.app.hkvideoplayer.utils.BrightnessUtils;
import com.baidu.haokan.newhaokan.view.widget.volume.VolumeKeyController;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.NotchUtils;
import android.app.PictureInPictureParams;
import android.util.Rational;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.ad.popupwindow.PopupRegistry;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.dialog.DialogManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import com.baidu.haokan.app.hkvideoplayer.clarity.AutoClarityHelper;
import com.baidu.haokan.app.hkvideoplayer.speed.SpeedPopup;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerContextUtils;
import com.baidu.haokan.external.kpi.InternalLogSender;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.baidu.haokan.app.hkvideoplayer.controller.AdShowController;
import com.baidu.haokan.app.hkvideoplayer.ui.PlayerViewProvider;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoAnimUtils;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveMiniRecommendHolderToPlayer;
import com.baidu.haokan.ad.video.AdVideoCallbacks;
import com.baidu.haokan.app.feature.commend.CommendDrawer;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.video.detail.uiutils.ImmersiveDetailMiniCollectionHolderToPlayer;
import com.baidu.haokan.newhaokan.view.index.holder.live.FeedImmersiveLiveView;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveHolderToPlayer;
import com.baidu.haokan.widget.likebutton.OnLikeListener;
import com.baidu.rm.utils.UiUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.graphics.Canvas;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.baidu.cyberplayer.sdk.ICyberVideoView;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.guide.FullScreenGuide;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.guide.FullScreenTriggerConfig;
import com.baidu.haokan.floating.manager.ScreenFloatManager;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.contract.FaceRecognizeContract;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.TitanRuntime;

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
        PlayerView,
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
    public ViewGroup surfaceContainer;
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
    public OnFullScreenAdListener onFullScreenAdListener;
    public HkBaseVideoView.VideoEntityProvider videoEntityProvider;
    public HkBaseVideoView.ClickJumpHandler clickJumpHandler;
    public LongListener haloController;
    /** Told the playback position as it advances, for the face recognition overlay. */
    public com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.ProgressListener faceRecognizeProgressListener;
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
    public HkBaseVideoView.VideoEntityListener strategyDebugListener;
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
    public DlnaController.ControllerCallback dlnaListener = new HkBaseVideoView$49(this);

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
        view.startPlayback();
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
        view.dismissGoodsTip();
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
        view.setStateAndUi(state);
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
        view.updatePlayPauseComposition(view.isPlaying());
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
        view.seekTo(position);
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
        view.setPlaySpeed(speed);
    }

    public static LottieComposition accessSetLockComposition(HkBaseVideoView view, LottieComposition lockComposition) {
        view.lockComposition = lockComposition;
        return lockComposition;
    }

    public static FullGoodsTipView accessGoodsTipView(HkBaseVideoView view) {
        return view.goodsTipView;
    }

    public static void accessUpdateLikeState(HkBaseVideoView view) {
        view.updateLikeCount();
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
        return view.isFullscreen();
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
        view.setLoadingVisible(false);
    }

    public static boolean accessShouldMute(HkBaseVideoView view) {
        return view.isPlayerMuteInVideoView();
    }

    public static void accessShowGoodsTip(HkBaseVideoView view) {
        view.updateGoodsTip(true);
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

    public interface HotCommentListener extends PlaybackListener {

        void onControllerReady();

        void onProgressUpdate(int current, int total, boolean fromUser);

        void onPrepared();

        void onPlayError();
        void onVideoComplete();

        void onProgressChanged(int position, int duration, boolean fullscreen);

        void onVideoStart();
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

    public interface VideoOperationListener extends PlaybackCallback {

        void onFirstFrame();

        void onResumeFrame();

        void onFullscreenToggle(boolean fullscreen);

        void onPause();

        void onPrevious();

        void onNext();

        void onBufferStart();

        void onBufferEnd();
        void onNextClick();

        void onPrevClick();

        void onControllerVisibilityChanged(boolean visible);

        void onFullscreenEnter();

        void onFullscreenExit();

        void onFullscreenStart();

        void onFullscreenEnd();
    }

    /**
     * Single abstract method, so a lambda or method reference can implement it.
     */
    public interface Checker {
        boolean check();
        boolean gestureDetectLocked();
        boolean isGestureAllowed();
    }

    /**
     * Single abstract method, so a lambda or method reference can implement it.
     */
    public interface ProgressListener {
        void onProgressUpdate(long position);
    }

    public interface CompletionListener {
        void onComplete();
    }

    public interface ControlCallback {
        void onLayoutChanged(boolean startButtonVisible, boolean fullscreen);

        void onFullscreenEnter();

        default void onFullscreenEnd() {
        }


        boolean canGoNext();


        void onFullscreenExit();

        void onFullscreenStart();

        boolean canGoPrev();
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

    /**
     * When non-null, every method first offers its call to this interceptor. A non-null
     * InterceptResult replaces the method body, and for getters its value is returned instead.
     */
    public ImageView iconView;
    public ImageView backIcon;
    public ViewGroup startButtonLayout;
    public long maxProgress;
    public View hkMoreImg;
    public View moreMenuTipView;
    public int seekThreshold;
    public float scaleSlop;
    public PauseAdPresenter pauseAdPresenter;
    public ViewGroup playerContainer;
    public int defaultMarginPx;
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
    public float gestureSlop = 80.0F;

    public interface BooleanCallback {
        boolean onResult(boolean value);
    }

    public interface PlaybackListener {

        void onProgressUpdate(int progress, int secondaryProgress, boolean fromUser);

        void onPlayerHide();

        void onPrepared();

        void onPlayerReset();

    }





    /** Hears that the player has left a video for another one. */
    public interface OnSerialSwitchListener extends SerialSwitcher.SerialSwitchListener {
        void onFinishSwitchFrom(VideoEntity video);

        @Override
        default void onSerialChanged(SerialPlayable currentSerialable) {
        }

        @Override
        default void onSerialStopped(SerialPlayable stoppedSerialable) {
        }
    }

    /** Hears that the video nears its end, when the next one may be offered. */
    public interface NearListener {
        void checkNext(HkBaseVideoView videoView);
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
            this.isCompact = fullScreenAd;
            this.fullScreenAdRoot.setAdVisible(fullScreenAd);
            if (fullScreenAd) {
                setControlsVisible(false);
                if (adController != null) {
                    adController.setFullScreenAd(fullScreenAd);
                }
                // When the ad root signals the end (dismissed or skipped), this calls back with
                // false, which clears this listener and hands volume changes back to the manager;
                // the page's OnFullScreenAdListener then hears the end, or a tap on the ad.
                this.fullScreenAdRoot.setFullScreenAdListener(new HKFullScreenAdView.FullScreenAdListener() {
                    @Override
                    public void onAdClick() {
                        if (onFullScreenAdListener != null) {
                            onFullScreenAdListener.onClicked(false);
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        setFullScreenAd(false);
                        if (onFullScreenAdListener != null) {
                            onFullScreenAdListener.onCompletion();
                        }
                    }

                    @Override
                    public void onSkipClick() {
                        onAdDismissed();
                    }
                });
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
        return isCompact;
    }

    public void hideFullScreenAd() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048842, this) == null) {
            // This only does anything while a full-screen ad is flagged and the root view exists.
            if (this.fullScreenAdRoot != null && isCompact) {
                this.fullScreenAdRoot.dismissAd();
            }
        }
    }

    @Override
    public void onAuthorInfoChanged(String url, int linkType, String message) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLIL(1048686, this, url, linkType, message) == null) {
            // With no url there is nothing to link, so only the message is shown.
            if (!TextUtils.isEmpty(url)) {
                showToastWithHead(url, linkType, message);
            } else {
                showToast(message);
            }
        }
    }

    @Override
    public void onSubscribeFailed(String message) {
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
                if (AsyncLayoutLoader.getInstance().inflateWithParent(context, layoutId, this) == null) {
                    View.inflate(context, layoutId, this);
                }
            } else {
                View.inflate(context, R.layout.video_view_vp, this);
            }
            // Child views are attached before super.init(context) runs.
            super.init(context);
            // Barrage interaction brings the controller back into view.
            barrageController.setPlayerListener(new BarrageManageController.PlayerListener() {
                @Override
                public void onPlayerPause() {
                    if (isPlaying()) {
                        pause(false);
                    }
                }

                @Override
                public void onPlayerResume() {
                    resume();
                }

                @Override
                public void setBarrageVisible(boolean isVisible) {
                    if (isVisible) {
                        setControlsVisible(true);
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048762, this) == null) {
            super.onAttachedToWindow();
            // The parent is only known once attached, so the touch interceptor is bound here.
            isEnabledFor((TouchInterceptListener) this);
        }
    }

    @Override
    public boolean isEnabledFor(TouchInterceptListener listener) {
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

    public boolean isVerticalVideo() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048585, this)) != null) {
            return invokeV.booleanValue;
        }
        return mVideoHeight > mVideoWidth;
    }

    @Override
    public void setControlsEnabled(boolean visible) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048577, this, visible) == null) {
            // True exits fullscreen. False only notifies closeCallback, if one is set.
            if (visible) {
                exitFullscreen();
            } else if (this.closeCallback != null) {
                this.closeCallback.onClose2();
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
                this.backIcon.setVisibility(View.INVISIBLE);
            }
            if (this.iconView != null) {
                this.iconView.setVisibility(View.INVISIBLE);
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
            if (this.startButtonLayout != null && this.startButtonLayout.getVisibility() == View.VISIBLE) {
                setStartButtonVisible(0);
            }
            // Type 0 drops the more-menu tip and hides the more image. Type 1 shows the tip only
            // outside fullscreen. Every other type hides the more image.
            switch (mType) {
                case 0:
                    removeMoreMenuTipView();
                    updateMoreImgVisibility(false);
                    if (barrageController != null) {
                        barrageController.setTab(mType);
                        barrageController.updateVisibility(true, isFullscreen());
                        break;
                    }
                    break;
                case 1:
                    if (!isFullscreen()) {
                        showMoreMenuTip();
                        if (this.startButtonLayout != null) {
                            updateMoreImgVisibility(this.startButtonLayout.getVisibility() == View.VISIBLE);
                        }
                    } else {
                        updateMoreImgVisibility(false);
                    }
                    if (barrageController != null) {
                        barrageController.setTab(mType);
                        barrageController.updateVisibility(false, isFullscreen());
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
                for (WeakReference<PlayerSettings.PlayerSettingsListener> weakListener : globalListeners) {
                    try {
                        PlayerSettings.PlayerSettingsListener listener = weakListener.get();
                        if (listener != null) {
                            listener.onAdEnd();
                        }
                    } catch (Exception e) {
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
                int moreImgVisibility = (!startButtonVisible || !showMoreMenu) ? 8 : 0;
                // setVisibility is only called when the value actually changes.
                if (this.hkMoreImg != null && this.hkMoreImg.getVisibility() != moreImgVisibility) {
                    this.hkMoreImg.setVisibility(moreImgVisibility);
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
            updateMoreImgVisibility(this.startButtonLayout.getVisibility() == View.VISIBLE);
        }
    }

    public TextView commendTextView;
    public LongPressController controller;
    public NextTipController nextTipController;
    public CornerAdController bottomBarController;
    public Boolean moreMenuTiped = null;
    public FullScreenSlideViewPagerAdapter fullScreenAdapter;
    public int rotate = 0;
    public int renderStyle = 0;
    public ViewGroup bottomContainer2;
    public PlaybackStateListener playerListener;
    public LottieAnimationView bottomLottieView;
    public TextView autoClarityText;

    public interface StateInterceptor {
        boolean onIntercept(boolean state);
    }


    public interface ViewListener {
        void onViewAction(View view);
    }

    @Override
    public void onHashReady(int hash) {
        // Detach the old texture's listener first so a replaced texture no longer reports surface
        // events to this view.
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
        }
        textureView = new HkTextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        if (surfaceContainer != null) {
            // The container is rebuilt from scratch on each call. Children draw in the order they
            // are added, so the cover background, dim layer and blur image all sit below the
            // texture added last.
            if (surfaceContainer.getChildCount() > 0) {
                surfaceContainer.removeAllViews();
            }
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            param.gravity = Gravity.CENTER;
            surfaceContainer.setBackgroundColor(
                    ClarityTextStyler.getBackgroundColor(mContext, mVideoEntity));
            if (CoverPolicy.needCoverReplace(mVideoEntity)) {
                BlurCache.getInstance(mContext).setCoverBackground(surfaceContainer,
                        ImageLoaderUtil.getFeedCover(mVideoEntity));
                View coverCover = new View(mContext);
                coverCover.setBackgroundColor(mContext.getResources().getColor(R.color.color_black_10));
                surfaceContainer.addView(coverCover,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (IndexImmersiveMode.shouldUseMiniFit(VideoTypeUtils.isFeedSmallVideo(mVideoEntity))) {
                MyImageView blurBackground = new MyImageView(mContext);
                ImageLoaderUtil.displayMiniGaussImage(mContext, mVideoEntity.gaussian_blur, blurBackground);
                surfaceContainer.addView(blurBackground,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Added last so the video texture draws on top of every background layer above.
            surfaceContainer.addView(textureView, param);
        }
        // Rotation and render style are applied even when surfaceContainer is null, so the texture
        // is configured either way.
        textureView.setRotation(rotate);
        // TV live keeps the previously stored renderStyle and the manager's current video size.
        // Other videos recompute the style and use the size recorded for this hash.
        if (VideoTypeUtils.isTvLive(mVideoEntity)) {
            textureView.setRenderStyle(renderStyle);
            textureView.setVideoSize(HkVideoManager.getInstance().getCurrentVideoWidth(), HkVideoManager.getInstance()
                    .getCurrentVideoHeight());
        } else {
            renderStyle=getRenderStyle();
            textureView.setRenderStyle(renderStyle);
            // The crop area is only applied when the style is 2 and the small-video cover
            // coordinates are valid.
            if (renderStyle == 2&&CoverPolicy.isSmallVideoCoverValid(mVideoEntity)){
                textureView.setArea(mVideoEntity.smallVideoCurCoordinateEntity.left,mVideoEntity.smallVideoCurCoordinateEntity.top,mVideoEntity.smallVideoCurCoordinateEntity.right,mVideoEntity.smallVideoCurCoordinateEntity.bottom);
            }
            textureView.setVideoSize(HkVideoManager.getInstance().getVideoWidthOf(hash), HkVideoManager.getInstance().getVideoHeightOf(hash));
        }
        setupCoverView();
    }

    /**
     * Precedence: 4 when isFullRenderType() holds, else 2 when the small-video cover is valid,
     * else 0.
     */
    private int getRenderStyle() {
        return isFullRenderType() ? 4 : CoverPolicy.isSmallVideoCoverValid(mVideoEntity) ? 2 : 0;
    }

    /**
     * Order matters. With big screen enabled, a feed small video is decided by the mini-fit check
     * alone, and the fullscreen preference is never consulted for it. Without big screen, only
     * fullscreen can return true.
     */
    private boolean isFullRenderType() {
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            if (VideoTypeUtils.isFeedSmallVideo(mVideoEntity)) {
                return !IndexImmersiveMode.isUseMiniFitCenter(true, mVideoEntity.width, mVideoEntity.height);
            } else if (IndexImmersiveMode.isModeTwo() && !isFullscreen()) {
                return true;
            } else if (isFullscreen()) {
                return Preference.getFullscreenRenderTypeFull();
            }else if(VideoTypeUtils.isAutoPlayPortraitLive(mVideoEntity)){
                return true;
            }
        } else if (isFullscreen()) {
            return Preference.getFullscreenRenderTypeFull();
        }
        return false;
    }


    private void setupCoverView() {
        // Only needed on API 22 and below
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        coverImage = new MyImageView(mContext);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        coverImage.setVisibility(GONE);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;
        surfaceContainer.addView(coverImage, param);
        // Remove the previous listener before adding the new one, so repeated calls leave exactly
        // one listener on the texture.
        textureView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        textureView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener = new SurfaceLayoutListener(this));
    }

    /**
     * moreMenuTiped is null until the preference has been read once; after that, the cached value
     * is used. If the app-life value is empty or equals the c-life value, the tip is marked as
     * shown without ever being displayed.
     */
    private void showMoreMenuTip() {
        if (moreMenuTiped == null) {
            moreMenuTiped = Preference.isDetailMoreMenuTiped();
            if (!moreMenuTiped) {
                String vid = KpiUtils.getAppLifeValue(getContext().getApplicationContext());
                String cVid = KpiUtils.getCLifeValue(getContext().getApplicationContext());
                if (TextUtils.isEmpty(vid) || vid.equals(cVid)) {
                    moreMenuTiped = true;
                    Preference.setDetailMoreMenuTiped(true);
                }
            }
        }
        if (moreMenuTiped || isAdVideo()) {
            return;
        }
        // The tip is shown only for status -1, never for ad videos, and never while one is already
        // attached.
        if (mVideoEntity.status != -1) {
            return;
        }
        if (moreMenuTipView != null) {
            return;
        }
        if(hkMoreImg!=null){
            hkMoreImg.setVisibility(VISIBLE);
        }
        moreMenuTipView = LayoutInflater.from(getContext()).inflate(R.layout.detail_more_menu_tips, this, false);
        View tipView = moreMenuTipView.findViewById(R.id.detail_more_menu_tip_icon);

        // Alpha starts at 0 so the tip stays invisible during the 500 ms start delay.
        moreMenuTipView.setAlpha(0f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(moreMenuTipView, "alpha", 0f, 1f);
        alphaAnimator.setDuration(300);

        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(moreMenuTipView,
                "translationY", DisplayUtils.dip2px(getContext(), 23), 0f);
        translationAnimator.setDuration(300);

        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.2f, 0.8f, 1.1f, 0.9f, 1.05f, 1f);
        scaleAnimator.setDuration(1200);
        scaleAnimator.addUpdateListener(new TipAnimatorUpdateListener(this, tipView));

        AnimatorSet set = new AnimatorSet();
        // Timeline: 500 ms delay, then a 300 ms fade-in while sliding up 23 dp, then a 1200 ms
        // scale bounce. It ends about 2000 ms after start.
        set.play(alphaAnimator).with(translationAnimator).before(scaleAnimator);
        set.setStartDelay(500);
        set.start();

        addView(moreMenuTipView);
        // The hide runnable fires 5000 ms after posting, roughly 3 s after the animation finishes.
        moreMenuTipView.postDelayed(new TipHideRunnable(this), 5000);
        // Persisted here so the tip is shown at most once.
        moreMenuTiped = true;
        Preference.setDetailMoreMenuTiped(true);
    }

    private boolean isMoreMenuTipShowing() {
        return moreMenuTipView != null;
    }

    @Override
    public void onVideoStateChanged(int videoWidth, int videoHeight, boolean played) {

        if (barrageController != null) {
            barrageController.updateVideo(mVideoEntity);
        }
        if (mHandler.hasMessages(104)) {
            mHandler.removeMessages(104);
        }
        // Static, so the count is shared by every instance of this view.
        sessionNum++;
        if (playerListener != null) {
            playerListener.onPlaybackStateChanged(played);
        }
        if (controller != null) {
            controller.release();
        }
        if (IndexImmersiveMode.shouldShowImmersiveGuide()) {
            IndexImmersiveMode.increaseModeShowCount();
            toggleUi(false);
        }
        if (VideoTypeUtils.isFeedSmallVideo(mVideoEntity)) {
            LottieViewHelper.hideAnimationView(bottomLottieView);
        } else {
            LottieViewHelper.playAnimationView(bottomLottieView);
        }
        // The superclass runs after the per-video resets above.
        super.onVideoStateChanged(videoWidth, videoHeight, played);
    }

    private void updateClarityText(String clarity) {
        if (autoClarityText != null && mContext != null) {
            // Unknown or null clarity falls back to 360P. The literal-first equalsIgnoreCase calls
            // accept null.
            String clarStr = "360P";
            if ("sd".equalsIgnoreCase(clarity)) {
                clarStr = "360P";
            } else if ("hd".equalsIgnoreCase(clarity)) {
                clarStr = "480P";
            } else if ("sc".equalsIgnoreCase(clarity)) {
                clarStr = "720P";
            } else if ("fd".equalsIgnoreCase(clarity)) {
                clarStr = "1080P";
            }
            autoClarityText.setText(mContext.getString(R.string.video_view_clarity_auto) + clarStr);
            VideoLog.error("autoclarity", mContext.getString(R.string.video_view_clarity_auto) + clarStr);
        }
    }

    @Override
    public void onPlayStateChanged(int id, int extra, boolean playingState) {
        super.onPlayStateChanged(id, extra, playingState);
        // For code 910, extra carries the current playback position.
        if (id == 904) {
            updateCoverBitmap(false);
            if (isFullscreenAllowed() && FullscreenState.isCurrentVideo(currentVid) && isTextureReady()) {
                FullscreenState.applyTextureTransform(getTextureView(), getTransformMatrix());
            } else {
                resetScale();
            }
        } else if (id == 910) {
            onProgressChanged2(extra);
        } else if (id == 10009) {
            if (mVideoEntity != null) {
                KPILog.sendPlayCarltonLog(currentVid, mVideoEntity.video_src);
            }
        }
    }

    public void onProgressChanged2(long currentPosition) {
        if (progressListener != null) {
            progressListener.onProgressUpdate(currentPosition);
        }
        if (faceRecognizeProgressListener != null) {
            faceRecognizeProgressListener.onProgress(currentPosition);
        }
        if (haloController != null) {
            haloController.onLongValue(currentPosition);
        }
        if (!HkVideoView.autoNextDisabled) {
            checkContinualAutoplay(currentPosition);
        }
        if (barrageController != null) {
            barrageController.onProgressChanged(currentPosition);
        }
        // Goods tips only advance when fullscreen is allowed, play state one holds, no ad
        // controller is ready, and the commend view is closed.
        if (isFullscreenAllowed() && isPlayStateOne() && !isAdControllerReady() && !(commendView != null && commendView.isOpened())) {
            if (goodsTipView != null) {
                goodsTipView.onPlayProgress(currentPosition, mVideoEntity);
                adjustGoodsTipPosition();
            }
        }
        if (CornerAdController.isFullScreenAdValid(mVideoEntity)
                || CornerAdController.isHalfScreenAdValid(mVideoEntity)) {
            // Created lazily on the first valid corner ad and kept for later progress calls.
            if (bottomBarController == null) {
                bottomBarController = new CornerAdController();
            }
            bottomBarController.onAdProgress(coverImageView, isFullscreen(),
                    mVideoEntity, currentPosition, getDuration());
        }
    }

    public void checkContinualAutoplay(long currentPosition) {
        // Type 3 disables the check entirely. Type 1 runs it only on Wi-Fi.
        if (Preference.getContinualAutoplayType() == 3) {
            return;
        }
        if (Preference.getContinualAutoplayType() == 1) {
            if (!NetworkMonitor.getInstance().isWifiConnected()) {
                return;
            }
        }
        if (isFullscreen()) {
            if (mViewPager == null) {
                return;
            } else if (fullScreenAdapter == null || fullScreenAdapter.getAllData() == null || mViewPager
                    .getCurrentItem() + 1 > fullScreenAdapter.getAllData().size() - 1) {
                return;
            }
        }
        if (PictureInPictureUtils.removeKey(mContext)) {
            return;
        }
        int totalTime = getDuration();
        // Remaining time in ms, narrowed to int.
        int restTime = (int) (totalTime - currentPosition);
        int status = mVideoEntity.status;

        if (status == -1 && isFullscreen()) {
            // The window is inclusive at the stored threshold and exclusive at 500 ms. With a
            // threshold of 5000, the tip can appear from 5000 ms down to 501 ms remaining.
            if (restTime <= PreferenceUtils2.getFloat("full_video_last_time") && restTime > 500) {
                if (nextTipController != null && !nextTipController.isShow()
                        && !(commendView != null && commendView.isOpened())) {
                    String noAdTip = Preference.getNoAdNextTip(mContext.getString(R.string.video_no_ad_next_tip));
                    String hasAdTip = Preference.getHasAdNextTip(mContext.getString(R.string.video_has_ad_next_tip));

                    if (commendTextView != null) {
                        if (hasAdNext) {
                            commendTextView.setText(hasAdTip);
                        } else {
                            commendTextView.setText(noAdTip);
                        }
                        commendTextView.setVisibility(VISIBLE);
                        AdNextTipConfig.applyTipLayout(mContext, commendTextView);
                        if(bottomContainer2!=null) {
                            setPrimaryControllerVisible(bottomContainer2.getVisibility());
                        }
                    }
                    KPILog.sendDisplayLog("play_next_toast", "fullscreen", "", null);
                    // Returning here skips the hide-and-release below while the tip is shown.
                    return;
                }
            }
            // Reached outside the window, or when nextTipController is missing or already showing.
            // The text is hidden and serial 16 is released.
            if(commendTextView!=null){
                commendTextView.setVisibility(GONE);
            }
            releaseSerialFor(16);
        } else if (isNextTipScene() && mVideoEntity.status == -1) {
            if (NextTipConfig.getInstance().shouldShowNextTip(restTime, totalTime)) {
                // The toast log and visibility update run only on the transition to visible, not
                // on every progress tick.
                if (commendTextView != null && commendTextView.getVisibility() != VISIBLE) {
                    PlayerKpiLogger.sendPlayNextToast(mVideoEntity);
                    updateCommendVisibility(false);
                }
            } else {
                if (commendTextView != null) {
                    commendTextView.setVisibility(View.GONE);
                }
            }
        }else if (mVideoEntity.status == -1 && VideoTypeUtils.isNormalVideo(mVideoEntity)) {
            boolean shouldPlay = false;
            boolean hasNextData = false;
            // shouldPlay is set only inside HomeActivity and hasNextData only inside
            // VideoDetailImmersiveActivity. In any other context, both stay false and nothing
            // happens.
            if (mContext instanceof HomeActivity) {
                shouldPlay = ((HomeActivity) mContext).isInIndexTab();
            }else if (mContext instanceof VideoDetailImmersiveActivity) {
                hasNextData = ((VideoDetailImmersiveActivity) mContext).hasNextData();
            }

            if (isFeedLayout() && (shouldPlay||hasNextData)){
                // getNextTipTime() is in seconds. For example, 3 gives a 3000 ms window. A long
                // press or the per-video intercept flag suppresses the tip and releases serial 16
                // instead.
                if (restTime <= ImmersiveGuideSettings.getNextTipTime()*1000&&controller!=null&&!controller.isLongPressing()&& !mVideoEntity.isInterceptNextTipShow) {
                    showControllerTip(16,"");
                }else{
                    releaseSerialFor(16);
                }
            }
        }
    }

    public boolean isRecycled() {
        return isNextBlocked;
    }

    @Override
    public void onVideoSizeApplied(int videoWidth, int videHeight) {
        VideoLog.debug(HkVideoManager.LOG_TAG, "notify video size changed : " + videoWidth + "...height..." + videHeight);
        // Only an actual size change is handled. Live types keep their stored size, yet landScreen
        // is still recomputed from the reported size.
        if (videoWidth != this.mVideoWidth || videHeight != this.mVideoHeight) {
            if (!VideoTypeUtils.isLiveType(mVideoEntity)) {
                this.mVideoWidth = videoWidth;
                this.mVideoHeight = videHeight;
            }
            boolean oldIsLand = landScreen;
            landScreen = VideoLayoutHelper.matchesScreenRatio(videoWidth, videHeight);
            VideoLog.error(HkVideoManager.LOG_TAG, "notifyVideoSizeChanged mLandScreen : " + landScreen);
            // Orientation is reapplied only in fullscreen, and only when the landscape
            // classification flips.
            if (isFullscreen() && landScreen != oldIsLand) { // make sure orientation
                onScreenModelChanged(isFullscreen());
                setOrientation(isFullscreen());
            }
            if (sizeListener != null) {
                if (VideoTypeUtils.isLiveType(mVideoEntity)) {
                    // TV live never forwards size changes to sizeListener.
                    if (VideoTypeUtils.isTvLive(mVideoEntity)) {
                        return;
                    }
                }
                sizeListener.onVideoSizeChanged(videoWidth, videHeight);
            }
        }
    }

    @Override
    public void handleWeakMessage(Message message) {
        // Codes 105 to 107 are handled here; all others go to the superclass.
        switch (message.what) {
            case 105:
                hidePopTip();
                break;
            case 106:
                hideExcellentTip();
                break;
            case 107:
                handleDrawerClick(this);
                break;
            default:
                super.handleWeakMessage(message);
                break;
        }
    }


    public void onAdRelease() {
        if (surfaceContainer.getChildCount() > 0) {
            try {
                surfaceContainer.removeAllViews();
            } catch (Exception e) {

            }
        }
    }

    public PlaybackCallback controlListener;
    public View autoCompleteMask;
    public CustomSeekBarWithPoint progressSeekBar;
    public TextView durationText;
    public float activityProgress;
    public ViewBinder videoStateHandler;
    public boolean isPlaybackStarted = false;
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

            ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().clearSelection());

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
            currentVid = videoEntity.vid;
            clearKeepScreenOn();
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
                VideoEntity previous = mVideoEntity;
                super.setData(videoEntity);
                if (previous != null && serialSwitchListener instanceof OnSerialSwitchListener) {
                    ((OnSerialSwitchListener) serialSwitchListener).onFinishSwitchFrom(previous);
                }
                setSpeedType(0);
                if (mVideoEntity != null) {
                    onVideoSizeApplied(videoEntity.width, videoEntity.height);
                }
            }
        }
    }


    public void setStateAndUi(int state, boolean isCurrentVideo) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048758, this, new Object[]{state, isCurrentVideo}) == null) {
            VideoLog.debug(HkVideoManager.LOG_TAG,
                    "setStateAndUi from " + getGlobalPlayState() + ", " + getCurrentVideoPlayState() + " to  " + state
                            + ", " + isCurrentVideo + ",  VideoView hash=" + hashCode());


            setGlobalPlayState(state);
            switch (getGlobalPlayState()) {
                case 0:
                    clearKeepScreenOn();
                    bufferedPercent = 0;
                    showNormalUi();
                    setVideoControlsShown(false);
                    isPlaybackStarted = false;
                    resetProgress();
                    if (PictureInPictureUtils.isInPipMode(mContext))
                        HkBaseVideoView.this.setStartButtonVisible(View.INVISIBLE);
                    break;
                case 1:
                    resetProgress();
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

                    keepScreenOn();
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
                    if (videoStateHandler != null && PictureInPictureUtils.isInPipMode(mContext)) {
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
                        clearKeepScreenOn();
                    } else {
                        keepScreenOn();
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
                    if (videoStateHandler != null && PictureInPictureUtils.isInPipMode(mContext)) {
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

                    clearKeepScreenOn();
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

                    if (videoStateHandler != null && PictureInPictureUtils.isInPipMode(mContext)) {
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
                    if (tryRetry()) {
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
                    playingTimeListener.onPlayingTimeChanged(bottomProgressBar.getProgress(), bottomProgressBar.isShown());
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

    public void requestTextureViewLayout() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048590, this) == null) {
            VideoLog.error(HkVideoManager.LOG_TAG, "requestTextureView layout and textureview is null : " + (textureView == null));
            if (textureView != null) {
                // TV live always sizes to the current video. Other content uses the current size
                // only when the player has adjusted its aspect, and otherwise uses the size at
                // index 0.
                if (VideoTypeUtils.isTvLive(mVideoEntity)) {
                    textureView.setVideoSize(HkVideoManager.getInstance().getCurrentVideoWidth(),
                            HkVideoManager.getInstance().getCurrentVideoHeight());
                } else {
                    CyberPlayerController player = HkVideoManager.getInstance().getCurrentPlayer();
                    if (player != null && player.isAspectAdjusted) {
                        textureView.setVideoSize(HkVideoManager.getInstance().getCurrentVideoWidth(),
                                HkVideoManager.getInstance().getCurrentVideoHeight());
                    } else {
                        textureView.setVideoSize(HkVideoManager.getInstance().getVideoWidthOf(0),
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

        default void onFullscreenEnd() {
        }
    }




    public interface ActionListener {
        void onAction();
    }

    public interface VideoEntityListener {
        void onStrategyChanged(VideoEntity newEntity);
    }







    public LottieAnimationView playLottieView;
    public LottieAnimationView likeDoubleClickLottie;
    public View layoutBottomBusiLogic;
    public LottieAnimationView bottomGuideView;
    public LottieAnimationView liveAnimationView;
    public TextView bottomTipText, hkMoreTip, bottomRightTipText, fullscreenGuideTip;
    public TextView hasSizeMessage;
    public LinearLayout bottomBar;
    public ViewGroup actionContainer;
    public TextView fullSpeedBtn;
    public TextView commentCountText;
    public ImageView commentIcon;
    public LottieAnimationView bottomAnimView;
    public ImageView leftIcon;
    public LottieAnimationView loadingAnimation;
    public LottieAnimationView videoSpreadAnimation;
    public Button prevButton;
    public Button actionButton;
    public TextView luckySmileHint;
    public View fullBuyView;
    public ImageView coverImage2;

    public ImageView closeIcon, coverImage7;

    public FrameLayout smallWindowHint;
    public ImageView coverImage3;
    public ImageView coverImage4;
    public TextView hasFlowMessage;

    public View playerToast;
    public MTextView toastText;
    public SubscribeToastHeadView toastHeadView;

    public ImageView hasFlowMessageIcon;
    public CheckBox noWifiCheckBox;

    public TextView continueButtonNoWifi;
    public TextView collectView;
    public TextView collectedView;

    public RelativeLayout adLayout;
    public FullscreenMorePopup fullScreenWidget;
    public MyImageView fullForScreenImage;
    public ImageView moreIcon;
    public View layoutBottomVideoLogic;
    public View liveAnimationContainer;
    public ScaleResetPanel controlBar;

    public LottieComposition muteComposition;
    public LottieComposition unmuteComposition;


    public GestureGuideController volumeController;


    public interface BooleanHandler {
        boolean handle(boolean value);
    }

    public interface ViewHandler {
        void handle(View view);
    }

    /**
     * Binds every child view, wires the listeners and builds the helper controllers. Apart from
     * actionContainer, the looked-up views are used without null checks, so the inflated layout
     * must contain every one of these ids.
     */
    private void init() {
        // When an interceptor is installed and returns a result for this method, the whole setup
        // is skipped and none of the fields below are assigned.
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65743, this) != null) {
            return;
        }
        // The 80px default only holds until this line; from here on the slop is the platform's
        // scaled touch slop, and scaleSlop is kept at twice that value (a 24px slop gives a 48px
        // scaleSlop).
        gestureSlop = ViewConfiguration.get(Application.get()).getScaledTouchSlop(); //获得当前Touch事件判定的最小滑动距离
        scaleSlop = gestureSlop * 2;
        defaultMarginPx = DisplayUtils.dip2px(mContext, 10.f);

        surfaceContainer = (ViewGroup) findViewById(R.id.surface_container); // surface 渲染容器
        playLottieView = (LottieAnimationView) findViewById(R.id.start_btn);//  播放/暂停按钮
        startButtonLayout = (ViewGroup) findViewById(R.id.start_stop_content);
        // 竖屏
        leftIcon = (ImageView) findViewById(R.id.prev_btn);// 竖屏 上一个
        coverImage2 = (ImageView) findViewById(R.id.next_btn);// 竖屏 下一个
        backIcon = (ImageView) findViewById(R.id.video_back_btn);// 竖屏 返回 app首页
        closeIcon = (ImageView) findViewById(R.id.small_video_close_btn);//小视频退出按钮
        iconView = (ImageView) findViewById(R.id.video_back_btn_detail);// 竖屏 返回 列表
        mTitleTextView = (TextView) findViewById(R.id.video_title_tv);//视频标题

        // 封面
        coverImage4 = (ImageView) findViewById(R.id.cover_iv);// 自定义封面
        coverImage7 = (ImageView) findViewById(R.id.pause_cover_iv);

        // 底部操作栏
        bottomGuideView = (LottieAnimationView) findViewById(R.id.fullscreen_btn);//全屏按钮
        bottomLottieView = (LottieAnimationView) findViewById(R.id.lav_logo);
        progressSeekBar = (CustomSeekBarWithPoint) findViewById(R.id.progress_skb);// 底部拖动条
        currentTimeText = (TextView) findViewById(R.id.current_time_tv);// 当前播放时间点
        durationText = (TextView) findViewById(R.id.total_time_tv);// 总时长
        bottomContainer2 = (ViewGroup) findViewById(R.id.layout_bottom); // 底部Full View
        topContainer = (ViewGroup) findViewById(R.id.layout_top);// 竖屏 top栏
        layoutBottomBusiLogic = findViewById(R.id.layout_bottom_busi_logic);// 横竖屏界面底部 底栏
        authorInfoView = (VideoAuthorInfoView) findViewById(R.id.author_info_root);
        likeButton = (LikeButton) findViewById(R.id.like_btn_video_view);
        likeCountText = (TextView) findViewById(R.id.like_tv_video_view);
        commentIcon = (ImageView) findViewById(R.id.fullscreen_comment_btn);
        commentCountText = (TextView) findViewById(R.id.fullscreen_comment_count);
        // The comment entry starts hidden, along with its count text.
        commentIcon.setVisibility(GONE);
        commentCountText.setVisibility(GONE);
        bottomBar = (LinearLayout) findViewById(R.id.busi_logic_right);
        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progressbar); // 底部进度条
        // Must run after the seek bar and bottom progress bar are bound.
        updateProgressStyle(isFullscreen());


        // 中央操作栏
        autoCompleteMask = findViewById(R.id.auto_complete_mask);
        mLoadingProgressBar = (LottieAnimationView) findViewById(R.id.loading_progressbar);
        // Hiding is posted to the view's queue, so it runs after init returns and overrides any
        // visibility set synchronously in the meantime.
        mLoadingProgressBar.post(new Runnable() {
            @Override
            public void run() {
                mLoadingProgressBar.setVisibility(GONE);
            }
        });

        this.actionContainer = (ViewGroup) findViewById(R.id.auto_complete_repaly);

        fullSpeedBtn = (TextView) findViewById(R.id.full_speed_btn);// 横屏 倍速按钮
        clarityText = (TextView) findViewById(R.id.clarity_tv); // 横屏 清晰度按钮

        bottomAnimView = (LottieAnimationView) findViewById(R.id.mute_iv);// 底部面板的静音动画
        prevButton = (Button) findViewById(R.id.screen_shot_btn);// 底部面板的截屏按钮
        actionButton = (Button) findViewById(R.id.luckysmile_btn); //（底部面板）
        luckySmileHint = (TextView) findViewById(R.id.luckysmile_switch_toast);
        moreIcon = (ImageView) findViewById(R.id.small_window_drag_btn); // （底部面板右侧的更多按钮） 三点button
        hkMoreImg = findViewById(R.id.hk_more_img);// （横屏） 更多按钮
        videoSpreadAnimation = (LottieAnimationView) findViewById(R.id.video_spread_lottieAnimationView);
        // Deferred in the same way as the loading progress bar, so the spread animation ends up
        // hidden once init has finished.
        videoSpreadAnimation.post(new Runnable() {
            @Override
            public void run() {
                videoSpreadAnimation.setVisibility(GONE);
            }
        });
        smallWindowHint = (FrameLayout) findViewById(R.id.small_window_hint);
        coverImage3 = (ImageView) findViewById(R.id.small_window_hint_bg);
        hasSizeMessage = (TextView) findViewById(R.id.has_size_message);
        hasFlowMessage = (TextView) findViewById(R.id.has_flow_message);
        hasFlowMessageIcon = (ImageView) findViewById(R.id.has_flow_message_icon);

        noWifiCheckBox = (CheckBox) findViewById(R.id.checkbox_one_week_tips);

        continueButtonNoWifi = (TextView) findViewById(R.id.continue_button_no_wifi);
        collectView = (TextView) findViewById(R.id.collection_button_no_wifi);
        collectedView = (TextView) findViewById(R.id.collectioned_button_no_wifi);

        adLayout = (RelativeLayout) findViewById(R.id.masked_layout);
        bottomContainer = (ViewGroup) findViewById(R.id.mask_no_wifi);
        loadingAnimation = findViewById(R.id.loading_restart_view);
        // Deferred hide, same as the other Lottie views above.
        loadingAnimation.post(new Runnable() {

            @Override
            public void run() {
                loadingAnimation.setVisibility(GONE);
            }
        });
        errorText = (TextView) findViewById(R.id.restart_button);

        pauseAdController = (PauseAdController) findViewById(R.id.pause_ad_controller);
        frontAdLayout = (AdFrontAttachLayout) findViewById(R.id.feed_front_ad_view);

        fullScreenGuideView = findViewById(R.id.iv_full_screen_guide);

        guideLottieView = findViewById(R.id.like_guide_double_click_lottie);
        likeDoubleClickLottie = findViewById(R.id.like_double_click_lottie);

        // The progress range comes from a resource integer, not from the video duration.
        maxProgress = getResources().getInteger(R.integer.video_view_progressbar_max_range);

        aiView = findViewById(R.id.ai);
        faceRecognizeStub = (ViewStub) findViewById(R.id.face_recognize_controller_stub);
        layoutBottomVideoLogic = findViewById(R.id.layout_bottom_video_logic);
        fullScreenTitleView = (FullScreenTitleView) findViewById(R.id.layout_full_screen_title);
        // The popup is created in code rather than found in the layout, so it is never null here.
        fullScreenWidget = new FullscreenMorePopup(getContext());
        paymentHint = (PaymentVideoHint) findViewById(R.id.payment_video_buy_hint_layout);
        paymentBanner = (PaymentVideoBanner) findViewById(R.id.payment_video_hint_banner);
        commendTextView = (TextView) findViewById(R.id.video_next_tip_text);
        bottomTipText = findViewById(R.id.continue_play_next_tip);
        hkMoreTip = findViewById(R.id.hk_more_tip_img);
        liveAnimationContainer = findViewById(R.id.live_animation_view);
        liveAnimationView = findViewById(R.id.live_anition_view);
        // like钮默认状态
        likeCountText.setText(R.string.feed_praise_button_text);// 点赞
        // Runs after the like text is set to its default label.
        setLikeListener();


        mViewPager = (VerticalViewPager) findViewById(R.id.vvp);
        mViewPager.setmOnTouchReturnValue(false);
        mRootView = (ViewGroup) findViewById(R.id.root_view);
        playerContainer = (ViewGroup) findViewById(R.id.video_view_root);
        playerToast = findViewById(R.id.player_toast);
        toastHeadView = findViewById(R.id.toast_head);
        toastText = findViewById(R.id.toast_text);

        fullScreenAdRoot = (HKFullScreenAdView) findViewById(R.id.full_screen_ad_root);
        fullBuyView = findViewById(R.id.full_buy);

        bottomRightTipText = findViewById(R.id.excellent_tip);
        fullscreenGuideTip = findViewById(R.id.fullscreen_guide_tip);
        coverImageView = findViewById(R.id.ad_corner_mark);

        // This view does not consume clicks itself; touches reach onTouch through the listener set
        // next.
        setClickable(false);// 当前view
        setOnTouchListener(this);// 监听当前view

        continueButtonNoWifi.setOnClickListener(this); // 无 wifi 时继续播放
        hasFlowMessage.setOnClickListener(this);// layout
        hasFlowMessageIcon.setOnClickListener(this);// X 关闭按钮
        collectView.setOnClickListener(this);// 收藏
        collectedView.setOnClickListener(this);// 取消收藏

        playLottieView.setOnClickListener(this);// 中间 播放/暂停 按钮
        leftIcon.setOnClickListener(this);// 上一个
        coverImage2.setOnClickListener(this);// 下一个
        coverImage4.setOnClickListener(this);// 封面
        // setOnClickListener makes a view clickable again, so this call has to stay after it for
        // the cover to start out not clickable.
        coverImage4.setClickable(false);


        backIcon.setOnClickListener(this);// 竖屏 返回 app
        iconView.setOnClickListener(this);// 竖屏 返回 列表

        bottomGuideView.setOnClickListener(this);// 全屏按钮

        progressSeekBar.setOnSeekBarChangeListener(this);// 底部 拖动条
        progressSeekBar.setOnTouchListener(this);

        fullSpeedBtn.setOnClickListener(this);// （横屏）倍速按钮
        clarityText.setOnClickListener(this);// （横屏） 清晰度按钮

        prevButton.setOnClickListener(this);// （底部面板）截屏
        actionButton.setOnClickListener(this);// （底部面板）
        actionButton.setOnTouchListener(this);// （底部面板）
        bottomAnimView.setOnClickListener(this);// （底部面板） 静音
        bottomAnimView.setOnTouchListener(this);//  （底部面板） 静音
        moreIcon.setOnTouchListener(this);// （底部面板） 三个点

        closeIcon.setOnClickListener(this);//小视频退出按钮
        errorText.setOnClickListener(this); //点击重试按钮
        // actionContainer is the only looked-up view that is null-checked before use.
        if (this.actionContainer != null) {
            this.actionContainer.setOnClickListener(this); // 播放结束后按钮，点击重播
        }

        hkMoreImg.setOnClickListener(this);// （全屏）更多 按钮
        authorInfoView.setVideoAuthorInfoListener(this);//底部作者信息回调
        commentIcon.setOnClickListener(this);//评论
        // These three ids are looked up inside the full-screen title view, not in this view's own
        // tree.
        fullScreenTitleView.findViewById(R.id.full_back_btn).setOnClickListener(this);// 全屏 返回 列表
        fullScreenTitleView.findViewById(R.id.full_more_title).setOnClickListener(this);// 全屏 更多 按钮
        fullScreenTitleView.findViewById(R.id.id_back_vi).setOnClickListener(this);// 全屏 返回 app -首页
        fullForScreenImage = (MyImageView) fullScreenTitleView.findViewById(R.id.full_for_screen);// 全屏 自适应
        fullForScreenImage.setOnClickListener(this);
        fullBuyView.setOnClickListener(this);// 购买
        guideLottieView.setOnClickListener(this);
        likeDoubleClickLottie.addAnimatorListener(animatorListener);

        // Screen size is read once here and is not refreshed by anything in this class.
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        seekThreshold = DisplayUtils.dip2px(getContext(), 50.0F);
        coverImage7.addOnLayoutChangeListener(new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom,
                                       final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                // Both the new and the previous size must be positive, so the first layout, whose
                // old bounds are 0x0, never triggers a rescale.
                int w1 = right - left;
                int h1 = bottom - top;
                int w2 = oldRight - oldLeft;
                int h2 = oldBottom - oldTop;
                if (w1 > 0 && h1 > 0 && w2 > 0 && h2 > 0) {
                    // 宽高比
                    float ratio1 = (float) w1 / h1;
                    float ratio2 = (float) w2 / h2;
                    // Only a shape change of more than 0.1 rescales the content, e.g. 1080x608
                    // (about 1.78) after 1080x1920 (0.5625); a pure resize at the same ratio is
                    // ignored.
                    if (Math.abs(ratio1 - ratio2) > 0.1f) {
                        setContentScale(getPlayViewScale());
                    }
                }
            }
        });
        fullScreenWidget.setListener(new FullscreenMorePopup.ClickListener() {
            @Override
            public void onClick(int id, View view) {
                // Collect taps are forwarded to the title view, and a passive back tap leaves full
                // screen; any other id is ignored.
                if (id == FullscreenMorePopup.COLLECT_STATUS) {
                    updateCollectState(mVideoEntity);
                } else if (id == FullscreenMorePopup.FULL_SCREEN_PASSIVE_BACK) {
                    exitFullscreen();
                }

            }
        });
        initPauseAd();
        initLottieAnimations();
        initMuteAnimations();
        // The values are dp, converted below; the right margin widens from 16 to 60 when
        // recommendations are enabled.
        int bottomMargin = 90;
        int rightMargin = 16;
        if (FullscreenConfig.getInstance().isRecommendEnabled()) {
            rightMargin = 60;
        }
        goodsTipView = new FullGoodsTipView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = DisplayUtils.dip2px(getContext(), rightMargin);
        params.bottomMargin = DisplayUtils.dip2px(getContext(), bottomMargin);
        // extraView is added after goodsTipView and fills the whole view, so by child order it is
        // drawn above the tip.
        addView(goodsTipView, params);
        extraView = new ExtraView(getContext());
        addView(extraView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        VideoPlayerUtils.setPlayButtonSize(playLottieView, false, mVideoEntity);
        // The no-wifi checkbox is always reset to unchecked on init.
        noWifiCheckBox.setChecked(false);
        // The barrage controller may be absent, in which case nothing is attached.
        if (barrageController != null) {
            barrageController.attach(this);
        }
        nextTipController = new NextTipController(this);
        sPlayerCount++;
        controller = new LongPressController(this);
        // Touches seen by the long-press controller are forwarded to this view's onTouch.
        controller.setOnTouchListener(this);
        controller.setPlayerListener(new LongPressController.LongPressListener() {
            @Override
            public void seekTo(long millis) {
                HkBaseVideoView.this.seekTo(millis);
            }

            @Override
            public void setPlaySpeed(float speed) {
                // The long-press speed plays on the current player; the goods tip steps aside
                // while the video runs faster than normal.
                HkVideoManager.getInstance().setSpeed(speed);
                if (goodsTipView != null && speed != 1.0F) {
                    goodsTipView.dismiss();
                }
            }
        });
        volumeController = new GestureGuideController(this);
        initSmallWindowHelper();
    }

    /**
     * Builds the scale panel on playerContainer, falling back to this view when that container is
     * missing.
     */
    private void initSmallWindowHelper() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65614, this) != null) {
            return;
        }
        controlBar = new ScaleResetPanel(getContext(), playerContainer == null ? this : playerContainer) {
            @Override
            protected ViewGroup getControlBar() {
                // Asking for the control bar hides the player toast and fades its head and text to
                // zero alpha before topContainer is returned.
                if (playerToast != null) {
                    playerToast.setVisibility(GONE);
                }
                if (toastHeadView != null) {
                    toastHeadView.setAlpha(0f);
                }
                if (toastText != null) {
                    toastText.setAlpha(0f);
                }
                return topContainer;
            }

            @Override
            public void scaleStart() {
                super.scaleStart();
                if (mViewPager != null) {
                    // Pager touch handling is switched off for the duration of a scale gesture and
                    // switched back on in scaleEnd; the two calls must stay paired or paging stays
                    // disabled.
                    mViewPager.setIsExistTouchEvent(false);
                }
            }

            @Override
            public void scaleEnd() {
                super.scaleEnd();
                if (mViewPager != null) {
                    mViewPager.setIsExistTouchEvent(true);
                }
            }

            @Override
            public void onResetClick() {
                resetScale();
            }
        };
    }

    /**
     * Compositions load asynchronously, so both fields stay null until their callbacks fire. A
     * composition that is already loaded is not requested again.
     */
    private void initMuteAnimations() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65627, this) != null) {
            return;
        }
        if (muteComposition == null) {
            LottieComposition.Factory.fromAssetFileName(getContext(), "player_mute.json", new OnCompositionLoadedListener() {

                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    muteComposition = composition;
                }
            });
        }
        if (unmuteComposition == null) {
            LottieComposition.Factory.fromAssetFileName(getContext(), "player_voice.json", new OnCompositionLoadedListener() {

                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    unmuteComposition = composition;
                }
            });
        }
    }

    private void initPauseAd() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65556, this) != null) {
            return;
        }
        // adController is used without a null check, so it must exist before init runs.
        adController.setAdShowListener((VideoAdController.AdShowListener) this);
        pauseAdController2 = new PauseAdPresenter(HkBaseVideoView.this, pauseAdController, new PauseAdController.Callback() {
            @Override
            public void onPause() {
                // Pauses only when playback is running, so a repeated pause request does nothing.
                if (isPlaying()) {
                    pause(false);
                }
            }

            @Override
            public void onResume() {
                // Restores only when not already playing; the end callback below follows the same
                // rule.
                if (!isPlaying()) {
                    resume();
                }
            }

            @Override
            public void onEnd() {
                if (!isPlaying()) {
                    resume();
                }
            }

            @Override
            public boolean isPortrait() {
                return !isFullscreen();
            }
        });
        // Called only after the presenter has been built with its callback.
        pauseAdController2.prepare();
    }

    /**
     * Returns false when the presenter was never created.
     */
    private boolean isPauseAdShowing() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65588, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        if (pauseAdController2 != null) {
            return pauseAdController2.isAdShowing();
        }
        return false;
    }

    public boolean isPauseAdPlaying() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048614, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // The showing check also guarantees that pauseAdController2 is non-null before it is
        // dereferenced.
        if (isPauseAdShowing()) {
            return !pauseAdController2.isPaused;
        }
        return false;
    }

    @Override
    public boolean isAdControllerReady() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048828, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Reports ready when the base controller is ready, or when a front ad is showing or a
        // pause ad is playing.
        return super.isAdControllerReady() || isFrontAdShowing() || isPauseAdPlaying();
    }


    /**
     * Static, so it is shared by every player view in the process.
     */
    public VideoEntity pendingVideoEntity;
    public FullScreenCommentListDialog commentDialog;
    public boolean commentDialogDismissed;
    /**
     * When gestureDetectLocked() returns true, enterFullscreen does nothing.
     */
    public SmileLikeController smileDetector;
    public boolean autoPlayAllowed = false;
    public List<com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener> fullScreenListeners = new ArrayList<>();
    // Hides the lucky-smile hint some time after the switch was toggled.
    public Runnable hideControlsTask2 = new Runnable() {
        @Override
        public void run() {
            if (luckySmileHint != null) {
                luckySmileHint.setVisibility(GONE);
            }
        }
    };






    public interface ViewCallback {
        void onViewReady(View view);
        void onView(View view);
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
                List<AbstractMap.SimpleEntry<String, String>> logSend = new ArrayList<>(6);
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
                commentDialog.setListener(new com.baidu.haokan.app.feature.comment.feature.fullscreen.VisibilityListener() {

                    @Override
                    public void onVisibilityChanged(boolean visible) {
                        if (visible) {
                            cancelPlayBar();
                        }
                    }
                });
                commentDialog.setCountListener(new FullScreenCommentListDialog.CommentCountListener() {
                    @Override
                    public void onCountChanged(int count) {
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
                        public void onScreenshotStart() {
                            cancelHideControls();
                        }

                        @Override
                        public void onSharePanelOpen() {
                            cancelHideControls();
                        }

                        @Override
                        public void onClose() {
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
            SmallWindowManager.openDetailPage(mContext);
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
            List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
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
        SmallWindowManager.removeSmallWindowOnUi();
        SmallWindowLogHelper.reportStayTimeLog();
    }

    private void toggleMute() {
        // The new mute state is read back after the toggle, so the log reports "mute" when the
        // player has just been muted.
        setVideoMute4static(!HkVideoManager.getInstance().isPlayerMute());
        applyLoadingLayout();
        updateCommendVisibility(true);
        KPILog.sendClickLog("play_mute", HkVideoManager.getInstance().isPlayerMute() ? "mute" : "cancel_mute",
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
        if (HkVideoManager.getInstance().isPlayerMute()) {
            showControllerTip(4, getResources().getString(R.string.video_mute_tip));
        } else {
            // When the player is not muted, the mute tip is not shown but tip slot 4 is still
            // released. The flag is already set, so this check never runs again.
            releaseSerialFor(4);
        }
    }

    public ViewClickCallback viewCallback;
    public RotateGesture touchGestureListener2;
    /**
     * Starts at 1.0 and is kept within [minScale, maxScale] by scaleMatrix.
     */

    // 判断进行滑动状态
    public boolean isSwipeHandled;
    public boolean isPinching;

    public View touchTargetView;

    public int noWifiDialogCount = 0;




    public boolean isUserPaused = false;

    /**
     * 0 means not paused for a login. Otherwise it holds the type passed to pauseForLogin.
     */









    // 上次切换倍速的时间
    public long lastPlayTime;



    public interface VideoStateCallback {
        void onVideoEnd();

        void onProgressChanged(int position, int duration, boolean fromUser);

        void onPrepared();

        void onVideoStart();
    }




    public void updateCollectState(VideoEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048580, this, entity) == null) {
            // Updates arriving for any other vid are ignored. entity.vid and mVideoEntity must be
            // non-null here.
            if (entity.vid.equals(mVideoEntity.vid)) {
                if (entity.videoIsCollect) {
                    if (collectView != null) {
                        collectView.setVisibility(View.GONE);
                    }
                    if (collectedView != null) {
                        collectedView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (collectView != null) {
                        collectView.setVisibility(View.VISIBLE);
                    }
                    if (collectedView != null) {
                        collectedView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(1048771, this, v, event);
            if (result != null) {
                return result.booleanValue;
            }
        }
        int action = event.getAction();

        boolean isSwipe = false;
        // Once onGestureTouchEvent has claimed the gesture (isSwipeHandled set while swiping is
        // enabled), this listener returns false without calling handleTouchEvent. Otherwise the
        // same event would be processed twice. Background ads always go through handleTouchEvent
        // here, because onGestureTouchEvent returns before setting the flag for them.
        if (!isBackgroundAd && isSwipeEnabled && isSwipeHandled) {
            isSwipe = false;
        } else {
            isSwipe = handleTouchEvent(v, event);
        }
        return isSwipe;
    }

    /**
     * 循环播放当前视频
     */
    public void replay() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048637, this) == null) {
            playCurrent();
        }
    }

    public void pauseForLogin(int type) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048712, this, type) == null) {
            // pausedByType is recorded only when something was actually playing. A login opened
            // from a paused video therefore never auto-resumes it.
            if (getGlobalPlayState() == 2 || isPlaying()) {
                VideoLog.debug(HkVideoManager.LOG_TAG, "pause");
                pause(true);
                pausedByType = type;
            }
        }
    }

    public void resumeAfterLogin(int type) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048713, this, type) == null) {
            // Resumes only when the pause came from the same type. The reset to 0 comes first, so
            // a second onHostResume does not resume again.
            if (pausedByType == type) {
                pausedByType = 0;
                resume();
            }
        }
    }

    // 登录后播放高清视频
    private void login2PlayHighClarity(int clarity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65722, this, clarity) == null) {
            VideoLog.debug(HkVideoManager.LOG_TAG, "login2PlayHighClarity");
            // Type 1 pairs with resumeAfterLogin(1) in onHostResume, so returning from the login
            // pop-up restarts playback.
            pauseForLogin(1);
            String title = "";
            String uiSource = "";
            if (3 == clarity) {
                title = LoginTitleHelper.getTitleForFrom(LoginFromManager.LoginFrom.VIDEO_CLARITY_FD);
                uiSource = "br";
            } else if (2 == clarity) {
                title = LoginTitleHelper.getTitleForFrom(LoginFromManager.LoginFrom.VIDEO_CLARITY_SC);
                uiSource = "uc";
            } else {
                title = LoginTitleHelper.getTitleForFrom(LoginFromManager.LoginFrom.DEFAULT);
                uiSource = "uc";
            }
            LoginManager.openMainLoginPop(mContext, title, new LoginCallback(this, clarity), -1, "", "", false,
                    uiSource);
        }
    }

    public void onHostResume() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048831, this) == null) {

            resumeAfterLogin(1);
            // Shows the mobile-data toast a limited number of times.
            if (NetStateHelper.netType == NetType.Unknown
                    && !isWifiConnect()
                    && isPlaying() && NetStateHelper.netSpeedKbps < Preference.getNotWifiEntryNum()
                    && !PictureInPictureUtils.inPipMode) {
                if (AutoPlayHelper.isAutoPlayActive()
                        && SaveFlowManager.getInstance().getSaveFlowStatus(Application.get())) {
                    MToast.showFullScreenToastMessage(mContext,
                            Preference.getNotWifiToastTextAutoPlay(), 1);
                } else {
                    MToast.showFullScreenToastMessage(mContext, Preference.getNotWifiToastText(), 1);
                }
                // netSpeedKbps is used as a counter of toasts shown, compared against
                // Preference.getNotWifiEntryNum(). With a limit of 3, only the first three
                // qualifying resumes show a toast.
                NetStateHelper.netSpeedKbps++;
            }
        }
    }

    public void onHostPause() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048830, this) == null) {
            cancelAutoPlay();
            // Removing the small window on pause applies only in back-play mode on devices matched
            // by isHuaweiMlaGroup.
            if (isBackPlayMode() && DeviceModelChecks.isHuaweiMlaGroup()) {
                SmallWindowManager.removeSmallWindowOnUi();
            }
        }
    }

    private void showNoWifiDialog() { // 4G,无提示,播放
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65595, this) == null) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
            CommonUtil.set4GdialogShowTime(noWifiCheckBox);
            // Pre-increment: the first call passes 1 to setCarryOnPlay.
            setCarryOnPlay(++noWifiDialogCount);
            isUserPaused = true;
            // The checkbox state is part of the log, so nothing is logged without the checkbox.
            if (mVideoEntity != null && noWifiCheckBox != null) {
                VideoPlayFlowLogger.logContinuePlay(mVideoEntity.vid);
                KPILog.sendNoWifiDialogLog("click", "4g_tips_resumeplay", mVideoEntity.vid,
                        noWifiCheckBox.isChecked());
            }
            AutoPlaySettings.recordSerialClick(true);
            playCurrent();
        }
    }

    private void showSaveFlowCard() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65596, this) == null) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
            hideVideoView();
            boolean isEmpty = UrlUtils.isEmpty(Preference.getSaveFlowUrl());
            try {
                // An empty configured URL falls back to the built-in card page. Any exception from
                // starting the page is dropped, leaving the video view hidden.
                if (isEmpty) {
                    WebViewActivity.start(mActivity, "https://card.example/h5/card.html?channel=32", "流量卡");
                } else {
                    WebViewActivity.start(mActivity, Preference.getSaveFlowUrl(), Preference.getSaveFlowTitle());
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void resume() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048784, this) == null) {
            super.resume();
            // The play/pause animation is updated after the player resumes.
            updatePlayPauseComposition(true);
        }
    }

    /**
     * 播放加载动画，并隐藏错误提示
     */
    private void showLoading() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65773, this) == null) {
            if (loadingAnimation != null) {
                loadingAnimation.setVisibility(VISIBLE);
                loadingAnimation.playAnimation();
                // Each call posts its own HideLoadingRunnable 600 ms later. Repeated calls queue
                // several.
                loadingAnimation.postDelayed(new HideLoadingRunnable(HkBaseVideoView.this), 600L);
            }
            if (errorText != null) {
                errorText.setVisibility(GONE);
            }
        }
    }

    private void dispatchFullscreenEnd() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65597, this) == null) {
            if (controlsListener != null) {
                // Both listeners are notified, controlsListener first. Either may be null.
                controlsListener.onFullscreenEnd();
            }
            if (controlListener != null) {
                controlListener.onFullscreenEnd();
            }
        }
    }

    private void onTogglePlay() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65778, this) == null) {
            if (viewCallback != null) {
                // The click callback fires before the play state changes.
                viewCallback.onViewClick(coverImage4);
            }

            applyLoadingLayout();
            if (isBackPlayMode()) {
                // In back-play mode the small window plays the entity instead, with 2 when mType
                // is 0 and 3 otherwise.
                SmallWindowManager.playEntity(this, mVideoEntity, mType == 0 ? 2 : 3);
            } else {
                // States 0 and 7 start playback, 2 pauses and sends a stop log, and 5 resumes. Any
                // other state only gets the loading layout applied above.
                if (getCurrentVideoPlayState() == 0 || getCurrentVideoPlayState() == 7) {
                    playCurrent();
                } else if (getCurrentVideoPlayState() == 2) {
                    pause(true);
                    VideoStatistics.sendPlayStopLog(mVideoEntity, getDurationStrForLog());
                } else if (getCurrentVideoPlayState() == 5) {
                    resume();
                }
            }
        }
    }

    private boolean isNormalVideo() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65632, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // False without an entity, and for live, mv and feed small videos.
        return mVideoEntity != null && !"live".equals(mVideoEntity.type) && !"mv".equals(mVideoEntity.type)
                && !mVideoEntity.isFeedSmallVideo;
    }

    // Reports how long the previous speed was used, then switches to the new one.
    private void setPlaySpeed(int speed) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65732, this, speed) == null) {
            if (isPlaying()) {
                long currentTimeMillis = System.currentTimeMillis();
                long lastPlayTime = this.lastPlayTime;
                // Seconds spent at the previous speed. Example: last switch at 10,000 ms and now
                // 25,500 ms gives 15.
                long seconds = (currentTimeMillis - lastPlayTime) / 1000L;
                // A lastPlayTime of 0 means no earlier switch, so the first change sends no
                // duration log.
                if (lastPlayTime > 0L) {
                    // getSpeedType() is read before updatePlaySpeed, so the duration is logged
                    // under the old speed. The later call at the click log sees the new one.
                    VideoStatistics.sendSpeedNoticeWithTime(getSpeedType(), "fast_play_time", seconds, mVideoEntity);
                }
                this.lastPlayTime = currentTimeMillis;
                setPlaySpeed(speed, true, mVideoEntity.status == -1);
                SpeedSettings.getInstance().setSpeedIndex(speed);
                SpeedSettings.getInstance();
                SpeedSettings.setUserChangeSpeed(speed);
                String speedType = getSpeedType();
                List list = new ArrayList<>();
                list.add(new AbstractMap.SimpleEntry("vid", mVideoEntity.getVid()));
                list.add(new AbstractMap.SimpleEntry("videotype", "video"));
                list.add(new AbstractMap.SimpleEntry("speed", speedType));
                KPILog.sendClickLog("fast_play", null, mVideoEntity.videoStatisticsEntity.tab,
                        mVideoEntity.contentTag, null, null, null, list);
            } else {
                // When not playing, the speed is left unchanged and only a tip is shown.
                MToast.showFullScreenToastMessage(mContext, R.string.speed_play_disable_tip);
            }
        }
    }

    private void toggleCollect() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65599, this) == null) {
            Context mContext = this.mContext;
            boolean collect = !mVideoEntity.videoIsCollect;
            int[] location = new int[2];
            int height = getView().getHeight();
            if (collectView != null) {
                collectView.getLocationInWindow(location);
            }
            // location stays {0, 0} if collectView is null. The y offset uses half the height of
            // the whole view, not of collectView. Example: collectView at y=300 in a view 200 high
            // gives a point at y=400.
            FeedInteractionTracker.getInstance().setAnimationPoint(location[0], location[1] + height / 2);
            VideoCollector.collectVideo(mContext, mVideoEntity, collect, new CollectCallback(this, collect));
            // The checkbox state is logged only when collecting and the checkbox exists.
            // Un-collecting logs without it.
            if (collect) {
                if (noWifiCheckBox != null) {
                    KPILog.sendNoWifiDialogLog("click", "4g_tips_col", mVideoEntity.vid,
                            noWifiCheckBox.isChecked());
                }
            } else {
                KPILog.sendNoWifiDialogLog("click", "4g_tips_cancel_col", mVideoEntity.vid);
            }
        }
    }

    private void openSettings() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65633, this) == null) {
            SettingActivity.start(getContext());
            if (smallWindowView != null) {
                // Settings are opened first, then the small window is closed.
                SmallWindowManager.removeSmallWindowOnUi();
            }
        }
    }

    private void showFullScreenMorePanel() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65634, this) == null) {
            if (EntityChecks.isMorePanelEnabled(mVideoEntity)) {
                if (fullScreenWidget != null) {
                    fullScreenWidget.show(this, this, mVideoEntity, 1);
                }
                // The show log is sent even when fullScreenWidget is null, as long as the panel is
                // enabled.
                ShortLongKpiLogger.logShow(playScene);
            }
        }
    }

    @Override
    public void playCurrent() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048778, this) == null) {
            // Restricted videos return before EventBus registration and before the pause ad is
            // hidden, so nothing changes when playback is refused.
            if (VideoTypeUtils.isRestrictedVideo(mVideoEntity) && !HkVideoManager.getInstance().isPlayAllowed()) {
                return;
            }
            // EventBus rejects registering the same subscriber twice, so repeated playCurrent
            // calls check first.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // The pause ad is hidden before playback starts so it does not stay over the video.
            if (isPauseAdShowing()) {
                pauseAdController2.dismissAd("0");
            }
            super.playCurrent();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048765, this,
                new Object[]{changed, left, top, right, bottom}) == null) {
            super.onLayout(changed, left, top, right, bottom);
            if (changed) {
                // The Rect is allocated once and reused afterwards. Values are relative to the
                // parent and change only when the layout changed.
                if (null == videoRect) {
                    videoRect = new Rect(left, top, right, bottom);
                } else {
                    videoRect.set(left, top, right, bottom);
                }
                // Example: left 0 and right 1080 give videoWidth 1080.
                videoWidth = right - left;
                videoHeight = bottom - top;
            }
        }
    }

    private void resetScale() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65600, this) == null) {
            dismissTouchDialog();
            isPinching = false;
            // Back to 1.0 with an identity matrix, so isScaleChanged no longer reports a change.
            // The rotation gesture is reset too.
            mScale = 1.0F;
            if (touchGestureListener2 != null) {
                touchGestureListener2.reset();
            }
            Matrix transformMatrix = getTransformMatrix();
            if (transformMatrix != null) {
                transformMatrix.reset();
                setTransformMatrix(transformMatrix);
            }
            setControlBarVisibility(View.GONE);
        }
    }

    // Scales only while both the current and the resulting scale stay within [minScale, maxScale].
    private void scaleMatrix(Matrix matrix, float scaleFactor, float pivotX, float pivotY) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65563, this,
                new Object[]{matrix, scaleFactor, pivotX, pivotY}) == null) {
            // The current scale must already lie inside [minScale, maxScale]. If it somehow does
            // not, no further scaling is possible.
            float mScale = this.mScale;
            float minScale = this.minScale;
            if (mScale - minScale >= 0.0F) {
                float maxScale = this.maxScale;
                if (maxScale - mScale >= 0.0F) {
                    float newScale = mScale * scaleFactor;
                    // Out-of-range results are rejected, not clamped. Example: at 2.5 a factor of
                    // 1.5 gives 3.75 > 3.0, so nothing changes and the scale can stop short of the
                    // bound.
                    if (!(newScale - minScale < 0.0F) && !(maxScale - newScale < 0.0F)) {
                        // mScale is updated only together with postScale, so it keeps matching the
                        // matrix's accumulated scale.
                        this.mScale = newScale;
                        matrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);
                    }
                }
            }
        }
    }

    private void translateMatrix(Matrix matrix, float dx, float dy) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65562, this, new Object[]{matrix, dx, dy}) == null) {
            // Translation has no bounds, unlike scaling.
            matrix.postTranslate(dx, dy);
        }
    }

    public boolean canScrollNext() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048638, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return isFullscreenAllowed() && isScaledBeyondMin();
    }

    public boolean canSwipe() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048639, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Swiping counts as taken over when the video is scaled or has been rotated.
        boolean touched = isScaledBeyondMin();
        if (!touched) {
            if (touchGestureListener2 != null && touchGestureListener2.isRotated()) {
                touched = true;
            }
        }
        return touched;
    }

    public boolean isScaledBeyondMin() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048640, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        boolean scaled = false;
        scaled = isScaleChanged(mScale);
        return scaled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048772, this, event);
            if (result != null) {
                return result.booleanValue;
            }
        }
        boolean touchEvent = super.onTouchEvent(event);
        if (isAutoPlayAllowed()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onTouchDownEvent(event);
            }
            // Claims the down event so that the swipe handling receives the rest of the gesture.
            if (!touchEvent && event.getAction() == MotionEvent.ACTION_DOWN && !isSwipeHandled && isSwipeEnabled) {
                touchEvent = true;
            }
        }
        return touchEvent;
    }

    @Override
    public boolean interceptTouch(MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048740, this, event);
            if (result != null) {
                return result.booleanValue;
            }
        }

        int actionMode = event.getAction() & MotionEvent.ACTION_MASK;
        boolean handled = false;
        if (isBackgroundAd) {
            return false;
        }
        if (isFrontAdInteractive()) {
            return false;
        }
        // The flag is set before any dispatch and cleared only on UP or CANCEL. It therefore stays
        // true for the whole gesture, which is what makes onTouch stand aside.
        isSwipeHandled = true;
        if (isSwipeEnabled) {
            handled = handleTouchEvent(this, event);
        }
        if (actionMode == MotionEvent.ACTION_UP) {

            // The tap-up is reported against touchTargetView when one is set, else against this
            // view. Nothing is reported when swiping is disabled.
            if (isSwipeEnabled && touchTargetView != null) {
                handleTapUp(touchTargetView, event);
            } else if (isSwipeEnabled) {
                handleTapUp(this, event);
            }

            isSwipeHandled = false;
        } else if (actionMode == MotionEvent.ACTION_CANCEL) {
            if (isSwipeEnabled) {
                endTouchSession();
            }
            isSwipeHandled = false;
        } else if (actionMode == MotionEvent.ACTION_DOWN) {
            // With swiping disabled, a down press cancels the auto-play countdown and dismisses a
            // visible full-screen guide, notifying onFullScreenGuideDismissed.
            if (!isSwipeEnabled) {
                cancelAutoPlay();

                if (fullScreenGuideView != null && VideoPlayerUtils.isVisible(fullScreenGuideView)) {
                    fullScreenGuideView.setVisibility(View.GONE);
                    onFullScreenGuideDismissed();
                }
            }
        }
        return handled;
    }

    /**
     * This is the double-tap window in ms, also used as the delay of the deferred single tap.
     */
    public boolean doubleTapEnabled = true;

    public boolean canTouchSwipe = true;

    /**
     * 是否移动能改变播放位置
     */
    public boolean seekEnabled = true;

    public boolean isSeeking = false;
    public boolean isVerticalGesture = false;
    /**
     * Pixel distance either axis must cover before a touch counts as a move or picks a direction.
     */
    public float dragStartX, dragStartY;
    /**
     * -1 means no drag offset is recorded; it is reset when the seek bar is released.
     */
    public float dragStartOffset = -1.0F;
    public int gestureDirection = 0;

    public long seekTargetPosition = 0L;
    public float previousRawX, previousRawY;
    public float currentRawX, currentRawY;
    public float downRawX;
    public long lastTapTime;

    public boolean gestureConsumed;

    public RotateGestureHandler touchGestureHelper;

    public float pinchStartX, pinchStartY;
    public float pinchLastX, pinchLastY;
    public float pinchStartSpan, pinchLastSpan;
    public boolean pinchSlopPassed;
    public boolean canRestoreScale;


    public PlayerViewProvider currentHolder;

    public int lastAction;
    public float lastRawX, lastRawY;

    public boolean isFirstMove;

    public FullScreenViewPagerChangeListener fullScreenPageListener;







    private boolean handleTouchEvent(View v, MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(65686, this, v, event);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // In fullscreen every event is also forwarded to the pager, except ACTION_MOVE (raw action
        // 2) while seeking or pinching, so a horizontal seek or a pinch does not page the video.
        if (isFullscreen()
                && !((isSeeking || isPinching) && 2 == event.getAction())) {
            if (mViewPager != null) {
                mViewPager.onTouchEvent(event);
            }
        }

        // While the front ad is interactive, every touch is consumed here before any gesture state
        // changes.
        if (isFrontAdInteractive()) {
            return true;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // An event with the same time, action and raw position as the last recorded one is
        // dropped, so the same event arriving twice cannot advance gesture state twice. The record
        // is written only after the live check below.
        if (event.getEventTime() == lastEventTime && lastAction == action && lastRawX == event.getRawX()
                && lastRawY == event.getRawY()) {
            return false;
        }
        // ACTION_DOWN on an auto-play live item in big-screen mode is declined and not recorded as
        // the last event.
        if (event.getAction() == MotionEvent.ACTION_DOWN && IndexImmersiveMode.isBigScreenEnabled()
                && VideoTypeUtils.isAutoPlayLive(mVideoEntity)) {
            return false;
        }
        lastEventTime = event.getEventTime();
        lastAction = action;
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();

        int id = v.getId();
        if (v == this
                || id == R.id.video_commend_drawer_handle
                || id == R.id.btn_fast_forward
                || id == R.id.btn_fast_reverse
                || id == R.id.mini_comment_show
                || id == R.id.immersive_mini_collection_to_player) {
            // After a gesture is consumed (drawer closed, paused, pager scrolling, or a non-seek
            // move in type 0), every event up to the next ACTION_DOWN is ignored.
            if (action != MotionEvent.ACTION_DOWN && gestureConsumed) {
                isSwipeEnabled = false;
                return false;
            }

            // During a long press all non-UP events are swallowed. ACTION_UP falls through so the
            // tap handling can stop the long press.
            if (action != MotionEvent.ACTION_UP) {
                if (controller != null && controller.isLongPressing()) {
                    return true;
                }
            }

            // In the small feed only DOWN and UP reach the logic below, so no seek or pinch can
            // start there.
            if ((action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) && isInSmallFeedMode()) {
                return false;
            }

            touchTargetView = v;
            float rawX = event.getRawX();
            float rawY = event.getRawY();

            // Only track a new position when the pointer actually moved
            if (rawX != currentRawX || rawY != currentRawY) {
                previousRawX = currentRawX;
                previousRawY = currentRawY;

                currentRawX = event.getRawX();
                currentRawY = event.getRawY();
            }

            // isFirstMove is set when a pinch finger lifts. Re-anchoring the down point here keeps
            // the remaining finger from producing a jump in totalX or totalY.
            if (isFirstMove) {
                isFirstMove = false;
                downRawX = currentRawX;
                mDownY = currentRawY;
                previousRawX = currentRawX;
                previousRawY = currentRawY;
            }

            dispatchToGestureHelper(event);
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    View view = getView();
                    if (view == null || view.getVisibility() != VISIBLE) {
                        return false;
                    }
                    gestureConsumed = false;
                    downRawX = currentRawX;
                    mDownY = currentRawY;
                    previousRawX = currentRawX;
                    previousRawY = currentRawY;
                    isSeeking = false;
                    isVerticalGesture = false;
                    seekTargetPosition = 0;
                    isPinching = false;
                    hasMoved = false;
                    gestureDirection = 0;
                    onGestureStart(v, event);
                    if (isBackgroundAd) {
                        dragStartX = event.getRawX();
                        dragStartY = event.getRawY();
                    }
                    // The return value decides who owns the gesture: false when auto-play is
                    // allowed, true for a non-zero UI type or TV live, and otherwise true only for
                    // a background ad.
                    if (isAutoPlayAllowed()) {
                        return false;
                    }
                    if (getUiType() != 0 || VideoTypeUtils.isTvLive(mVideoEntity)) {
                        return true;
                    }
                    return isBackgroundAd;
                }

                case MotionEvent.ACTION_MOVE: {
                    float moveX = this.currentRawX - previousRawX;
                    float totalX = this.currentRawX - downRawX;
                    float totalY = this.currentRawY - mDownY;

                    float deltaX = Math.abs(totalX);
                    float deltaY = Math.abs(totalY);

                    if (!hasMoved) {
                        // hasMoved latches once either axis passes gestureSlop and stays set until
                        // the next ACTION_DOWN. A latched move suppresses tap handling on
                        // ACTION_UP.
                        hasMoved = (deltaX >= gestureSlop) || (deltaY >= gestureSlop);
                    }

                    /*如果选择了长按，但发生了滑动，则取消长按*/
                    if (!isBackgroundAd && hasMoved && controller != null && isNormalVideo()) {
                        controller.stopLongPress();
                    }
                    // When dragging the small window, the anchor is moved to the current point
                    // after every step, so each move applies only the increment since the previous
                    // event.
                    if (isBackgroundAd && this == SmallWindowManager.getHkVideoView()) {
                        float dx = event.getRawX();
                        float dy = event.getRawY();
                        SmallWindowManager.moveWindow((int) (dx - dragStartX), (int) (dy - dragStartY));
                        dragStartX = dx;
                        dragStartY = dy;
                        break;
                    }

                    // Only exactly two pointers scale; any other count is consumed without
                    // scaling. Last center and span advance only when handleScaleGesture accepts
                    // the step.
                    if (isPinching && canTouchSwipe) {
                        int count = event.getPointerCount();
                        if (count != 2) {
                            return isPinching;
                        }
                        currentDistance = TouchUtils.getPointerDistance(event);
                        if (!pinchSlopPassed) {
                            pinchSlopPassed = Math.abs(currentDistance - pinchStartSpan) > scaleSlop;
                        }
                        if (pinchSlopPassed) {
                            centerX = TouchUtils.getCenterX(event);
                            centerY = TouchUtils.getCenterY(event);
                            if (handleScaleGesture()) {
                                pinchLastX = centerX;
                                pinchLastY = centerY;
                                pinchLastSpan = currentDistance;
                            }
                        }
                        break;
                    }

                    boolean isMultiFinger = (deltaX >= gestureSlop) || (deltaY >= gestureSlop);
                    // The gesture direction is chosen once, when slop is first crossed; after that
                    // isSeeking or isVerticalGesture keeps it fixed.
                    if (!isSeeking && !isVerticalGesture && isMultiFinger) {
                        stopProgressUpdates();
                        int screenWidth = ScreenManager.get().getScreenWidth();
                        if (deltaX > (deltaY) && deltaX >= gestureSlop) {
                            if (commendView != null && commendView.isOpened()) {
                                // 收起抽屉
                                gestureConsumed = true;
                                commendView.hide();
                                return false;
                            }

                            if (!isPlaying()) {
                                gestureConsumed = true;
                                return false;
                            }

                            if (isFullscreenAllowed() && mViewPager != null && mViewPager.isScrolling()) {
                                gestureConsumed = true;
                                return false;
                            }

                            // Seeking starts only if the down point is farther than seekThreshold
                            // from the right screen edge. seekStartPosition is captured once, at
                            // that moment.
                            if (Math.abs(screenWidth - downRawX) > seekThreshold) {
                                isSeeking = true;
                                seekStartPosition = (int) getCurrentPositionWithSeekTo();
                            }
                        } else {
                            if (isDrawerShowing()) {
                                isVerticalGesture = true;
                            }
                        }
                    }
                    // In type 0 outside fullscreen, any slop-crossing move that is not a seek
                    // gives the gesture up for its remainder.
                    if (isMultiFinger && mType == 0 && !isFullscreen && !isSeeking) {
                        gestureConsumed = true;
                        return false;
                    }

                    if (isSeeking && !isAnimationHidden()) {// 执行手势操作
                        int duration = getDuration();
                        // A zero duration skips the seek math entirely.
                        if (duration != 0) {
                            // maxTotal is the screen's horizontal length: the long side in
                            // fullscreen, the short side otherwise.
                            int maxTotal = isFullscreen ? Math.max(mScreenWidth, mScreenHeight) : Math.min(mScreenWidth, mScreenHeight);
                            // Touches within defaultMarginPx of either edge cancel the seek
                            // display instead of updating it.
                            if (this.currentRawX > defaultMarginPx && this.currentRawX + defaultMarginPx < maxTotal) {
                                // The divisor slows seeking on long videos and outside fullscreen:
                                // 1 for fullscreen under ten minutes, 2 for fullscreen at ten
                                // minutes or more or windowed under ten, and 4 for windowed at ten
                                // minutes or more. For example, a 500 px drag on a 2000 px
                                // fullscreen width of a 300000 ms video moves 500 / 2000 * 300000
                                // / 1 = 75000 ms.
                                int maxSeekRange = (duration < (10 * 60 * 1000) ? 1 : 2) * (isFullscreen() ? 1 : 2);
                                seekTargetPosition = seekStartPosition
                                        + (long) (totalX / maxTotal * duration / maxSeekRange);
                                // The target is clamped between zero and the video duration.
                                seekTargetPosition = seekTargetPosition > duration ? duration : seekTargetPosition;
                                seekTargetPosition = seekTargetPosition < 0 ? 0 : seekTargetPosition;
                                String targetTimeStr = TimeUtils.formatDurationLong(seekTargetPosition);
                                String totalTimeStr = TimeUtils.formatDurationMs(duration);

                                showSeekProgress(moveX >= 0, targetTimeStr, (int) seekTargetPosition, totalTimeStr, duration);
                            } else {
                                onTouchCanceled();
                            }
                        }
                    }

                    return (isSeeking || isVerticalGesture) && !isAnimationHidden();
                }
                case MotionEvent.ACTION_UP: {
                    if (!isSwipeHandled) {
                        handleTapUp(touchTargetView, event);
                    }
                    if (isBackgroundAd) {
                        return true;
                    }

                    if (isClarityPopupShowing()) {
                        showClarityPopup(false);
                    }
                    if (isPauseAdShowing2()) {
                        showPauseAdPopup(false);
                    }

                    onTouchSeekEnd();
                    onTouchVolumeEnd();
                    onTouchBrightnessEnd();
                    // Ending a pinch takes precedence over committing a seek on the same
                    // ACTION_UP.
                    if (canTouchSwipe && isPinching && isFullscreenAllowed()) {
                        isPinching = false;
                        finishScaleGesture();
                    } else if (isSeeking && seekEnabled && !isAnimationHidden()) {
                        int maxTotal = isFullscreen ? Math.max(mScreenHeight, mScreenWidth) : Math.min(mScreenHeight, mScreenWidth);

                        if (this.currentRawX > defaultMarginPx
                                && this.currentRawX + defaultMarginPx < maxTotal) {// 执行手势操作
                            if (controller != null && isNormalVideo()) {
                                controller.showTip();
                            }

                            // The position is read before seekTo so the click log can tell forward
                            // from backward.
                            int currentTime = getCurrentPositionWhenPlaying();

                            seekTo(seekTargetPosition);

                            int dur = getDuration();
                            // A zero duration is treated as 1 to avoid dividing by zero. With a
                            // target of 75000 ms, a duration of 300000 ms and a max range of 1000,
                            // progress is 250.
                            int progress = (int) ((float) seekTargetPosition / (dur == 0 ? 1 : dur) * getProgressBarMaxRange());

                            if (progressSeekBar != null) {
                                progressSeekBar.setProgress(progress);
                            }

                            if (bottomProgressBar != null) {
                                bottomProgressBar.setProgress(progress);
                            }

                            // This requires mVideoEntity and its videoStatisticsEntity to be
                            // non-null.
                            KPILog.sendClickLog(isFullscreen()
                                            ? (seekTargetPosition > currentTime
                                            ? "full_gesture_forward" : "full_gesture_backward")
                                            : (seekTargetPosition > currentTime
                                            ? "half_gesture_forward" : "half_gesture_backward"),
                                    "", mVideoEntity.videoStatisticsEntity.tab, mVideoEntity.contentTag);
                        }
                    } else if (isFullscreen()
                            && fullScreenPageListener.getScrollY() == 0) {
                        float scrolledY = currentRawY - mDownY;
                        if (scrolledY > gestureSlop) {
                            FullscreenHelper.showReachTopToast(mContext, isAuthorDynamicDetail());
                        } else if (scrolledY + gestureSlop < 0) {
                            FullscreenHelper.handleLoadMore(mContext, mVideoEntity, isAuthorDynamicDetail());
                        }
                    }

                    // Progress updates resume after every ACTION_UP, since starting a seek stopped
                    // them.
                    startProgressUpdates();
                    if (mType == 0 && !isSeeking) {
                        return false;
                    }
                    return isSeeking || isVerticalGesture;
                }

                case MotionEvent.ACTION_CANCEL: {
                    if (!isSwipeHandled) {
                        endTouchSession();
                    }

                    if (canTouchSwipe && isPinching
                            && isFullscreenAllowed()) {
                        isPinching = false;
                        finishScaleGesture();
                    }
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    // The pointer count still includes the lifting finger, so more than two means
                    // at least two remain and the pinch continues.
                    if (isPinching
                            && !(event.getPointerCount() > 2 && canTouchSwipe)) {
                        onTouchScaleEnd();
                        // The raw position of the remaining pointer becomes the new down anchor,
                        // and the next event re-anchors again through isFirstMove.
                        downRawX = currentRawX = event.getRawX();
                        mDownY = currentRawY = event.getRawY();
                        previousRawX = currentRawX;
                        previousRawY = currentRawY;
                        isFirstMove = true;
                        if (shouldShowScaleTip()) {
                            mVideoEntity.isScaleTip = true;
                            showControllerTip(5,
                                    getResources().getString(R.string.video_free_scaled_tip));
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_POINTER_DOWN: {
                    // A second finger always cancels an active seek.
                    if (isSeeking) {
                        isSeeking = false;
                        onTouchSeekEnd();
                    }
                    // Pinch scaling is blocked while the drawer is open or being dragged
                    if ((commendView == null || !commendView.isOpened() && !commendView.isDragging())
                            && !isPinching && event.getPointerCount() > 1 && isRotationEnabled()) {
                        hideAllWidgets2();
                        if (textureView != null) {
                            // isPinching is set only when a texture view exists, but the pinch
                            // anchors are recorded either way.
                            isPinching = true;
                            dismissTouchEndAnim();
                        }
                        // canRestoreScale records whether the scale was unchanged when the pinch
                        // began.
                        canRestoreScale = !isScaleChanged(mScale);
                        pinchStartX = TouchUtils.getCenterX(event);
                        pinchStartY = TouchUtils.getCenterY(event);
                        pinchLastX = TouchUtils.getCenterX(event);
                        pinchLastY = TouchUtils.getCenterY(event);
                        pinchLastSpan = pinchStartSpan = TouchUtils.getPointerDistance(event);
                        isSeeking = false;
                    }
                    if (controller != null && isNormalVideo()) {
                        controller.stopLongPress();
                    }
                    break;
                }
                default:
                    break;
            }
            // For a background ad, every event that reaches here is consumed.
            if (isBackgroundAd) {
                return true;
            }
        } else if (v.getId() == R.id.progress_skb) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    stopProgressUpdates();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_UP:
                    // 开始进度更新
                    startProgressUpdates();
                    dragStartOffset = -1;
                    return false;
            }
        } else if (v.getId() == R.id.small_window_drag_btn) {
            if (isBackgroundAd) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dragStartX = event.getRawX();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX();
                        float offset = dx - dragStartX;
                        // Movements smaller than edgeMargin do not resize and keep the anchor, so
                        // small moves add up until the threshold is reached.
                        if (Math.abs(offset) < SmallWindowManager.edgeMargin) {
                            return true;
                        }
                        SmallWindowManager.resizeWindow((int) offset);
                        dragStartX = dx;
                        break;
                    default:
                        break;
                }
                return true;
            }
        } else if (v.getId() == R.id.mute_iv) {
            // While the global play state is 2, pressing mute holds the controls visible and
            // releasing it restarts their display.
            if (getGlobalPlayState() == 2) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cancelHideControls();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        showControls();
                        break;
                    default:
                        break;
                }
            }
        } else if (v.getId() == R.id.luckysmile_btn) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float offsetX = event.getX() - startX;
                    // A rightward swipe of more than 100 px in view-local x closes the smile
                    // detector and consumes the event.
                    if (offsetX > 100) {
                        if (smileDetector != null) {
                            smileDetector.onClosed();
                        }
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * The rotate handler is created on the first event that arrives while isFullscreenAllowed2
     * holds, and it sees every event that reaches the switch, including an ACTION_DOWN later
     * rejected for visibility.
     */
    private void dispatchToGestureHelper(MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65749, this, event) != null) {
            return;
        }
        if (!isFullscreenAllowed()) {
            return;
        }
        if (touchGestureHelper == null) {
            touchGestureListener = new RotateGesture(this);
            touchGestureHelper = new RotateGestureHandler();
            touchGestureHelper.setRotateListener(touchGestureListener);
        }
        touchGestureHelper.onTouchEvent(event);
    }

    private boolean isInSmallFeedMode() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65636, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return !isFullscreen() && mType == 0
                && AutoPlayHelper.isClickDetailEnabled();
    }

    /**
     * This restores parent swiping only if this gesture disabled it, and drops any deferred single
     * tap.
     */
    private void endTouchSession() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65602, this) != null) {
            return;
        }
        if (swipeLayout != null && swipeDisabledByGesture) {
            swipeLayout.setSwipeEnabled(swipeDisabledByGesture);
        }

        if (controller != null && isNormalVideo()) {
            controller.stopLongPress();
        }

        swipeDisabledByGesture = false;
        isSwipeEnabled = false;
        mHandler.removeMessages(107);
    }

    /**
     * A second tap counts as a double tap only if it lands within DOUBLE_TAP_TIMEOUT and more than
     * 40 ms after the first. A tap at 40 ms or less is handled as a single tap and leaves
     * lastTapTime unchanged.
     */
    private void handleTapUp(View view, MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(65691, this, view, event) != null) {
            return;
        }
        if (isVerticalGesture) {
            isVerticalGesture = false;
        } else if (!hasMoved) {
            boolean doubleOption = false;
            if (doubleTapEnabled) {
                if (System.currentTimeMillis() - lastTapTime > DOUBLE_TAP_TIMEOUT) {
                    lastTapTime = System.currentTimeMillis();
                } else {
                    boolean isDoubleTap = (System.currentTimeMillis() - lastTapTime) > 40;
                    if (isDoubleTap) {
                        // Resetting lastTapTime makes a third tap start a new sequence instead of
                        // forming another double tap.
                        lastTapTime = 0;
                        //doublieOptioin为true 表示消耗掉了 单击手势
                        if (!(doubleOption = isAutoPlayAllowed())) {
                            doubleOption = onDoubleClick2();
                        }
                        if (doubleOption) {
                            mHandler.removeMessages(107);
                        }
                    }
                }
            }

            if (!doubleOption) {
                autoPlayPending = false;

                //按下时如果正在长按，则抬起时取消长按。
                if (controller != null && controller.isLongPressing()) {
                    mHandler.removeMessages(107);
                    controller.stopLongPress();
                } else {
                    // With auto-play allowed, the single tap on the player is deferred by
                    // DOUBLE_TAP_TIMEOUT through message 107, so a following double tap can remove
                    // it.
                    if (isAutoPlayAllowed() && view == this) {
                        mHandler.removeMessages(107);
                        mHandler.sendEmptyMessageDelayed(107, DOUBLE_TAP_TIMEOUT);
                    } else {
                        handleDrawerClick(view);
                    }
                }

            }

            // The collection click is checked for any unmoved tap, single or double.
            if (currentHolder != null && CommonUtil.isClickInView(currentHolder.get2AddPlayerView(), event)) {
                if (currentHolder instanceof ImmersiveMiniCollectionBaseHolderToPlayer) {
                    ((ImmersiveMiniCollectionBaseHolderToPlayer) currentHolder).onCollectionClick();
                }
            }
        }

        if (CommonUtil.isClickInView(commentView, event)) {
            commentView.notifyCommentClick();
        }

        /*手势结束*/
        if (controller != null && isNormalVideo()) {
            controller.stopLongPress();
        }
        if (swipeLayout != null && swipeDisabledByGesture) {
            swipeLayout.setSwipeEnabled(true);
            swipeDisabledByGesture = false;
        }
        isSwipeEnabled = false;
    }

    private boolean isAuthorDynamicDetail() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65635, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Outside preview mode this requires mVideoEntity.mFte to be non-null.
        return !isPreviewMode() && "authordetail".equals(mVideoEntity.mFte.tab) && "dynamic".equals(mVideoEntity.mFte.tag);
    }

    /**
     * Marking the gesture consumed makes handleTouchEvent ignore the rest of it until the next
     * ACTION_DOWN.
     */
    private void interceptGesture() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65601, this) != null) {
            return;
        }
        gestureConsumed = true;
        dismissTouchDialog();
    }


    /**
     * The parent swipe is disabled for the length of the gesture and swipeDisabledByGesture
     * records it, so only this gesture re-enables it. The long press is armed only for normal
     * videos outside the small feed.
     */
    private void onGestureStart(View touchTargetView, MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(65704, this, touchTargetView, event) != null) {
            return;
        }
        cancelAutoPlay();
        if (!isBackgroundAd) {
            if (swipeLayout != null && swipeLayout.isSwipeEnabled()) {
                swipeDisabledByGesture = true;
                swipeLayout.setSwipeEnabled(false);
            }

            if (controller != null && isNormalVideo() && !isInSmallFeedMode()) {
                controller.setVid(currentVid);
                controller.setTag(mType);
                controller.handleLongPress(touchTargetView);
            }
        }
        isSwipeEnabled = true;
    }


    /**
     * When set, every method first hands its call to this interceptor; a non-null result replaces
     * the method body, and its value is returned where the method has one.
     */












    public Matrix transformMatrix;
    public float currentDistance;

    /**
     * Hides the fullscreen guide animation; it is posted by the fullscreen guide after the
     * configured stay time.
     */
    public Runnable hideControllerTask = new Runnable() {
        @Override
        public void run() {
            if (bottomGuideView != null) {
                bottomGuideView.setVisibility(View.GONE);
            }
        }
    };



    public interface PlayerStateListener {
        void onStateChanged(boolean first, boolean second);

        void onPrepared();

        void onStarted();

        void onPaused();

        boolean isActive();

        boolean isVisibleToUser();

        void onReleased();
        void onPlayStart();

        void onInfo(int what, int extra, boolean fromUser);

        void onStop();
    }

    public interface ViewActionListener {
        void onViewAction(View view);
    }

    public void resumeIfPlaying() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(1048641, this);
            if (intercept != null) {
                return;
            }
        }
        if (controller != null && (isNormalVideo())) {
            controller.stopLongPress();
        }
    }

    /**
     * Message 107 is dropped on every click before handling. The drawer handle toggles the drawer;
     * any other click closes an open drawer, and only when it is closed does the click toggle the
     * player UI.
     */
    private boolean handleDrawerClick(View v) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeL(65573, this, v);
            if (intercept != null) {
                return intercept.booleanValue;
            }
        }
        mHandler.removeMessages(107);
        if (v.getId() == R.id.video_commend_drawer_handle && commendView != null) {
            commendView.toggle();
        } else if (commendView != null && commendView.isOpened()) {
            commendView.hide();
        } else {
            toggleUi(true);
        }
        return true;
    }

    private boolean onDoubleClick2() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(65603, this);
            if (intercept != null) {
                return intercept.booleanValue;
            }
        }
        // The click is logged before play state is toggled, and the double click is always
        // reported as handled.
        KPILog.sendClickLog("player_doubleclick", "", getTab(), getTag());
        togglePlayPause();
        return true;
    }

    public boolean isAutoPlayAllowed() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(1048642, this);
            if (intercept != null) {
                return intercept.booleanValue;
            }
        }
        // Auto-play needs all of these: not in background play, not picture-in-picture, auto-play
        // switched on, not live, and either no ready ad controller or the feed layout.
        return !isBackPlayMode()
                && !PictureInPictureUtils.isInPipMode(mContext)
                && AutoPlayHelper.isAutoPlay()
                && !VideoTypeUtils.isLiveVideo(mVideoEntity)
                && (!isAdControllerReady() || isFeedLayout());
    }

    @Override
    public boolean isRotationEnabled() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(1048643, this);
            if (intercept != null) {
                return intercept.booleanValue;
            }
        }
        // Rotation requires fullscreen to be allowed, touch swipe on, a ready texture, and play
        // state one or five.
        return isFullscreenAllowed()
                && canTouchSwipe
                && isTextureReady()
                && (isPlayStateOne() || isPlayStateFive());
    }

    private void dismissTouchEndAnim() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(65637, this);
            if (intercept != null) {
                return;
            }
        }
        if (getVideoTouchEndAnim() != null) {
            getVideoTouchEndAnim().cancelAnimation();
        }
    }

    /**
     * delta is the pinch ratio, e.g. a span of 300 against a last span of 200 gives 1.5.
     */
    private boolean handleScaleGesture() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(65604, this);
            if (intercept != null) {
                return intercept.booleanValue;
            }
        }
        float delta = currentDistance / pinchLastSpan;
        Matrix m = getTransformMatrix();
        if (isFullscreen) {
            if (m != null) {
                float translateX = centerX - pinchLastX;
                float translateY = centerY - pinchLastY;
                // Scaling uses the pinch start point as the pivot, then the offset between the
                // view centre and the last pinch point is applied as a translation.
                scaleMatrix(m, delta, pinchStartX, pinchStartY);
                translateMatrix(m, translateX, translateY);
                setTransformMatrix(m);
                // AND-assignment: once mScale reaches 1.01 or more, canRestoreScale stays false
                // until something else sets it back.
                canRestoreScale &= mScale < 1.01f;
                return true;
            }
        } else if (delta > 1.0f && delta > 1.2f && isControlsAllowed()) {
            gestureConsumed = true;
            resetScale();
            return true;
        }
        return false;
    }

    private void finishScaleGesture() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(65638, this);
            if (intercept != null) {
                return;
            }
        }
        FullscreenState.setCurrentVideo(currentVid);
        if (canScrollNext()) {
            autoEnterFullscreen();
        }
        getVideoTouchEndAnim().commit();
        FullscreenStatistics.logZoom(mVideoEntity, mScale);
    }

    @Override
    public void setTransformMatrix(Matrix matrix) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeL(1048669, this, matrix);
            if (intercept != null) {
                return;
            }
        }
        // When the texture is not ready the matrix is neither applied nor stored.
        if (isTextureReady()) {
            TextureView textureView = getTextureView();
            textureView.setTransform(matrix);
            textureView.invalidate();
            transformMatrix = matrix;
        }
    }

    @Override
    public Matrix getTransformMatrix() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(1048733, this);
            if (intercept != null) {
                return (Matrix) intercept.objValue;
            }
        }
        // Lazily copies the texture's current transform; returns null while there is no stored
        // matrix and the texture is not ready.
        if (this.transformMatrix == null && isTextureReady()) {
            this.transformMatrix = getTextureView().getTransform(null);
        }
        return this.transformMatrix;
    }


    /**
     * 判断评论界面是否可见
     */
    public boolean isDrawerShowing() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(1048644, this);
            if (intercept != null) {
                return intercept.booleanValue;
            }
        }
        return commendView != null && commendView.isShowing();
    }

    @Override
    public String getTag() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(1048731, this);
            if (intercept != null) {
                return (String) intercept.objValue;
            }
        }
        return mVideoEntity == null ? "" : mVideoEntity.contentTag;
    }

    public String getTab() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(1048729, this);
            if (intercept != null) {
                return (String) intercept.objValue;
            }
        }
        return mVideoEntity == null ? "" : mVideoEntity.videoStatisticsEntity.tab;
    }

    public void setmRotate(int mRotate) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeI(1048823, this, mRotate);
            if (intercept != null) {
                return;
            }
        }
        this.rotate = mRotate;
    }

    public void setSwipeLayout(SwipeLayout swipeLayout) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeL(1048813, this, swipeLayout);
            if (intercept != null) {
                return;
            }
        }
        this.swipeLayout = swipeLayout;
    }

    public void removeSwipeLayout(SwipeLayout swipeLayout) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeL(1048671, this, swipeLayout);
            if (intercept != null) {
                return;
            }
        }
        // Only clears the layout if it is the one currently held, so removing an old layout does
        // not detach a newer one.
        if (this.swipeLayout == swipeLayout) {
            this.swipeLayout = null;
            this.swipeDisabledByGesture = false;
        }
    }

    public void setSmallWindowModel(boolean isAd) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeZ(1048808, this, isAd);
            if (intercept != null) {
                return;
            }
        }
        // gestureConsumed is set only when the value actually changes.
        if (HkBaseVideoView.isBackgroundAd != isAd) {
            HkBaseVideoView.isBackgroundAd = isAd;
            gestureConsumed = true;
        }
    }



    public boolean recommendEnabled = true;

    public void setRecommendEnable(boolean isCanPlay) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeZ(1048807, this, isCanPlay);
            if (intercept != null) {
                return;
            }
        }
        this.recommendEnabled = isCanPlay;
    }

    public boolean isRecommendEnabled() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(1048616, this);
            if (intercept != null) {
                return intercept.booleanValue;
            }
        }
        return recommendEnabled;
    }


    /**
     * 视频播放时回调
     *
     * @param seekBar  seekBar
     * @param progress 当前进度
     * @param fromUser 用户操作
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeCommon(1048767, this, new Object[]{seekBar, Integer.valueOf(progress), Boolean.valueOf(fromUser)});
            if (intercept != null) {
                return;
            }
        }
        currentProgress = progress;
        if (hotCommentListener != null) {
            hotCommentListener.onProgressUpdate(progress, seekBar.getSecondaryProgress(), fromUser);
        }

        final long duration = getDuration();
        final long maxDelta = getProgressBarMaxRange();
        // Maps seek-bar progress to milliseconds, e.g. progress 500 of range 1000 on a 60000 ms
        // video gives 30000 ms; a zero range yields 0 rather than dividing by zero.
        final long currentPosition = maxDelta != 0
                ? (long) (progress / (float) maxDelta * duration)
                : 0;

        // 免费观看限制
        if ((!HkVideoView.skipFreeLimit)
                && mVideoEntity.status == 1
                && freeLimitListener != null
                && (int) currentPosition >= mVideoEntity.freeLong * 1000) {
            release();
            setVideoComplete();
            freeLimitListener.onBrightnessStep((int) currentPosition);
        }


        if (isFullscreen() && duration - currentPosition <= 500 &&
                commendTextView != null && commendTextView.getVisibility() == View.VISIBLE) {
            commendTextView.setVisibility(View.GONE);
        }

        if (mVideoEntity != null) {
            // Going back below the threshold clears isHandleRecommend, so seeking back lets the
            // end recommendation fire again on the next pass.
            if (mVideoEntity.status == -1
                    && !PlaybackPolicy.isProgressReached(duration, currentPosition)) {
                mVideoEntity.isHandleRecommend = false;
            }
        }
        if (mVideoEntity != null && !fromUser && isRecommendEnabled() && mVideoEntity.status == -1 &&
                !isAdPlaying && !hideTopContainer && !mVideoEntity.isHandleRecommend && !mVideoEntity.isTopicList &&
                PlaybackPolicy.isProgressReached(duration, currentPosition)) {
            if (mType == 0 || mType == 2 || mType == 1 || mType == 3) {
                // The flag is set before the young-mode and config checks, so one pass past the
                // threshold is consumed even when nothing gets posted.
                mVideoEntity.isHandleRecommend = true;

                // 青少年模式下不需要推荐
                if (!YoungModeManager.getInstance().isYoungMode()) {
                    if (DetailTipConfig.getInstance().shouldRecommend(mType, isFullscreen())) {
                        if (mVideoEntity.mRecommendVideoEntities == null || mVideoEntity.mRecommendVideoEntities.isEmpty()) {
                            postPositionEvent();
                        }
                    }
                }
            }
        }


        // For status 1 entries the free-preview length stands in for the duration, e.g. freeLong
        // 30 makes thresholds relative to 30000 ms instead of the full video.
        long durationForItemPosition;
        if (mVideoEntity != null && mVideoEntity.status == 1) {
            durationForItemPosition = mVideoEntity.freeLong * 1000;
        } else {
            durationForItemPosition = duration;
        }

        if (mVideoEntity != null && mVideoEntity.status != -1) {
            if (!PlaybackPolicy.isProgressReached(durationForItemPosition, currentPosition)) {
                mVideoEntity.isHandleRecommend = false;
            }
        }

        if (mVideoEntity != null && !fromUser
                && mVideoEntity.status != -1
                && !mVideoEntity.isHandleRecommend
                && AutoPlayHelper.isAutoPlay()
                && (mType == 0 || mType == 1)
                && PlaybackPolicy.isProgressReached(durationForItemPosition, currentPosition)) {
            // 青少年模式下不需要推荐
            if (!YoungModeManager.getInstance().isYoungMode()) {
                // Set before posting so the item-position event fires once per pass over the
                // threshold; the reset above re-arms it after a seek back.
                mVideoEntity.isHandleRecommend = true;
                postItemPositionEvent();
            }
        }

        if (mVideoEntity != null) {
            // isShortRecLong marks that the short-to-long check has run for this entity, so it
            // runs at most once until that flag is cleared.
            if (progress > 0 && !mVideoEntity.isShortRecLong) {
                if (mVideoEntity.mShortToLongEntity == null || !mVideoEntity.mShortToLongEntity.fromFeedInterface) {
                    if (mVideoEntity.mExcellentInfo != null || !"1".equals(mVideoEntity.isPayColumn)) {
                        ShortToLongController.getInstance().checkShortToLong(mVideoEntity, isPortraitMode);
                        mVideoEntity.isShortRecLong = true;
                    }
                }
            }
        }

        // hasRecContent is set right after the request is issued, so the recommendation is
        // requested once per entity whether or not the callback ever arrives.
        if (mVideoEntity != null && mVideoEntity.mShortToLongEntity != null && progress > percentToProgress(mVideoEntity.mShortToLongEntity.showTime)
                && !mVideoEntity.mShortToLongEntity.hasRecContent && !mVideoEntity.mShortToLongEntity.fromFeedInterface) {
            ShortToLongController.getInstance().requestRecommendContent(mVideoEntity, new ShortToLongController.ShortToLongCallBack() {
                @Override
                public void onShortRecResult(VideoEntity entity) {
                    // When the recommendation arrives, the short-to-long panel shows it if the
                    // view still may.
                    if (shortToLongView != null && entity != null && mVideoEntity != null
                            && shouldShowShortToLong(isFullscreen(), isClarityPopupShowing(), mVideoEntity)) {
                        shortToLongView.setVisibility(VISIBLE, mVideoEntity, isFullscreen(), isClarityPopupShowing());
                    }


                }
            });
            mVideoEntity.mShortToLongEntity.hasRecContent = true;

        }

        reportPlayProgress(fromUser, duration, currentPosition);
        if (!isFeedLayout()) {
            adController.checkAdLoadTrigger(fromUser, currentPosition, duration);
        }

        if (fromUser) {
            // During a drag only the time label is updated; the position listener is told about
            // playback ticks only.
            int dragPosition = (int) ((float) progress / getProgressBarMaxRange() * duration);
            if (currentTimeText != null) {
                currentTimeText.setText(TimeUtils.formatDurationMs(dragPosition));
            }
        } else {
            if (positionUpdateListener != null) {
                positionUpdateListener.onProgressUpdate(currentPosition, duration);
            }
        }

        CommonUtil.videoPlayTimeCallBack(true, mVideoEntity, currentPosition, isPortraitMode);

        updateAdPosition(duration, currentPosition);
        // While the user drags the seek bar, the attached swipe layout is told it cannot swipe;
        // nothing in this method turns swiping back on.
        if (fromUser) {
            SwipeLayout splitLayout = swipeLayout;
            if (splitLayout != null) {
                splitLayout.setCanSwipe(false);
            }
        }
        // Equivalent to: big-screen mode is off, or the player is in portrait mode.
        if (!IndexImmersiveMode.isBigScreenEnabled() || IndexImmersiveMode.isBigScreenEnabled() && isPortraitMode) {
            adController.checkEgoodsAdShow(currentPosition, isFullscreen, isPortraitMode);
        }

        if (isFullscreenAllowed() && isPlayStateOne() && !isAdControllerReady()
                && EntityChecks.hasFaceMode(mVideoEntity) && EntityChecks.hasShortVideoData(mVideoEntity)) {
            autoEnterFullscreen();
        }

        if (!isFullscreen() && progress > 0) {
            if (canShowExcellentTip()) {
                showExcellentTip();
            } else {
                hideExcellentTip();
            }

        } else {
            hideExcellentTip();
        }

        updateSeekProgress(progress, getProgressBarMaxRange());

        maybeShowFullscreenGuide(progress);

        maybeShowLikeGuide(currentPosition);
    }

    private void maybeShowLikeGuide(long currentPosition) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeJ(65662, this, currentPosition);
            if (intercept != null) {
                return;
            }
        }
        if (!PrefsCache.getBoolean("sp_immersive", "like_guide_switch", false)) {
            return;
        }

        if (!VideoTypeUtils.isNormalVideo(mVideoEntity) || VideoTypeUtils.isAdVideo(mVideoEntity)) {
            return;
        }

        // Stops when the stored like_guide_is_valid flag is set.
        if (isLikeGuideValid()) {
            return;
        }

        //是否超过最大呈现次数
        int maxShowCount = PrefsCache.getInt("sp_immersive", "like_guide_max_show_count", 3);
        int shownCount = PrefsCache.getInt("sp_immersive", "like_guide_total_showed_count", 0);
        if (shownCount >= maxShowCount) {
            return;
        }

        // 是否播放时间不对
        int showGuideFromTime = PrefsCache.getInt("sp_immersive", "like_guide_video_played_time", 4);
        // Whole seconds, truncated: 4999 ms gives 4.
        int currentSecondPosition = (int) (currentPosition / 1000);
        if (currentSecondPosition > showGuideFromTime) {
            return;
        }

        // 是否已经超过了该天的呈现限制
        if (isLikeGuideLimitedToday()) {
            return;
        }

        // 是否为空
        if (mVideoEntity == null) {
            return;
        }

        // Skips entries whose itemPosition is below the configured count (default 5).
        int videoPosition = PrefsCache.getInt("sp_immersive", "like_guide_video_played_count", 5);
        if (mVideoEntity.itemPosition < videoPosition) {
            return;
        }

        // Shows only during the exact second equal to the configured start time (default 4); the
        // GONE check keeps repeated progress ticks within that second from restarting it.
        if (currentSecondPosition == showGuideFromTime) {
            if (guideLottieView.getVisibility() == View.GONE) {
                int repeatCount = PrefsCache.getInt("sp_immersive", "like_guide_single_loop_show_count", 3);
                // Lottie's repeat count is extra plays, so a configured total of 3 plays becomes 2
                // repeats; 0 or less still plays once.
                int realRepeatCount = Math.max(repeatCount - 1, 0);
                guideLottieView.setVisibility(View.VISIBLE);
                guideLottieView.setRepeatCount(realRepeatCount);
                guideLottieView.playAnimation();
                guideLottieView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        guideLottieView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // Counted when the animation starts, not when it finishes.
                recordLikeGuideShown(shownCount);
            }
        }
    }


    private boolean isLikeGuideValid() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(65639, this);
            if (intercept != null) {
                return intercept.booleanValue;
            }
        }
        return PrefsCache.getBoolean("sp_immersive", "like_guide_is_valid", false);
    }

    private void recordLikeGuideShown(int shownCount) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeI(65733, this, shownCount);
            if (intercept != null) {
                return;
            }
        }
        PrefsCache.putInt("sp_immersive", "like_guide_total_showed_count", shownCount + 1);
        saveLikeGuideDayRecord();
    }

    /**
     * The limit window is 24 hours from the last recorded show, not a calendar day; an older
     * record is cleared and counting restarts. An unparsable record counts as not limited.
     */
    private boolean isLikeGuideLimitedToday() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(65640, this);
            if (intercept != null) {
                return intercept.booleanValue;
            }
        }
        String perDayShowRecord = PrefsCache.getString("sp_immersive", "like_guide_per_day_show_record", "");
        if (TextUtils.isEmpty(perDayShowRecord)) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(perDayShowRecord);
            long beforeDayShowTime = jsonObject.optLong("like_guide_before_day_show_time");
            int beforeDayShowCount = jsonObject.optInt("like_guide_before_day_show_count");

            //是否过期了，需要重新计数
            if (System.currentTimeMillis() - beforeDayShowTime > (24 * 60 * 60 * 1000)) {
                PrefsCache.putString("sp_immersive", "like_guide_per_day_show_record", "");
                return false;
            }

            //是否达到了当天呈现限制
            int perDayMaxShowCount = PrefsCache.getInt("sp_immersive", "like_guide_per_day_max_show_count", 1);
            if (beforeDayShowCount >= perDayMaxShowCount) {
                return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Every show rewrites the timestamp, so the 24-hour window restarts from the latest show; with
     * the default daily maximum of 1, the next show needs 24 hours after the last one.
     */
    private void saveLikeGuideDayRecord() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(65641, this);
            if (intercept != null) {
                return;
            }
        }
        String perDayShowRecord = PrefsCache.getString("sp_immersive", "like_guide_per_day_show_record", "");
        try {
            if (TextUtils.isEmpty(perDayShowRecord)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("like_guide_before_day_show_time", System.currentTimeMillis());
                jsonObject.put("like_guide_before_day_show_count", 1);
                PrefsCache.putString("sp_immersive", "like_guide_per_day_show_record", jsonObject.toString());
            } else {
                JSONObject jsonObject = new JSONObject(perDayShowRecord);
                int beforeDayShowCount = jsonObject.optInt("like_guide_before_day_show_count");
                jsonObject.put("like_guide_before_day_show_time", System.currentTimeMillis());
                jsonObject.put("like_guide_before_day_show_count", beforeDayShowCount + 1);
                PrefsCache.putString("sp_immersive", "like_guide_per_day_show_record", jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The guide shows once per entity while progress is inside the configured range; leaving the
     * range at any progress above zero clears mPermanentState so it can show again.
     */
    private void maybeShowFullscreenGuide(int progress) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeI(65734, this, progress);
            if (intercept != null) {
                return;
            }
        }
        if (isFullscreen()) {
            return;
        }

        if (VideoTypeUtils.isLiveType(mVideoEntity)) {
            return;
        }

        if (VideoTypeUtils.isFeedSmallVideo(mVideoEntity) &&
                IndexImmersiveMode.isBigScreenEnabled()) {
            return;
        }

        if (VideoTypeUtils.isAvailable(mVideoEntity)) {
            return;
        }

        if (FullScreenButtonConfig.getInstance().isPermanent()) {
            return;
        }

        if (FullScreenButtonConfig.getInstance().isPercentInRange(progress)) {
            if (bottomGuideView != null && bottomContainer2 != null) {
                // No guide while the bottom controls are visible, so the two do not overlap.
                if (bottomContainer2.getVisibility() == View.VISIBLE) {
                    return;
                }

                if (!isAnimationHidden() && !mVideoEntity.mPermanentState) {
                    bottomGuideView.setVisibility(View.VISIBLE);
                    mVideoEntity.mPermanentState = true;
                    // getStayTime is in seconds, e.g. 3 hides the guide after 3000 ms.
                    mHandler.postDelayed(hideControllerTask, FullScreenButtonConfig
                            .getInstance().getStayTime() * 1000);
                    FullscreenStatistics.logFullscreenIconDisplay(mVideoEntity);
                }
            }

            return;
        }

        if (progress > 0) {
            mVideoEntity.mPermanentState = false;
        }
    }

    @Override
    public void onVideoStart() {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeV(1048776, this);
            if (intercept != null) {
                return;
            }
        }
        super.onVideoStart();
        // Any open fullscreen comment dialog is closed when playback starts; the state-loss
        // variant allows this after the host state has been saved.
        if (this.commentDialog != null && this.commentDialog.isShow()) {
            this.commentDialog.dismissAllowingStateLoss();
        }
        hideCover();
    }

    private void reportPlayProgress(boolean fromUser, long duration, long currentPosition) {
        Interceptable interceptor = $ic;
        if (interceptor != null) {
            InterceptResult intercept = interceptor.invokeCommon(65570, this, new Object[]{Boolean.valueOf(fromUser), Long.valueOf(duration), Long.valueOf(currentPosition)});
            if (intercept != null) {
                return;
            }
        }

        if (mVideoEntity == null) {
            return;
        }


        // 青少年模式下不需要推荐
        if (YoungModeManager.getInstance().isYoungMode()) {
            return;
        }

        if (PlaybackPolicy.isPlayEndRecommendMode()) {
            return;
        }

        // Posts type 13006 on each tick in the last 4000 ms of playback when there is at most one
        // serial item and no pop is shown; type 13008 on each tick at or past the end.
        long leftTime = duration - currentPosition;
        // A user drag never triggers the near-end event.
        if (!fromUser && duration - currentPosition > 0) {
            if (getConrolerSerialSwitcher() == null || getConrolerSerialSwitcher() != null &&
                    getConrolerSerialSwitcher().getSize() <= 1) {
                if (leftTime <= 4000 && !mVideoEntity.isShowPop) {
                    EventBus.getDefault().post(new TabParamBuilder().setObj(true).setType(13006));
                }
            }
        }

        if (duration - currentPosition <= 0) {
            EventBus.getDefault().post(new TabParamBuilder().setObj(false).setType(13008));
        }
    }

    public LottieComposition currentComposition2;
    public HkBaseVideoView.ClickJumpHandler interceptListener;



    /**
     * Shows the auto-play pop tip only in play-end recommend mode, when both times are positive
     * and PlaybackPolicy reports the position as near the end. The tip stays up for the remaining
     * time, capped at 3000 ms. For example, autoCountdown 10000 and position 8500 give 1500 ms,
     * while position 2000 gives 8000, capped to 3000.
     */
    public void showCountdownTip(long autoCountdown, long position, boolean nearEndFlag, boolean playEnd) {
        if (PlaybackPolicy.isPlayEndRecommendMode() && autoCountdown > 0 && position > 0
                && PlaybackPolicy.isNearEnd(autoCountdown, position, nearEndFlag)) {
            if (nearListener != null) {
                nearListener.checkNext(this);
            }
            long delta = autoCountdown - position;
            if (delta > 3000) {
                delta = 3000;
            }
            showPopTip(playEnd, delta);
        }
    }

    public boolean isAutoPlayAllowed2() {
        return !isFullscreen()
                && !VideoPlayerUtils.isSmallPlayerShowing()
                && AutoPlaySwitch.isAutoPlayAllowed()
                && !AutoPlayHelper.isAutoPlay();
    }

    /**
     * hasShow is set before the tip appears, so it shows at most once per entity. It is also
     * skipped while the tip is visible or while a 106 hide is still pending.
     */
    private void showExcellentTip() {
        if (mVideoEntity != null
                && mVideoEntity.mExcellentInfo != null
                && bottomRightTipText != null) {
            String text = mVideoEntity.mExcellentInfo.mBeginTip;
            boolean star = mVideoEntity.mExcellentInfo.canShowTip;

            if (!isFullscreen()
                    && !VideoPlayerUtils.isSmallPlayerShowing()
                    && !mVideoEntity.mExcellentInfo.hasShow
                    && bottomRightTipText.getVisibility() != View.VISIBLE
                    && !mHandler.hasMessages(106)
                    && star) {

                KPILog.sendCommonPackLog("display", "jingcai_album_toast", "detail", "", null);
                ExcellentInfoHelper.playingVid = mVideoEntity.vid;
                mVideoEntity.mExcellentInfo.hasShow = true;
                bottomRightTipText.setText(text);
                bottomRightTipText.setVisibility(View.VISIBLE);
                resetBottomRightTip();
                // message 106 hides the excellent tip again
                mHandler.sendEmptyMessageDelayed(106, 3000L);
            }
        }
    }

    private void hideExcellentTip(){

        // Cancelling first keeps a stale hide from firing later. When the tip is already gone,
        // this call only removes the message.
        mHandler.removeMessages(106);

        if (bottomRightTipText != null) {
            if (bottomRightTipText.getVisibility() == View.VISIBLE) {
                bottomRightTipText.setText("");
                bottomRightTipText.setVisibility(View.GONE);
                resetViewTranslation(bottomRightTipText);
            }
        }
    }

    /**
     * delta doubles as the hide delay, so it must be positive. isShowPop limits the tip to once
     * per entity, and young mode suppresses it.
     */
    private void showPopTip(boolean playEnd, long delta) {
        String text = PlaybackPolicy.getTipText(playEnd);
        if (mVideoEntity != null
                && !YoungModeManager.getInstance().isYoungMode()
                && delta > 0
                && !TextUtils.isEmpty(text)
                && isAutoPlayAllowed2()
                && !mVideoEntity.isShowPop) {
            if (bottomTipText != null
                    && bottomTipText.getVisibility() != View.VISIBLE
                    && !mHandler.hasMessages(105)) {
                // Set before showing so repeated countdown ticks cannot show the tip again.
                mVideoEntity.isShowPop = true;
                bottomTipText.setText(text);
                bottomTipText.setVisibility(View.VISIBLE);
                translateBottomTip();
                PlaybackPolicy.sendToastLog(playEnd, mVideoEntity.contentTag);
                // message 105 hides the pop tip again
                mHandler.sendEmptyMessageDelayed(105, delta);
            }
        }
    }

    private void hidePopTip() {
        mHandler.removeMessages(105);
        if (bottomTipText != null) {
            if (bottomTipText.getVisibility() == View.VISIBLE) {
                bottomTipText.setText("");
                bottomTipText.setVisibility(View.GONE);
                resetViewTranslation(bottomTipText);
            }
        }
    }

    private void postItemPositionEvent() {
        if (mVideoEntity == null) {
            return;
        }

        EventBus.getDefault().post(new TabParamBuilder()
                .setType(10133)
                .setObj(mVideoEntity.itemPosition)
                .setObj1(mVideoEntity));
    }

    private void postPositionEvent() {
        if (mVideoEntity == null) {
            return;
        }

        EventBus.getDefault().post(new TabParamBuilder()
                .setType(10022)
                .setObj(mVideoEntity.itemPosition)
                .setObj1(mVideoEntity));
    }

    private void postPlayStateEvent(int state) {
        if (mVideoEntity == null) {
            return;
        }

        // The state is stored on the entity before posting, so subscribers read it from obj1.
        mVideoEntity.mCurrentPlayState = state;

        EventBus.getDefault().post(new TabParamBuilder()
                .setType(10028)
                .setObj(mVideoEntity.itemPosition)
                .setObj1(mVideoEntity));
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        if (isFrontAdInteractive()) {
            return;
        }

        HkVideoView.isTrackingSeekBar = true;
        autoPlayPending = false;
        cancelHideControls();
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Target position in ms, from the progress fraction times the duration. For example,
        // progress 500 of max 1000 on a 60000 ms video gives 30000. The float cast keeps the
        // division from truncating to 0. mVideoEntity is dereferenced below without a null check.
        int moveTo = (int) ((float) bar.getProgress() / getProgressBarMaxRange() * getDuration());
        // Within a status 1 video, a seek at or past freeLong seconds (times 1000 for ms) ends
        // playback instead of seeking. This runs before the front-ad check. isTrackingSeekBar is
        // cleared here because the reset further down is skipped.
        if (mVideoEntity.status == 1
                && freeLimitListener != null
                && moveTo >= mVideoEntity.freeLong * 1000) {
            release();
            freeLimitListener.onBrightnessStep(moveTo);
            setVideoComplete();
            HkVideoView.isTrackingSeekBar = false;
            return;
        }

        if (isFrontAdInteractive()) {
            return;
        }

        if (mVideoEntity.status == -1 && isFullscreen()) {
            checkContinualAutoplay(moveTo);
        }
        HkVideoView.isTrackingSeekBar = false;
        autoPlayPending = true;
        showControls();
        // seekTo gets the raw bar progress. The barrage controller gets milliseconds, computed
        // like moveTo, and only when neither the max range nor the duration is 0.
        seekTo(bar.getProgress());
        if (barrageController != null && getProgressBarMaxRange() != 0 && getDuration() != 0) {
            long msec = (long) ((float) bar.getProgress() / getProgressBarMaxRange() * getDuration());
            barrageController.onSeek(msec);
        }
        if (controller != null && isNormalVideo()) {
            controller.showTip();
        }
        if (controlListener != null) {
            controlListener.onResumeFrame();
        }
        if (getGlobalPlayState() == 5) {
            setGlobalPlayState(2);
            refresh();
        }

        String ext = "";
        if (isFullscreen()) {
            ext = "full_progress_bar";
        } else {
            ext = "half_progress_bar";
        }
        KPILog.sendClickLog(ext, "", mVideoEntity.videoStatisticsEntity.tab, mVideoEntity.contentTag);
    }

    /**
     * Marks the entity complete and resets the saved progress for its url to 0, so the next open
     * starts from the beginning.
     */
    public void setVideoComplete() {
        mVideoEntity.isPlayCompletion = true;
        mVideoEntity.isAutoPlayCompletion = true;
        setStateAndUi(0);
        HistoryStore.getInstance(Application.get()).putRecentProgress(mVideoEntity.url, 0L);
    }

    /**
     * An orientation of -1 is ignored, and a series of early returns blocks rotation handling
     * while ads, red-packet rain, feed small videos, auto-play live, an intercepting listener or
     * the after-play mask are active. In window mode, landscape with auto-rotate enables
     * fullscreen. Play states 5, 6, 0 and 1 block this only while this view is the current serial
     * playable and no front ad shows.
     */
    @Override
    public void onAdStateChanged(int orientation) {
        if (orientation == -1) {
            return;
        }

        if(RedPacketRainManager.sRunning) {
            return;
        }
        if(getVideoAd()&&getRealAdVideoViewManager()!=null&&(getUiType()==0||getRealAdVideoViewManager().isPlayingAd())){
            return;
        }
        if(isFullScreenAd()){
            return;
        }

        if ((orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                && isFullscreenAllowed() && isAdFlagD()) {
            return;
        }

        if (isSpecialVideo() || isShortVideo()) {
            return;
        }

        if (!isFullscreen() && interceptListener != null && mType == 0 && interceptListener.onResult(false)) {
            return;
        }

        if (playAfterMaskController != null && playAfterMaskController.isShowing()) {
            return;
        }

        if (!isFullscreen) {
            int globalPlayState = getGlobalPlayState();
            if (OrientationManager.isAutoRotateEnabled(getContext())
                    && (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                    && (globalPlayState != 5 && globalPlayState != 6
                    && globalPlayState != 0 && globalPlayState != 1
                    || getCurrentSerialAble() != this || isFrontAdShowing())) {
                enterFullscreen(0);
            }
        } else {
            // In fullscreen, an orientation lock stops all rotation unless landScreen is set.
            if (!landScreen && VideoLayoutHelper.isOrientationLocked()) {
                return;
            }
            if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    && orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        && OrientationManager.isAutoRotateEnabled(getContext())) {
                    switchToWindowMode(true, 0);
                }
            } else if (mContext instanceof Activity) {
                // A translucent activity may throw when it requests a fixed orientation, so the
                // activity is made opaque first, and any throwable from the request is swallowed.
                ScreenOrientationCompat.convertFromTranslucent((Activity) mContext);
                try {
                    ((Activity) mContext).setRequestedOrientation(orientation);
                } catch (Throwable e) {
                }
            }
        }

        // Runs after every orientation event that passes the early returns, even when no mode
        // change happened.
        if (bottomBarController != null) {
            bottomBarController.refreshAdVisibility(coverImageView, isFullscreen(), mVideoEntity);
        }
        updateOrientationState();
        if(smileDetector != null) {
            smileDetector.setOrientation(orientation);
        }
    }

    public boolean isSpecialVideo() {
        return VideoTypeUtils.isFeedSmallVideo(mVideoEntity);
    }

    public boolean isShortVideo() {
        return VideoTypeUtils.isAutoPlayLive(mVideoEntity);
    }

    /**
     * Picks the animation by the player mute state. It does not restart when that composition is
     * already set and resting at progress 0 or 1. A running animation is cancelled before the new
     * one starts from 0.
     */
    private void updateMuteAnimation() {
        final LottieComposition composition;
        if (HkVideoManager.getInstance().isPlayerMute()) {
            composition = muteComposition;
        } else {
            composition = unmuteComposition;
        }

        if (composition == null) {
            return;
        }

        if (bottomAnimView == null) {
            return;
        }

        if (currentComposition2 == composition &&
                (bottomAnimView.getProgress() == 0.0f || bottomAnimView.getProgress() == 1.0f)) {
            return;
        }
        currentComposition2 = composition;
        if (bottomAnimView.isAnimating()) {
            bottomAnimView.setProgress(100.0f);
            bottomAnimView.cancelAnimation();

        }
        bottomAnimView.setComposition(composition);
        bottomAnimView.setProgress(0.0f);
        bottomAnimView.playAnimation();

    }

    @Override
    public void onVideoCompletion() {
        if (HkVideoManager.getInstance().isPlayerMute()) {
            updateMuteAnimation();
            if(isPlaybackBlocked()) {
                setRightAnimationVisible(View.VISIBLE);
                if(bottomContainer2!=null && bottomContainer2.getVisibility()!=View.VISIBLE) {
                    translateRightAnimation();
                }
            }

        } else {
            updateMuteAnimation();
            // 如果bottomContainer2没显示，底部的声音按钮隐藏
            if(bottomContainer2!=null && bottomContainer2.getVisibility()!=View.VISIBLE)  {
                if(bottomAnimView != null) {
                    if (bottomAnimView.getVisibility() == View.VISIBLE) {
                        setRightAnimationVisible(View.INVISIBLE);
                    }
                }
            }
            // Unmuting at zero music volume would stay silent, so the volume is raised to half the
            // maximum, using integer division. For example, a maximum of 15 gives 7.
            if (mAudioManager != null && mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
            }


            // equals() matches HkVideoView exactly, so subclasses are excluded.
            if(isFullscreenAllowed() && this.getClass().equals(HkVideoView.class)){
                if(bottomAnimView != null && bottomAnimView.getTag(R.id.tag_temp_location) != null) {
                    setRightAnimationVisible(View.INVISIBLE);
                }

            }
            resetRightAnimation();
        }

        notifyGlobalMute(HkVideoManager.getInstance().isVolumeMuted());

        if(isFrontAdShowing() && frontAdLayout != null) {
            frontAdLayout.updateMuteState(HkVideoManager.getInstance().isVolumeMuted());
        }

    }

    private boolean isWifiConnect() {
        return NetworkMonitor.getInstance().getNetType() == NetType.Wifi;
    }

    /**
     * Returns true to stop playback in two cases: the url is empty (a no-network toast is shown),
     * or there is no network while no ad is playing. Otherwise it returns false. The non-Wi-Fi
     * toast is rationed by counters stored on NetStateHelper.
     */
    @Override
    public boolean isPrepareBlocked() {
        if (TextUtils.isEmpty(mVideoEntity.url)) {
            String msg = mContext.getString(R.string.network_no_connected);
            MToast.showFullScreenToastMessage(mContext, msg, 1);
            return true;
        }

        if (!isAdPlaying && !NetworkMonitor.getInstance().isNetWorkConnected(mContext)) {

            if (bottomContainer != null) {
                bottomContainer.setVisibility(View.VISIBLE);
            }
            if (adLayout != null) {
                adLayout.setVisibility(View.VISIBLE);
            }

            if (loadingAnimation != null) {
                loadingAnimation.cancelAnimation();
                loadingAnimation.setVisibility(View.GONE);
            }

            if(startButtonLayout != null) {
                startButtonLayout.setVisibility(View.GONE);
            }

            return true;
        }

        if (!isAdPlaying && !isWifiConnect() && !PictureInPictureUtils.isInPipMode(mContext)) {
            String dialogText;

            if (AutoPlayHelper.isAutoPlay()
                    && SaveFlowManager.getInstance().getSaveFlowStatus(Application.get())) {
                dialogText = Preference.getNotWifiToastTextAutoPlay();
            } else {
                dialogText = Preference.getNotWifiToastText();
            }

            // NetStateHelper.netType still holds the type from the previous call. The Unknown
            // branch covers the first check, and the Wifi branch covers a switch away from Wi-Fi.
            // Each has its own counter, capped by its own preference limit.
            if (NetStateHelper.netType == NetType.Unknown) {
                if (NetStateHelper.netSpeedKbps < Preference.getNotWifiEntryNum()) {
                    MToast.showFullScreenToastMessage(mContext, dialogText, 1);
                    NetStateHelper.netSpeedKbps++;
                }
            } else if (NetStateHelper.netType == NetType.Wifi) {
                if (NetStateHelper.netSignalLevel < Preference.getNotWifiTurnNum()) {
                    MToast.showFullScreenToastMessage(mContext, dialogText, 1);
                    NetStateHelper.netSignalLevel++;
                }
            }
        }


        // Seeing Wi-Fi while the type is still Unknown sets that counter to its limit, so the
        // first-entry toast is not shown afterwards.
        if (NetStateHelper.netType == NetType.Unknown) {
            if (isWifiConnect()) {
                NetStateHelper.netSpeedKbps = Preference.getNotWifiEntryNum();
            }
        }

        // Stored last so the next call compares against this call's network type.
        NetStateHelper.netType = NetworkMonitor.getInstance().getNetType();
        return false;
    }

    /**
     * This view is active only when the new playable is null or itself. Only in that case are its
     * texts and touch interception restored. The screenshot overlay is hidden either way.
     */
    @Override
    public void onSerialChanged(SerialPlayable playable) {
        super.onSerialChanged(playable);
        refreshControls();
        if (playable != null && playable != this) {
            setSerialActive(false);
        } else {
            setSerialActive(true);
            setUiText(mVideoEntity);
            setTouchInterceptListener((TouchInterceptListener) this);
        }

        if (screenshotController != null) {
            screenshotController.hide();
        }
    }



    /**
     * When $ic is set and its invoke call returns a non-null result, each method below skips its
     * own body. Boolean methods return that result's booleanValue instead.
     */



    public ProgressBar progressBar;
    public boolean isPlaybackStarted2 = false;
    public boolean controllerShowing = false;

    /**
     * Keeps the barrage layer in step with controller visibility. Every show or hide branch in
     * toggleUi calls this right after changing the UI.
     */
    public void notifyControllerVisibility(boolean visible) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048677, this, visible) == null) {
            if (barrageController != null) {
                barrageController.updateVisibility(visible, isFullscreen());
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
        if (isFullscreen) {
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
        if (isFullscreen && mType == 1 && !AutoPlaySwitch.canAutoPlay(isFullscreen(), mType)) {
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


    /** 热修复拦截入口 */



    /** loading 是否处于显示中，用于隐藏时上报 loading 时长 */
    /**
     * This timer drives the 3-second auto-hide of hkMoreTip and is cancelled whenever the tip is
     * hidden.
     */
    public CountDownController countDownTimer = CountDownController.create();

    // ==================== 回调接口 ====================
    /** 布尔值回调 */

    /** 操作回调 */


    /** 视图点击回调 */

    // ==================== 布局组件 ====================

    /**
     * This view is separate from loadingAnimation. The delayed show and hide below drive only this
     * one, while showErrorState stops loadingAnimation directly.
     */
    public View goodsTipGuide;
    public ViewGroup errorContainer;
    public ImageView coverImage;

    public void showErrorState() {
        // When the hotfix interceptor is installed and returns a non-null result, the rest of the
        // method is skipped. The same check opens every method here.
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048840, this) != null) {
            return;
        }
        VideoLog.error("VideoView", "changeUiToError。。。。。");
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
        if (errorContainer != null) {
            errorContainer.setVisibility(View.VISIBLE);
        }
        if (errorText != null) {
            errorText.setVisibility(View.VISIBLE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.cancelAnimation();
            loadingAnimation.setVisibility(View.GONE);
        }
        // The error state hides the top bar, the bottom controls, the play control and the start
        // button, and ends any loading display, including a pending delayed show.
        setTopContainer(View.INVISIBLE);
        setBottomControllerVisible(View.INVISIBLE);
        setPlayControlVisible(View.INVISIBLE);
        setStartButtonVisible(View.GONE);
        setLoadingVisible(false);
        changeLoadingVisibility(0);
        setBottomProgressVisibility(false);
    }

    /** 全屏时显示title3秒提示语 */
    private void updateFullScreenTipText() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65619, this) != null) {
            return;
        }
        if (isFullscreen() && !isPlayerLocked() && !isMoreEntryDisabled()) {
            if (BackgroundPlayConfig.shouldShowFullscreenGuide()) {
                // The guide is marked shown before the view checks below. Moving this line changes
                // whether a guide that could not be displayed still counts as shown.
                BackgroundPlayConfig.markFullscreenGuideShown();
                String tipText = BackgroundPlayConfig.getFullscreenPlayHint();
                if (hkMoreTip != null && fullScreenTitleView != null && fullScreenTitleView.getVisibility() == View.VISIBLE) {
                    // An empty hint keeps the tip's previous text, but the tip is still shown.
                    if (!TextUtils.isEmpty(tipText)) {
                        hkMoreTip.setText(tipText);
                    }
                    setTitleTipVisible(View.VISIBLE);
                }
            }
        }
    }

    private void setTitleTipVisible(int visible) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(65736, this, visible) != null) {
            return;
        }
        // The tip only acts on a real visibility change, so showing an already visible tip does
        // not restart the 3-second timer.
        if (hkMoreTip != null && hkMoreTip.getVisibility() != visible) {
            hkMoreTip.setVisibility(visible);
            if (countDownTimer != null) {
                if (visible == View.VISIBLE) {
                    // It hides itself after 3000 ms, ticking every 1000 ms. The hide goes back
                    // through this method and takes the cancel branch.
                    countDownTimer.start(3000L, 1000L, new CountDownController.TimerCallback() {
                        @Override
                        public void onFinish() {
                            setTitleTipVisible(View.GONE);
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                    });
                } else {
                    countDownTimer.cancel();
                }
            }
        }
    }

    /**
     * 设置标题栏控件的可见性变化
     *
     * @param visible 可见性值
     */
    public void setFullScreenTitleVisible(int visible) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(65723, this, visible) != null) {
            return;
        }
        // Nothing happens unless visibility actually changes.
        if (fullScreenTitleView != null && fullScreenTitleView.getVisibility() != visible) {
            fullScreenTitleView.setVisibility(visible);
            // When fullscreen is not allowed, only the title tip is hidden, and the title view
            // gets no animation.
            if (isFullscreenAllowed()) {
                if (visible == View.VISIBLE) {
                    applyViewState(fullScreenTitleView, true);
                    // In landscape, the more entry and the one-time tip may appear. In portrait,
                    // both are hidden.
                    if (getLandScreen()) {
                        if (!isMoreEntryDisabled()) {
                            fullScreenTitleView.setMoreVisibility(View.VISIBLE);
                        }
                        updateFullScreenTipText();
                    } else {
                        fullScreenTitleView.setMoreVisibility(View.GONE);
                        setTitleTipVisible(View.GONE);
                    }
                } else {
                    hideViewWithAnimation(fullScreenTitleView);
                }
            } else {
                setTitleTipVisible(View.GONE);
            }
        }
    }

    private void setBottomContainerVisible(int visible) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(65724, this, visible) != null) {
            return;
        }
        int visibility = visible;
        if (visibility == View.VISIBLE) {
            VideoLog.error("VideoView", "changeBottomContainerVisible。。。。。 true");
        } else {
            VideoLog.error("VideoView", "changeBottomContainerVisible。。。。。 false");
        }
        // The payment banner is offset only while the bottom bar is shown, with a different offset
        // when fullscreen is allowed. Hiding the bar always resets it.
        if (visibility == View.VISIBLE) {
            if (isFullscreenAllowed()) {
                translatePaymentBanner(81);
            } else {
                translatePaymentBanner(30);
            }
        } else {
            resetPaymentBanner();
        }

        if (bottomContainer != null) {
            bottomContainer.setVisibility(visibility);

            if (bottomGuideView != null) {
                // The guide animation never shows in fullscreen or when animations are hidden,
                // whatever the bar's visibility.
                bottomGuideView.setVisibility((isAnimationHidden() || isFullscreen()) ? View.GONE : visibility);
            }

            // Hidden animations give the bar a transparent background instead of the gradient.
            if(isAnimationHidden()){
                bottomContainer.setBackgroundColor(0);
            }else {
                Drawable shape = getContext().getResources().getDrawable(R.drawable.video_shape_gradient_bottom);
                bottomContainer.setBackground(shape);
            }
            if (isFullscreenAllowed()) {
                VideoLog.error("VideoView", "changeBottomContainerVisible。。。。。 visibility = " + (visibility == View.VISIBLE));
                if (visibility == View.VISIBLE) {
                    applyViewState(bottomContainer, false);
                } else {
                    hideViewWithAnimation(bottomContainer);
                }
                updateGoodsTip(visibility == View.VISIBLE);
                adjustShortToLongPosition();
                adjustGoodsTipPosition();
            }
            // This reads the bar's real visibility after the set above. The bottom tip is raised
            // 33dp only while the bar shows, and its offset is cleared when the bar is hidden.
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                translateBottomTip();
                syncBottomContainerVisibility(View.VISIBLE);
            } else {
                resetViewTranslation(bottomTipText);
                syncBottomContainerVisibility(View.GONE);
            }
        }
    }

    /** 更新全屏下的商品入口及商品引导提示 */
    private void updateGoodsTip(boolean show) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(65708, this, show) != null) {
            return;
        }
        // Seek bar points are refreshed on every call, even for videos without goods.
        FullScreenHelper.updateSeekBarPoints(progressSeekBar, mVideoEntity, getDuration(),
                getProgressBarMaxRange());
        // Without goods, both the entry and its guide are hidden, whatever show asks for.
        if (!EntityChecks.hasGoods(mVideoEntity)) {
            if (goodsTipGuide != null) {
                goodsTipGuide.setVisibility(View.GONE);
            }
            if (fullBuyView != null) {
                fullBuyView.setVisibility(View.GONE);
            }
            return;
        }
        if (fullBuyView == null) {
            return;
        }
        // Work happens only when the entry turns visible, so the entry-show log fires once per
        // appearance. Calling with show while the entry is already visible does nothing.
        if (show && fullBuyView.getVisibility() != View.VISIBLE) {
            fullBuyView.setVisibility(View.VISIBLE);
            ShortLongKpiLogger.logGoodsEntryShow(mLogSource);
            if (EntityChecks.hasGoodsCard(mVideoEntity) && EntityChecks.hasGoods(mVideoEntity)) {
                showGoodsCard();
            }
            // The guide is inflated at most once per view. After that, the same view is only made
            // visible again.
            if (goodsTipGuide == null && FullScreenHelper.shouldShowGoodsGuide() && !isPlayerLocked()) {
                FullScreenHelper.markGoodsGuideShown();
                goodsTipGuide = LayoutInflater.from(getContext()).inflate(R.layout.item_goods_tip, null);
                addView(goodsTipGuide);
                // Posting waits for layout, because the guide's height is still 0 right after
                // addView. The guide is placed directly above the entry; for example, an entry y
                // of 600 and a guide height of 80 give 520.
                fullBuyView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 引导提示放在商品入口上方
                        if (goodsTipGuide != null && fullBuyView != null) {
                            goodsTipGuide.setX(fullBuyView.getX());
                            goodsTipGuide.setY(fullBuyView.getY() - goodsTipGuide.getHeight());
                        }
                    }
                });
            } else if (goodsTipGuide != null) {
                goodsTipGuide.setVisibility(View.VISIBLE);
            }
        } else if (!show) {
            fullBuyView.setVisibility(View.GONE);
            if (goodsTipGuide != null) {
                goodsTipGuide.setVisibility(View.GONE);
            }
        }
    }

    public void setPlayControlVisible(int visible) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048714, this, visible) != null) {
            return;
        }
        if (bottomAnimView == null) {
            return;
        }
        int oldVisibility = bottomAnimView.getVisibility();
        if (visible == View.VISIBLE && isFullscreenAllowed()) {
            // A temp-location tag means the view is still shifted, so its state is reapplied. A
            // hidden view coming back is also reapplied, unless the player is muted.
            if (bottomAnimView.getTag(R.id.tag_temp_location) != null
                    || oldVisibility != View.VISIBLE && !HkVideoManager.getInstance().isPlayerMute()) {
                applyViewState(bottomAnimView, false);
            }
            resetRightAnimation();
        }
        // When keepBottomAnimVisible holds, a hide request becomes VISIBLE. If the view was
        // already showing, it is shifted by 44dp instead of hidden.
        if (visible != View.VISIBLE && keepBottomAnimVisible()) {
            if (oldVisibility == View.VISIBLE) {
                translateRightAnimation();
            }
            visible = View.VISIBLE;
        }
        // This check runs last, so back-play mode, the FlagHolder flag or hidden animations force
        // GONE over every earlier decision, including the keep-visible override.
        if (HkVideoView.isBackPlayMode() || FlagHolder.getInstance().isEnabled() || isAnimationHidden()) {
            visible = View.GONE;
        }
        bottomAnimView.setVisibility(visible);
        // The mute button show is logged only on a transition from not visible to visible. Here
        // mVideoEntity and its videoStatisticsEntity must be non-null.
        if (oldVisibility != View.VISIBLE && visible == View.VISIBLE) {
            PlayerKpiReporter.logMuteButtonShow(HkVideoManager.getInstance().isPlayerMute(),
                    mVideoEntity.videoStatisticsEntity.tab, mVideoEntity.contentTag);
        }
        if (nextTipController != null) {
            nextTipController.refreshTipLayout();
        }
    }

    // ======================================================================
    // ==================== 控件显隐 / 滚动 ＆ 进度条拖动 ====================
    // ======================================================================

    protected void adjustShortToLongPosition(){
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65620, this) != null) {
            return;
        }
        // With the bar visible, the stored temp location is cleared. Otherwise the view gets a
        // 44dp x shift when recommendations are enabled (0 when they are not), plus the shared
        // bottom-tip y offset.
        if (bottomContainer != null && shortToLongView != null) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                ViewTranslationUtils.resetTempLocationX(shortToLongView);
                ViewTranslationUtils.resetTempLocationY(shortToLongView);
            } else {
                FullscreenConfig config = FullscreenConfig.getInstance();
                boolean showRecommend = config.isRecommendEnabled();
                int translationX = showRecommend ? 44 : 0;
                ViewTranslationUtils.setTempLocationX(shortToLongView, DensityUtils.dip2px(mContext,translationX));
                ViewTranslationUtils.setTempLocationY(shortToLongView,
                        VideoPlayerUtils.getDimenPixelOffset(mContext, R.dimen.video_right_bottom_tip_y));
            }
        }
    }

    protected void adjustGoodsTipPosition(){
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65621, this) != null) {
            return;
        }
        // Uses the same positioning rule as adjustShortToLongPosition, applied to the goods tip.
        if (bottomContainer != null && goodsTipView != null) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                ViewTranslationUtils.resetTempLocationX(goodsTipView);
                ViewTranslationUtils.resetTempLocationY(goodsTipView);
            } else {
                FullscreenConfig config = FullscreenConfig.getInstance();
                boolean showRecommend = config.isRecommendEnabled();
                int translationX = showRecommend ? 44 : 0;
                ViewTranslationUtils.setTempLocationX(goodsTipView, DensityUtils.dip2px(mContext,translationX));
                ViewTranslationUtils.setTempLocationY(goodsTipView,
                        VideoPlayerUtils.getDimenPixelOffset(mContext, R.dimen.video_right_bottom_tip_y));
            }
        }
    }

    public void translateRightAnimation() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048603, this) != null) {
            return;
        }
        // A positive 44dp moves the view down, and only when fullscreen is allowed.
        if (isFullscreenAllowed()) {
            int translationY = DisplayUtils.dip2px(mContext, 44.0f);
            translateViewY(bottomAnimView, translationY);
        }
    }

    public void resetRightAnimation() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048626, this) != null) {
            return;
        }
        resetViewTranslation(bottomAnimView);
    }

    public void translateBottomRightTip() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048627, this) != null) {
            return;
        }
        // A negative 33dp raises the tip. This has no effect if the tip is already offset.
        int translationY = -DisplayUtils.dip2pix(mContext, 33);
        if (bottomRightTipText != null) {
            translateViewY(bottomRightTipText, translationY);
        }
    }

    public void resetBottomRightTip() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048628, this) != null) {
            return;
        }
        if (bottomRightTipText != null) {
            resetViewTranslation(bottomRightTipText);
        }
    }

    public void translateBottomTip() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048629, this) != null) {
            return;
        }
        if (bottomTipText != null && bottomTipText.getVisibility() == View.VISIBLE) {
            // 只有当底部控制栏可见时，才上移
            if (bottomContainer != null && bottomContainer.getVisibility() == View.VISIBLE) {
                int translationY = -DisplayUtils.dip2pix(mContext, 33);
                translateViewY(bottomTipText, translationY);
            }
        }
    }

    /**
     * The R.id.tag_temp_location tag marks a view as already offset and stores that offset as an
     * Integer. While the tag is set, later calls do nothing, even with a different translationY.
     * Only resetViewTranslation clears the tag.
     */
    public void translateViewY(View targetView, int translationY) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLI(1048679, this, targetView, translationY) != null) {
            return;
        }
        if (targetView == null) {
            return;
        }
        Object tag = targetView.getTag(R.id.tag_temp_location);
        if (tag != null) {
            // 已经在偏移状态，不重复偏移
            return;
        }
        targetView.clearAnimation();
        targetView.setTranslationY(translationY);
        targetView.setTag(R.id.tag_temp_location, translationY);
    }

    /**
     * 恢复指定视图的位置偏移：清除 {@code R.id.tag_temp_location} tag 并将 translationY 置 0。
     *
     * @param targetView 需要恢复的视图，为 null 时直接返回；若 tag 为 null，说明视图处于初始状态，无需处理
     */
    public void resetViewTranslation(View targetView) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048579, this, targetView) != null) {
            return;
        }
        if (targetView == null) {
            return;
        }
        Object tag = targetView.getTag(R.id.tag_temp_location);
        if (tag != null) {
            // The cast requires the tag to be an Integer, which translateViewY always stores.
            int translationY = (Integer) tag;
            targetView.setTag(R.id.tag_temp_location, null);
            targetView.setTranslationY(0.0f);
        }
    }

    private boolean isPlayerMuteInVideoView(){
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // For boolean methods, the interceptor's booleanValue replaces the computed result.
            InterceptResult result = interceptable.invokeV(65575, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Uses an exact class match, so subclasses of HkVideoView return false.
        return HkVideoManager.getInstance().isPlayerMute() && getClass().equals(HkVideoView.class) && isFullscreenAllowed();
    }

    public void setTopBarVisible(int visible) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048715, this, visible) != null) {
            return;
        }
        // A shown top bar reports the small-window button only while playing or when the global
        // play state is 5.
        if (visible == View.VISIBLE && (isPlaying() || getGlobalPlayState() == 5)) {
            SmallWindowLogHelper.reportSmallWindowButtonDisplay(mType != 0, mVideoEntity);
        }

        // Showing the top bar does nothing more here. Hiding it also hides the short-to-long view,
        // and in flag or back-play mode it hides the bottom animation too.
        if (visible != View.VISIBLE) {
            hideShortToLongView();
            if (FlagHolder.getInstance().isEnabled() || isBackPlayMode()) {
                if(bottomAnimView != null) {
                    bottomAnimView.setVisibility(visible);
                }
            }
        }
    }

    public void setControlBarVisibility(int visible) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048716, this, visible) != null) {
            return;
        }
        // Show requests are ignored while the small window is showing. Hide requests still apply.
        if (VideoPlayerUtils.isSmallPlayerShowing() && visible == View.VISIBLE) {
            return;
        }
        if (actionContainer != null) {
            actionContainer.setVisibility(visible);
        }
    }

    private void setLoadingVisible(boolean isShow) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(65672, this, isShow) != null) {
            return;
        }
        setLoadingDelayed(isShow, 0);
    }

    /** 主线程延迟显示 loading */
    public Runnable delayedRunnable = new Runnable() {
        @Override
        public void run() {
            // Playing state is checked when the runnable runs, not when it was posted, so a
            // loading show that arrives after playback has started is dropped.
            if (isPlaying()) {
                return;
            }
            if (mLoadingProgressBar != null) {
                mLoadingProgressBar.setVisibility(View.VISIBLE);
                if (!mLoadingProgressBar.isAnimating()) {
                    mLoadingProgressBar.playAnimation();
                }
            }
        }
    };

    /** 显示/隐藏 loading，可选延迟时间（毫秒） */
    private void setLoadingDelayed(boolean visible, int delayMillis) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65667, this, new Object[]{visible, delayMillis}) != null) {
            return;
        }
        // Removing before posting keeps at most one pending show. A delay of 0 still goes through
        // the handler, so the loading view appears on a later main-loop turn, not inside this
        // call.
        if (visible) {
            mHandler.removeCallbacks(delayedRunnable);
            mHandler.postDelayed(delayedRunnable, delayMillis);
            // This records that a show was requested, so the next hide reports a loading duration
            // exactly once.
            autoPlayAllowed = true;
        } else {
            mHandler.removeCallbacks(delayedRunnable);
            if (mLoadingProgressBar != null) {
                mLoadingProgressBar.setVisibility(View.INVISIBLE);
                mLoadingProgressBar.cancelAnimation();
            }
            // Duration is now minus startShowLoading; for example, 5300 - 5000 gives 300 ms.
            // startShowLoading is then zeroed. This hide path dereferences mVideoEntity without a
            // null check.
            if (autoPlayAllowed) {
                KPILog.sendPlayShowLoadingLog(
                        mVideoEntity.vid,
                        mVideoEntity.video_src,
                        System.currentTimeMillis() - mVideoEntity.videoStatisticsEntity.startShowLoading);
            }
            mVideoEntity.videoStatisticsEntity.startShowLoading = 0L;
            autoPlayAllowed = false;
        }
    }

    public void setVideoControlsShown(boolean show) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048689, this, show) != null) {
            return;
        }
        updateControlsVisibility(show, false);
    }

    /**
     * 更新控制栏相关视图的可见状态
     *
     * @param show     是否显示
     * @param animated 是否带动画
     */
    public void updateControlsVisibility(boolean show, boolean animated) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(1048775, this, new Object[]{show, animated}) != null) {
            return;
        }
        // Live, TV-live and fullscreen-ad videos always hide every control, whatever show asks
        // for.
        if (VideoTypeUtils.isLiveType(mVideoEntity) || VideoTypeUtils.isTvLive(mVideoEntity) || isFullScreenAd()) {
            setTopBarVisible(View.GONE);
            setControlsVisible(false);
            setScreenshotVisible(false);
            setLuckySmileVisible(false);
        } else {
            applyControlsVisibility(show, animated);
            setScreenshotVisible(show);
            setLuckySmileVisible(show);
            // The top bar is left untouched when it is disabled or a background ad is active.
            if (!mTopBarDisabled && !isBackgroundAd) {
                if (show && !isAdPlaying && !YoungModeManager.getInstance().isYoungMode()
                        && !VideoPlayerUtils.isSmallPlayerShowing()
                        && !isSpecialVideo()
                        && !isShortVideo()) {
                    setTopBarVisible(View.VISIBLE);
                } else {
                    setTopBarVisible(View.GONE);
                }
            }
        }
    }

    @Override
    public void setSpeedType(int type) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048809, this, type) != null) {
            return;
        }
        setPlaySpeed(type, true, false);
    }

    /** 设置播放倍速，更新内部 speedIndex / mSpeed 并刷新 UI */
    public void setPlaySpeed(int newSpeedIndex, boolean isSet, boolean showTip) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(1048668, this, new Object[]{newSpeedIndex, isSet, showTip}) != null) {
            return;
        }
        // Indexes outside 0..4 fall back to 0, which is normal speed.
        if (newSpeedIndex < 0 || newSpeedIndex > 4) {
            newSpeedIndex = 0;
        }
        // Speed, label and player update only when the index changes. The value is still stored in
        // HkVideoManager on every call.
        if (speedIndex != newSpeedIndex) {
            speedIndex = newSpeedIndex;
            int stringId = R.string.speed_play;
            switch (speedIndex) {
                case 1:
                    mSpeed = 1.25f;
                    stringId = R.string.speed_play_x1_25;
                    break;
                case 2:
                    mSpeed = 1.5f;
                    stringId = R.string.speed_play_x1_5;
                    break;
                case 3:
                    mSpeed = 2.0f;
                    stringId = R.string.speed_play_x2;
                    break;
                case 4:
                    // Index 4 plays at 1.0, like 0. It differs only when isSet is true, when it
                    // shows the x1 label and hides the controls after 2000 ms.
                    mSpeed = 1.0f;
                    if (isSet) {
                        stringId = R.string.speed_play_x1;
                        hideControlsDelayed(2000);
                    }
                    break;
                case 0:
                default:
                    mSpeed = 1.0f;
                    break;
            }
            if (showTip) {
                showControllerTip(1, getContext().getString(stringId));
            }
            if (fullSpeedBtn != null) {
                fullSpeedBtn.setText(stringId);
            }
            CyberPlayerController currentPlayer = HkVideoManager.getInstance().getCurrentPlayer();
            if (currentPlayer != null) {
                currentPlayer.setSpeed(mSpeed);
            }
        }
        // 将 mSpeed 存到单例中
        HkVideoManager.getInstance().setSpeed(mSpeed);
    }

    private void showControllerTip(int type, String text) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeIL(65763, this, type, text) != null) {
            return;
        }
        if (nextTipController != null) {
            nextTipController.showTip(type, text, mVideoEntity);
        }
    }


    // ==========播放核心组件 controller==========
    public FaceRecognizeController faceRecognizeController2;

    private void resetController() {
        if (nextTipController != null) {
            nextTipController.reset();
        }
    }

    // 分享 start
    public ShareDialog shareDialog;

    // 分享 end
    public boolean tipPending;

    private void releaseSerialFor(int live) {
        // A live of -1 matches any tip type. Otherwise the tip is hidden only if its type equals
        // live.
        if (nextTipController != null && (live == -1 || nextTipController.getTipType() == live)) {
            nextTipController.hideTip();
        }
    }

    // 显隐控制 start

    /**
     * 隐藏标题、控制栏、截图按钮和笑脸按钮。
     */
    public void resetViews() {
        // 播放结束清除feed最后一个ui层的样式
        setFeedTitleViewVisibility(View.GONE);
        setVideoControlsShown(false);
        setControlsVisible(false);
        setScreenshotVisible(false);
        setLuckySmileVisible(false);
    }

    /**
     * 控制笑脸按钮的显隐，非全屏或不满足条件时隐藏按钮和提示。
     */
    public void setLuckySmileVisible(boolean visible) {
        // In the same conditions that showLuckySmileTip checks, the button and hint stay hidden
        // whatever visible says.
        if (!isFullscreen() || YoungModeManager.getInstance().isYoungMode() || PictureInPictureUtils.isInPipMode(mContext) || !LuckysmileConfig.isSmileOn(mContext)) {
            if (actionButton != null) {
                actionButton.setVisibility(View.GONE);
                luckySmileHint.setVisibility(View.GONE);
            }
            return;
        }

        if (actionButton != null) {
            actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            updateLuckySmileIcon();
        }

        // The hint is hidden along with the button but is never shown here; only showLuckySmileTip
        // shows it.
        if (luckySmileHint != null && !visible) {
            luckySmileHint.setVisibility(View.GONE);
        }
    }

    /**
     * 显示笑脸按钮和提示文字，3秒后延迟隐藏。
     */
    public void showLuckySmileTip(String tip) {
        if (!isFullscreen() || YoungModeManager.getInstance().isYoungMode() || PictureInPictureUtils.isInPipMode(mContext) || !LuckysmileConfig.isSmileOn(mContext)) {
            if (actionButton != null) {
                actionButton.setVisibility(View.GONE);
                luckySmileHint.setVisibility(View.GONE);
            }
            return;
        }

        if (actionButton != null) {
            updateLuckySmileIcon();
            actionButton.setVisibility(View.VISIBLE);
            luckySmileHint.setVisibility(View.VISIBLE);
            luckySmileHint.setText(tip);
            // Two separate 3-second timers are started: hideControlsTask2 hides the smile hint, and
            // hideControlsDelayed schedules hideControlsTask. hideControlsTask2 is not removed
            // first, so repeated tips queue more runs.
            mHandler.postDelayed(hideControlsTask2, 3000);
            hideControlsDelayed(3000);
        }
    }

    /**
     * 笑脸按钮的背景更换
     */
    private void updateLuckySmileIcon() {
        if (LuckysmileConfig.isFullscreenOn()) {
            actionButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.luckysmile_open));
        } else {
            actionButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.luckysmle_close));
        }
    }

    /**
     * 控制截图按钮的显隐，显示时上报展示日志。
     */
    public void setScreenshotVisible(boolean visible) {
        // Leaving fullscreen also closes an open screenshot panel, not just the button.
        if (!isFullscreen()) {
            if (screenshotController != null && screenshotController.isShown()) {
                screenshotController.hide();
            }
        }

        if (!isFullscreen() || YoungModeManager.getInstance().isYoungMode() || PictureInPictureUtils.isInPipMode(mContext)) {
            if (prevButton != null) {
                prevButton.setVisibility(View.GONE);
            }
            return;
        }

        // The screenshot button never shows while the bottom bar is hidden, whatever the caller
        // passed.
        if (bottomContainer2 != null && bottomContainer2.getVisibility() != VISIBLE) {
            visible = false;
        }

        if (prevButton != null) {
            prevButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // The display log is sent only when the button actually ends up visible.
        if (visible && mVideoEntity != null) {
            ScreenshotController.sendShareDisplayLog("screenshot", mVideoEntity.vid, null);
        }
    }

    /**
     * 控制控制栏是否可见。
     */
    public void setControlsVisible(boolean visible) {
        applyControlsVisibility(visible, false);
    }

    /**
     * 设置控制栏的可见性。
     *
     * @param visible    控制栏是否可见
     * @param fromTouch  是否同时恢复播放速度
     */
    public void applyControlsVisibility(boolean visible, boolean fromTouch) {
        // The speed-changed test counts visible, or speedIndex 1 to 3. It applies only when the
        // current player is idle and the item is not auto-play live.
        boolean changedSpeed = HkVideoManager.getInstance().isCurrentPlayerIdle()
                && !VideoTypeUtils.isAutoPlayLive(mVideoEntity)
                && (visible || speedIndex == 1
                || speedIndex == 2
                || speedIndex == 3);
        // Either branch applies the saved speed at most once per call. Clearing fromTouch here
        // stops the later block from setting it a second time.
        if (!changedSpeed && fromTouch) {
            setPlaySpeed(SpeedSettings.getInstance().getSpeedIndex(), false, false);
            fromTouch = false;
        }
        if (barrageController != null) {
            barrageController.setSwitchVisibility(visible ? VISIBLE : GONE);
        }

        if (fromTouch) {
            setPlaySpeed(SpeedSettings.getInstance().getSpeedIndex(), false, false);
        }
        // Runs last on purpose: while the small player shows, the barrage stays hidden whatever
        // visible asked for.
        if (VideoPlayerUtils.isSmallPlayerShowing() && barrageController != null) {
            barrageController.setSwitchVisibility(GONE);
        }
    }

    /**
     * 关闭所有已弹出的浮层面板。
     */
    public void dismissPopups() {
        if (fullScreenWidget != null) {
            fullScreenWidget.dismiss();
        }
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            // Nulled even when not showing, so the next share builds a new dialog.
            shareDialog = null;
        }
        if (goodsTipView != null) {
            goodsTipView.dismiss();
        }
    }

    // 显隐控制 end

    // 触屏交互 start
    public OverlayContainer touchDialog;
    public View touchInsideView;
    public ImageView touchIconView;
    public ProgressBar touchProgressBar;
    public TextView touchPercentText;
    public View touchProgressView;
    public TextView touchProgressText;

    /**
     * 在触屏处理过程中在view中添加一层浮层用于显示触屏的动作。
     *
     * @param mode       触屏的动作：0 音量、1 亮度、2 进度、3 取消、4 缩放
     * @param percent    进度条样式的进度
     * @param isIncrease 是否为快进或者快退
     * @param timeText   显示的文字
     */
    private void showTouchFeedback(int mode, int percent, boolean isIncrease, String timeText) {
        if (adLayout != null) {
            adLayout.setVisibility(GONE);
        }

        if (bottomContainer != null) {
            bottomContainer.setVisibility(GONE);
        }
        // The overlay is inflated once per gesture sequence. Because dismissTouchDialog nulls it,
        // the next gesture re-inflates it and calls hideAllWidgets2 again.
        if (touchDialog == null) {
            hideAllWidgets2();

            View view = LayoutInflater.from(getContext()).inflate(R.layout.video_touch_dialog, null);
            touchInsideView = view.findViewById(R.id.touch_inside_view);
            touchIconView = (ImageView) view.findViewById(R.id.touch_icon_iv);
            touchProgressBar = (ProgressBar) view.findViewById(R.id.touch_progressbar);
            touchPercentText = (TextView) view.findViewById(R.id.touch_percent_tv);

            touchProgressView = view.findViewById(R.id.view_touch_progress);
            touchProgressText = (TextView) view.findViewById(R.id.touch_progress_tv);

            touchDialog = new OverlayContainer(this);
            touchDialog.setOverlay(view);
        }
        if (!touchDialog.isShowing()) {
            touchDialog.show();
        }

        // Mode 2 uses the seek layout. Every other mode uses the icon and percent layout.
        if (mode == 2) {
            touchProgressView.setVisibility(VISIBLE);
            touchInsideView.setVisibility(GONE);
        } else {
            touchProgressView.setVisibility(GONE);
            touchInsideView.setVisibility(VISIBLE);
        }

        switch (mode) {
            case 1: // 亮度
                touchIconView.setImageResource(R.drawable.video_brightness_icon);
                if (touchProgressBar.getVisibility() != VISIBLE) {
                    touchProgressBar.setVisibility(VISIBLE);
                }
                touchProgressBar.setProgress(percent);
                touchPercentText.setText(timeText);
                break;
            case 2: // 进度
                // An empty time text returns before the face controller is made untouchable below.
                if (TextUtils.isEmpty(timeText)) {
                    return;
                }
                // Compared before setText overwrites it. The direction background changes only
                // when the time text differs from the last one.
                boolean curProgressEqualPrevOne = timeText.equals(touchProgressText.getText());
                touchProgressText.setText(timeText);
                if (!curProgressEqualPrevOne) {
                    touchProgressText.setBackgroundResource(isIncrease ? R.drawable.iv_touch_progress_next : R.drawable.iv_touch_progress_prev);
                }
                break;
            case 0: // 音量
                touchIconView.setImageResource(percent > 0 ? R.drawable.video_volume_icon : R.drawable.video_volume_zero_icon);
                if (touchProgressBar.getVisibility() != VISIBLE) {
                    touchProgressBar.setVisibility(VISIBLE);
                }
                touchProgressBar.setProgress(percent);
                touchPercentText.setText(timeText);
                break;
            case 4: // 缩放
                touchIconView.setImageResource(R.drawable.video_scale_icon);
                if (touchProgressBar.getVisibility() == VISIBLE) {
                    touchProgressBar.setVisibility(GONE);
                }
                touchPercentText.setText(timeText);
                break;
            case 3: // 取消
                touchIconView.setImageResource(R.drawable.video_touch_outside_icon);
                if (touchProgressBar.getVisibility() == VISIBLE) {
                    touchProgressBar.setVisibility(GONE);
                }
                touchPercentText.setText(timeText);
                break;
            default:
                break;
        }
        if (faceRecognizeController2 != null) {
            faceRecognizeController2.setTouchable(false);
        }
    }

    private void dismissTouchDialog() {
        if (touchDialog != null) {
            touchDialog.fadeOut();
            // Nulled right after fadeOut so the next gesture builds a fresh overlay rather than
            // reusing the fading one.
            touchDialog = null;
        }

    }

    private void onTouchVolumeEnd() {
        dismissTouchDialog();
    }

    private void onTouchBrightnessEnd() {
        dismissTouchDialog();
    }

    /**
     * 更新快进 / 快退进度提示。
     *
     * @param isForward   是否为前进方向（true 前进 / false 后退）
     * @param curTime     当前拖拽位置的时间字符串
     * @param curProgress 当前拖拽进度值
     * @param totalTime   视频总时长字符串
     * @param totalProgress 视频总时长
     */
    private void showSeekProgress(boolean isForward, String curTime, int curProgress, String totalTime, int totalProgress) {
        // Float division, so a totalProgress of 0 does not throw. Mode 2 shows only the text
        // anyway.
        int percentage = (int) (curProgress * 100.0F / totalProgress);
        showTouchFeedback(2, percentage, isForward, curTime + " / " + totalTime);
    }

    private void onTouchSeekEnd() {
        dismissTouchDialog();
    }

    private void onTouchCanceled() {
        showTouchFeedback(3, 0, false, getContext().getString(R.string.touch_outside_canceled));
    }

    private void onTouchScaleEnd() {
        dismissTouchDialog();
    }
    // 触屏交互 end

    // ==========播放器相关的弹框 start==========
    public Dialog tipDialog;


    /**
     * 关闭提示弹框并恢复播放
     */
    private void dismissTipDialog() {
        // Playback and the serial switcher resume only if a dialog was really showing. tipPending
        // is cleared, and resumeOnDismiss is honoured, in every case.
        if (tipDialog != null && tipDialog.isShowing()) {
            // dismiss can throw if the host window is already gone. It is logged and ignored so
            // the resume logic below still runs.
            try {
                tipDialog.dismiss();
            } catch (Throwable e) {
                LogUtils.warn("warn", "HKBaseVideoView mTipDialog.dismiss(); with " + e.getMessage());
            }
            tipDialog = null;
            resume();
            if (getConrolerSerialSwitcher() != null) {
                getConrolerSerialSwitcher().resume();
            }
        }
        tipPending = false;
        if (resumeOnDismiss) {
            playCurrent();
        }
    }

    public boolean resumeOnDismiss = false;



    public float savedWindowY = 0;
    public int savedHeight = LayoutParams.WRAP_CONTENT;

    /**
     * 重置进度条和时间文字
     */
    private void resetProgress() {
        if (progressSeekBar != null) {
            progressSeekBar.setProgress(0);
            progressSeekBar.setSecondaryProgress(0);
        }
        if (bottomProgressBar != null) {
            bottomProgressBar.setProgress(0);
            bottomProgressBar.setSecondaryProgress(0);
        }
        if (currentTimeText != null) {
            currentTimeText.setText(TimeUtils.formatDurationMs(0));
        }
        if (durationText != null) {
            durationText.setText(TimeUtils.formatDurationMs(0));
        }
    }

    /**
     *  切换横屏播放状态
     *
     */
    @Override
    public void showLandscapeUi() {
        // The chosen type is only reported as the "type" log parameter: 1 when the control panel
        // is visible, otherwise 3.
        enterFullscreen(isControlPanelVisible() ? 1 : 3);
    }

    /**
     * 进入全屏播放状态。
     */
    public void enterFullscreen(int fullscreenType) {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        // Refuses fullscreen while the view is shifted off the window's left edge, e.g. mid-scroll
        // in a pager. TV live is exempt.
        if (location[0] != 0 && !VideoTypeUtils.isTvLive(mVideoEntity)) {
            return;
        }
        if (!PictureInPictureUtils.isInPipMode(mContext)) {
            // The near-end check runs only outside picture-in-picture, and only when there is no
            // switcher, no current item, or this view is the current item.
            if (getConrolerSerialSwitcher() == null || getConrolerSerialSwitcher().getCurrentSerialAble() == null || getConrolerSerialSwitcher().getCurrentSerialAble() == this) {
                int duration = getDuration();
                int position = getCurrentPositionWhenPlaying();
                // Ending check: with duration 60000 and position 58600 only 1400 ms remain, so
                // fullscreen is refused. A 0 for either value counts as unknown and never blocks.
                if (duration != 0 && position != 0 && duration - position <= 1500) //播放即将结束那么不进入全屏
                {
                    return;
                }
            }
        }
        onScreenModelChanged(true);
        if (globalListeners != null) {
            // Listeners are held weakly and skipped once collected. Each call is wrapped
            // separately so one throwing listener does not stop the rest.
            for (WeakReference<PlayerSettings.PlayerSettingsListener> weakListener : globalListeners) {
                try {
                    PlayerSettings.PlayerSettingsListener listener = weakListener.get();
                    if (listener != null) {
                        listener.onSettingScreenModelChanged(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        showAiView();
        setFullScreen2(isFullscreen);
        setClickable(true);

        if (bottomGuideView != null) {
            bottomGuideView.setVisibility(GONE);
        }

        if (coverImage2 != null) {
            coverImage2.setVisibility(View.INVISIBLE);
        }

        // ui
        updateProgressStyle(true);
        setOrientation(true);

        // Type 0 keeps the old Y and height in savedWindowY and savedHeight so the inline position
        // can be restored. Other types keep only normalHeight.
        if (mType == 0) {
            savedWindowY = getY();
            setX(0);
            setY(0);
            savedHeight = getHeight();
            if (getLayoutParams() != null) {
                getLayoutParams().height = LayoutParams.MATCH_PARENT;
                getLayoutParams().width = LayoutParams.MATCH_PARENT;
                setLayoutParams(getLayoutParams());
            }
            bringToFront();
        } else {
            normalHeight = getHeight();
            setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            setX(0);
            setY(0);
        }

        // Shared and global state is updated before the layout refresh so that it sees fullscreen
        // as active.
        SharedInstanceHolder.getInstance().setCurrent(mVideoEntity);
        updateFullscreenInfo(mVideoEntity);
        PlayerStateManager.getInstance().setFullScreen(true);

        refreshFullscreenLayout();

        // Capacity 2 matches the two entries added: is_pay ("1" only for the pay_column_video
        // template) and type.
        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<AbstractMap.SimpleEntry<String, String>>(2);
        params.add(new AbstractMap.SimpleEntry("is_pay", "pay_column_video".equals(mVideoEntity.tplName) ? "1" : "0"));
        params.add(new AbstractMap.SimpleEntry("type", String.valueOf(fullscreenType)));
        KPILog.sendClickLog("fullscreen",
                UrlUtils.encodeUrl(mVideoEntity.url), mVideoEntity.videoStatisticsEntity.tab,
                mVideoEntity.contentTag, null, mVideoEntity.vid, null, params);
    }

    /**
     * 更新全屏模式下的信息显示。
     * 包括点赞、评论数量、作者信息等内容的展示。
     */
    private void updateFullscreenInfo(VideoEntity entity) {
        if (entity == null) {
            return;
        }
        if (likeButton != null) {
            likeButton.setPraiseSource("haokan_fullscreen_video");
            likeButton.setLikedDrawable(R.drawable.full_screen_liked, R.drawable.full_screen_like);
            likeButton.setLiked(entity.isLike);
        }
        updateLikeCount();
        updateCommentCount();
        if (authorInfoView != null) {
            authorInfoView.setInfo(mVideoEntity);
        }
    }

    /**
     * 动态更新进度条样式（区分竖屏 / 全屏、专题 / Feed 流）。
     */
    private void updateProgressStyle(boolean isFullscreen) {
        if (bottomProgressBar == null) {
            return;
        }
        if (hideTopContainer) {
            int resId = isFullscreen ? R.drawable.video_view_progress : R.drawable.video_view_progress_subject;
            bottomProgressBar.setProgressDrawable(mContext.getResources().getDrawable(resId));
        }
        // When both conditions hold, this branch runs second and its drawable wins. Height is 2 dp
        // in fullscreen and 1.5 dp otherwise.
        if (isFeedLayout()) {
            int resId = isFullscreen ? R.drawable.video_view_progress : R.drawable.immersive_video_view_progress;
            float height = isFullscreen ? 2.0f : 1.5f;
            bottomProgressBar.setProgressDrawable(mContext.getResources().getDrawable(resId));
            bottomProgressBar.getLayoutParams().height = DensityUtils.dip2px(mContext, height);
        }
    }

    public int normalHeight = 0;


    /**
     * 在展示控制面板后延迟指定时间隐藏控制面板。
     */
    public void showControlsDelayed() {
        showControls();
    }

    private void showControls() {
        hideControlsDelayed(3000);
    }

    /**
     * 延迟隐藏控制面板。
     *
     * @param delayMs 延迟时间（毫秒）
     */
    private void hideControlsDelayed(int delayMs) {
        // Removes any pending run first so only one hide is queued and each call restarts the full
        // delay.
        cancelHideControls();
        mHandler.postDelayed(hideControlsTask, delayMs);
    }

    /**
     * 取消控制面板的自动隐藏任务。
     */
    private void cancelHideControls() {
        mHandler.removeCallbacks(hideControlsTask);
    }

    /**
     * 判断控制面板是否允许显示。
     */
    private boolean isControlsAllowed() {
        final int state = getGlobalPlayState();
        // Panels are never allowed in fullscreen, for short or special videos, or in global play
        // states 6, 0 and 1.
        return !isFullscreen
                && state != 6
                && state != 0
                && state != 1
                && !isShortVideo()
                && !isSpecialVideo();
    }










    public boolean coverClickable;

    public AutoPlayCountDownViewManager mAutoPlayManager;






    /**
     * These defaults are restored onto the view when a type 0 player returns to window mode.
     */







    public void onScreenModelChanged(boolean isLandscape) {
        LogUtils.error("llc", "onScreenModelChanged");
        /**全屏态切换时，调用悬浮球状态*/
        DlnaController.setFloatBallStatus(isLandscape);
        // Everything inside this block runs only when the mode actually flips, so repeated calls
        // with the same value skip the commend view, ad and padding changes. The auto-play resize,
        // control sizes and listener registration below still run on every call.
        if (isFullscreen != isLandscape) {
            isFullscreen = isLandscape;
            VolumeKeyController.fullScreen = isFullscreen;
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

                if (textureView != null) {
                    textureView.setVideoSize(mVideoWidth, mVideoHeight);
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
            getRealAdVideoViewManager().onSettingScreenModelChanged(isLandscape ? 1 : 0);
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
        if (isFullscreenAllowed()) {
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

            List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>(1);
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
                getRealAdVideoViewManager().exitFullscreenUi();
            }
        }
    }



    /**
     * 处理控制显隐
     */

    public interface ToggleInterceptor {
        boolean intercept(boolean enabled);
    }


    /**
     * Runs only when the context is the detail activity, so the Activity cast is guarded; it also
     * requires that device model and exactly API 26.
     */
    private void applyTranslucentWorkaround() {
        // MI 6 + Android 8.0 上详情页需转为半透明
        if (mContext instanceof VideoDetailActivity && Build.MODEL.equals("MI 6") && Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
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
                PictureInPictureUtils.addActivity((Activity) mContext);

                // The PiP player hash is updated only when a current player exists; otherwise the
                // previous value stays.
                if (HkVideoManager.getInstance().getCurrentPlayer() != null) {
                    PictureInPictureUtils.pipPlayerHash = HkVideoManager.getInstance()
                            .getCurrentPlayer().hashCode();
                }
                SharedInstanceHolder.getInstance().setCurrent(mVideoEntity);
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
            for (WeakReference<PlayerSettings.PlayerSettingsListener> ref : globalListeners) {
                try {
                    PlayerSettings.PlayerSettingsListener listener = ref.get();
                    if (listener != null)
                        listener.onSettingScreenModelChanged(2);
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
                    barrageController.onFullScreenChanged(true, controllerShowing);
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
                barrageController.onFullScreenChanged(false, controllerShowing);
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
            int leftPadding = isFullscreen ? DisplayUtils.dip2px(mContext, 54.0F)
                    : DisplayUtils.dip2px(mContext, 48.0F);

            int pbot = DisplayUtils.dip2px(mContext, 3.0F);

            layoutBottomVideoLogic.setPadding(leftPadding,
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






    // 清晰度提示
    public View hdLoginTip, scLoginTip, fdLoginTip;
    public SpeedPopup pauseAdPopup;
    public LottieComposition currentComposition, pauseComposition, playComposition, adPlayComposition, pauseAdComposition, defaultPauseComposition;

    public boolean clarityChanging;

    public int pendingIndex = -1;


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
                        // The tap that togglePlayPause animated pauses or resumes here.
                        if (getGlobalPlayState() == 2 || isPlaying()) {
                            pause(true);
                            notifyControllerVisibility(true);
                        } else if (getGlobalPlayState() == 5) {
                            resume();
                            notifyControllerVisibility(false);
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
            int w = HkVideoManager.getInstance().getVideoWidthOf(0);
            int h = HkVideoManager.getInstance().getVideoHeightOf(0);
            if (w == 0 || h == 0) {
                VideoEntity videoEntity = getCurrentVideoEntity();
                if (videoEntity != null) {
                    w = videoEntity.width;
                    h = videoEntity.height;
                }
            }
            landScreen = VideoLayoutHelper.matchesScreenRatio(w, h);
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
                if (HkVideoManager.getInstance().getCurrentPlayer() != null) {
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
                    showControls();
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
                    refreshControls();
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
                        refreshControls();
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













    public boolean inlineADPlaying = false;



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
        if (canShowAIView()) {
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
        boolean moveDown = isFullscreenAllowed();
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
        int effectiveVisibility = visibility;
        boolean isShow = false;
        // effectiveVisibility and visibility are kept equal by every override below. In the active small window the
        // start button is forced GONE, both when it is requested visible and when it is already
        // showing.
        if (SmallWindowHelper.isVideoViewActive()
                && this == SmallWindowManager.getHkVideoView()) {
            if ((startButtonLayout != null) && (effectiveVisibility == VISIBLE || startButtonLayout.getVisibility() == VISIBLE)) {
                visibility = GONE;
                effectiveVisibility = GONE;
            }
        }

        if (VideoTypeUtils.isAutoPlayLive(mVideoEntity)) {
            effectiveVisibility = visibility = GONE;
        }

        // A visible loading animation takes precedence, so the start button never shows on top of
        // it.
        if (effectiveVisibility == VISIBLE) {
            if ((mLoadingProgressBar != null) && mLoadingProgressBar.getVisibility() == VISIBLE) {
                visibility = GONE;
                effectiveVisibility = GONE;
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
                && !PictureInPictureUtils.isInPipMode(mContext)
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
            ((ImmersiveMiniRecommendHolderToPlayer) currentHolder).setTitleVisibility(visibility);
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
            controlsListener.onLayoutChanged(fullScreen, landScreen);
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

        if(isBackPlayMode() || PictureInPictureUtils.isInPipMode(mContext)) {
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


    public View backgroundView;
    public boolean hasStarted;
    public boolean tipShown = false;


    public AutoPlayCountDownViewManager autoPlayCountDownManager;

    public boolean tryShowAutoPlay(VideoEntity videoEntity, int availableSecond, AutoPlayCountDownViewManager.AutoPlayListener autoPlayListener) {
        if (YoungModeManager.getInstance().isYoungMode()) {
            return false;
        }
        if (VideoPlayerUtils.isSmallPlayerShowing()) {
            return false;
        }

        if (commentDialog != null && commentDialog.isShow()) {
            return false;
        }
        // The manager is created before the fullscreen scroll check. It therefore exists even when
        // that check returns false, and isAutoPlayAvailable stays false until the first call gets
        // this far.
        if (autoPlayCountDownManager == null) {
            autoPlayCountDownManager = new AutoPlayCountDownViewManager();
        }

        if (isFullscreen() && fullScreenPageListener != null && fullScreenPageListener.getScrollY() != 0) {
            return false;
        }

        // && binds tighter than ||, so this reads (status == -1 && mType == 1) || mType == 0. For
        // any other type nothing is shown, yet the method still returns true.
        if (mVideoEntity.status == -1 && mType == 1
                || mType == 0) {
            if (!isFullscreen()) {
                autoPlayCountDownManager.show(this, videoEntity, availableSecond, autoPlayListener);
            } else {
                playNextVideo();
            }
        }

        return true;
    }

    /**
     * Outside fullscreen this is always true. In fullscreen, type 2 gives false, type 3 gives
     * true, and type 1 gives false on Wi-Fi and true otherwise. Any other type falls through to
     * true.
     */
    private boolean shouldContinueAutoPlay() {
        if (!isFullscreen()) {
            return true;
        }
        if (isFullscreen() && Preference.getContinualAutoplayType() == 2) {
            return false;
        }

        if (isFullscreen() && Preference.getContinualAutoplayType() == 3) {
            return true;
        }

        if (isFullscreen() && Preference.getContinualAutoplayType() == 1 && NetworkMonitor.getInstance().isWifiConnected()) {
            return false;
        }

        if (isFullscreen() && Preference.getContinualAutoplayType() == 1 && !NetworkMonitor.getInstance().isWifiConnected()) {
            return true;
        }

        return true;
    }

    public void playNextVideo() {
        if (mViewPager == null || fullScreenAdapter == null || fullScreenAdapter.getAllData() == null){
            resetPlayerState();
            return;
        }
        // This checks whether the current page is the last one. With 3 items and current item 2, 3
        // > 2, so the player resets. An empty list (size 0, current 0) also resets, because 1 >
        // -1.
        if (mViewPager.getCurrentItem() + 1 > fullScreenAdapter.getAllData().size() - 1){
            resetPlayerState();
            return;
        }
        // When auto-play should not continue, resources are released, but the pager still advances
        // to the next page.
        if (!shouldContinueAutoPlay()) {
            releaseResources();
        }
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
    }

    /**
     * This uses the same last-page bound as playNextVideo. At the end it does nothing instead of
     * resetting, and the continual-autoplay setting is not consulted.
     */
    public void slideToNextVideo() {
        if (mViewPager == null || fullScreenAdapter == null || fullScreenAdapter.getAllData() == null){
            return;
        }
        if (mViewPager.getCurrentItem() + 1 > fullScreenAdapter.getAllData().size() - 1){
            return;
        }
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
    }



    /**
     * This is true only when in fullscreen and the FlagHolder flag is disabled.
     */
    public boolean isFullscreenAllowed() {
        return isFullscreen() && !FlagHolder.getInstance().isEnabled();
    }

    public boolean isAutoPlayAvailable(VideoEntity videoEntity) {
        return autoPlayCountDownManager == null ? false : autoPlayCountDownManager.isAvailable(videoEntity);
    }

    public boolean isAutoPlayShowing() {
        return (autoPlayCountDownManager != null && autoPlayCountDownManager.isShowing()) ? true : false;
    }

    public boolean isPlayAfterMaskShowing() {
        return (playAfterMaskController != null && playAfterMaskController.isShowing()) ? true : false;
    }
    /**
     * The mask is hidden by starting its countdown, not by hiding it directly.
     */
    public void hidePlayAfterMask() {
        if (null != playAfterMaskController) {
            playAfterMaskController.startCountDown();
        }
    }

    /**
     * Both countdowns are reset, and each may be absent.
     */
    public void cancelAutoPlay() {
        if (autoPlayCountDownManager != null) {
            autoPlayCountDownManager.reset();
        }
        if (playAfterMaskController != null) {
            playAfterMaskController.resetCountDown();
        }
    }

    /**
     * Until a manager has been created, the state reads as DISMISSED.
     */
    public AutoPlayCountDownViewManager.State getAutoPlayCountDownState() {
        return autoPlayCountDownManager == null ? AutoPlayCountDownViewManager.State.DISMISSED : autoPlayCountDownManager.getState();
    }

    @Override
    public void onPrepareStart() {
        // Starting to prepare a video dismisses any auto-play countdown still on screen.
        if (autoPlayCountDownManager != null) {
            autoPlayCountDownManager.dismiss();
        }
    }

    @Override
    public void onVideoClick(VideoEntity videoEntity) {
        KPILog.sendClickLog("full_relate_play", "", mVideoEntity.videoStatisticsEntity.tab, mVideoEntity.contentTag);
        if (mType == 1 || mType == 3) {
            if (this.fullScreenPageListener == null || null == mViewPager) {
                return;
            }

            int currentIndex = this.fullScreenPageListener.getCurrentPosition();
            int nextIndex = currentIndex + 1;
            // The adapter data is copied, so the list is not changed in place. The clicked video
            // goes right after the current position. With 3 items and current position 2,
            // nextIndex is 3 and the video is appended.
            ArrayList<VideoEntity> allData = new ArrayList<>();
            allData.addAll(fullScreenAdapter.getAllData());
            if (nextIndex >= allData.size()) {
                allData.add(videoEntity);
            } else {
                allData.add(nextIndex, videoEntity);
            }

            setVideoList(allData, nextIndex, false);
        } else if (mType == 0 || mType == 2) {
            if (videoEntity == null || mVideoEntity == null) {
                return;
            }
            // hasCommendList is only ever set to true here, so an earlier true value is kept.
            if (!hasCommendList) {
                setToBackDetail(true);
            }
            commendClosed = true;
            VideoDBEntity videoDBEntity = new VideoDBEntity(videoEntity);
            videoDBEntity.tplName = mVideoEntity.tplName;
            TabParamBuilder  param = new TabParamBuilder();
            param.setType(24003);
            param.obj = videoDBEntity;
            param.obj1 = mVideoEntity.itemPosition;
            EventBus.getDefault().post(param);
            // The player switch runs 200 ms after the event is posted, on this view's message
            // queue.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchPlayerTypeLand();

                }
            }, 200);

        }
    }

    @Override
    public void onProgress(CommendDrawer commendDrawer, float progress) {
        // Alpha falls as the drawer opens. Progress 0 leaves the widgets fully opaque, 1 makes
        // them transparent, and 0.25 gives 0.75.
        if (bottomAnimView != null) {
            bottomAnimView.setAlpha(1.0f - progress);
        }

        if (bottomContainer2 != null) {
            bottomContainer2.setAlpha(1.0f - progress);
        }
    }

    @Override
    public void onOpened(CommendDrawer commendDrawer) {
        KPILog.sendClickLog("full_call_relate", "", mVideoEntity.videoStatisticsEntity.tab, mVideoEntity.contentTag);
        hideAllWidgets();
        dismissGoodsTip();
        hideShortToLongView();
    }

    @Override
    public void onClosed(CommendDrawer commendDrawer) {
        // commendView is hidden only while bottomContainer2 is not visible. onCommendsLoaded shows
        // it only while the container is visible.
        if (bottomContainer2 != null && bottomContainer2.getVisibility() != View.VISIBLE) {
            if (commendView != null) {
                commendView.hide();
            }
        }

        // The short-to-long view appears only when every condition holds. It needs status -1, no
        // ready ad controller, no back-play mode and no active picture-in-picture.
        if (mVideoEntity != null
                && mVideoEntity.status == -1
                && shortToLongView != null
                && !isAdControllerReady()
                && !isBackPlayMode()
                && !PictureInPictureUtils.isInPipMode(mContext)) {
            shortToLongView.setVisibility(View.VISIBLE, mVideoEntity, isFullscreen(), isClarityPopupShowing());
            adjustShortToLongPosition();
        }
    }

    @Override
    public void onCommendsLoaded() {
        if (bottomContainer2 != null && bottomContainer2.getVisibility() == View.VISIBLE) {
            if (commendView != null) {
                commendView.showForVideo(mVideoEntity);
            }
        }
    }

    public boolean isToBackDetail() {
        return hasCommendList;
    }


    public void setToBackDetail(boolean set) {
        hasCommendList = set;
    }

    public static int carryOnPlay;

    /**
     * This is static, so the value is shared by every instance. It returns the value just stored.
     */
    public static int setCarryOnPlay(int value) {
        carryOnPlay = value;
        return carryOnPlay;
    }

    public static int getCarryOnPlay() {
        return carryOnPlay;
    }

    /**
     * super runs first so that the new entity and type are in place before the resets below.
     * hasStarted and pendingIndex are set last.
     */
    @Override
    public void setVideoEntityWithType(VideoEntity videoEntity, int type) {
        super.setVideoEntityWithType(videoEntity, type);
        // A null entity passes a null vid to detachHolderIfMismatch.
        String vid = videoEntity == null ? null : videoEntity.getVid();
        detachHolderIfMismatch(vid);
        updateCoverBitmap(false);
        if (isFeedLayout()) {
            VideoPlayerUtils.setPlayButtonSize(playLottieView, isFullscreen(), videoEntity);
        }
        updateFullscreenInfo(videoEntity);
        checkPlaySpeedTip();
        resetOnVideoSwitch();
        hideShortToLongView();
        dismissGoodsTip();
        resetController2();
        clearPreviousVideoViews();
        resetController();
        resetPendingTasks();
        refreshForNewVideo();
        LottieViewHelper.hideAnimationView(bottomLottieView);
        hasStarted = true;
        pendingIndex = -1;
    }


    private void resetController2() {
        if (controller != null) {
            controller.hideTip();
        }
    }


    private void hideShortToLongView() {
        if (shortToLongView != null) {
            shortToLongView.setVisibility(View.GONE, null, false, false);
        }
    }


    private void dismissGoodsTip() {
        if (goodsTipView != null) {
            goodsTipView.dismiss();
        }
    }


    /**
     * The speed tip is evaluated at most once, because the checked flag is set whether or not a
     * tip was shown. Ad videos return before the flag is set, so they do not use up the check.
     */
    private void checkPlaySpeedTip() {
        if (mVideoEntity != null && mVideoEntity.isAdVideo()) {
            return;
        }
        if (SpeedSettings.getInstance().isTipShown()) {
            return;
        }

        lastPlayTime = System.currentTimeMillis();
        tryShowSpeedRecommendTip();
        SpeedSettings.getInstance().setTipShown(true);
    }

    private void tryShowSpeedRecommendTip() {
        // 用户用过播放速度时，判断是否展示推荐提示
        int appraiseSpeedMode = SpeedSettings.getInstance().getAppraiseSpeedMode();
        boolean isUsePlaySpeed = SpeedSettings.getInstance().isNonNormalSpeed();
        // A positive speed-change count forces mode 4, and mode 4 suppresses the tip. The mode is
        // stored before shouldShowRecommendTip is asked.
        if (isUsePlaySpeed) {
            if (SpeedSettings.getUserChangeSpeed() > 0) {
                appraiseSpeedMode = 4;
            }
            SpeedSettings.getInstance().setAppraiseSpeedMode(appraiseSpeedMode);
            if (SpeedSettings.getInstance().shouldShowSpeedGuide() && appraiseSpeedMode != 4) {
                // When adLayout is null or visible, no tip is shown and onRecommendTipShown is not
                // recorded. The usage flag is still cleared below.
                if (adLayout != null && adLayout.getVisibility() != View.VISIBLE) {
                    showRecommendTip();
                    SpeedSettings.getInstance().increaseSpeedGuideCount();
                }
            }
            // The flag is cleared whenever it was set, so each recorded use of play speed is
            // evaluated once.
            SpeedSettings.getInstance().resetNonNormalSpeed();
        }
    }

    private void showRecommendTip() {
        setControlsVisible(true);
        if (speedTipText != null) {
            speedTipText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onScreenModelChanged(int model) {
        super.onScreenModelChanged(model);
        if (clarityText != null) {
            clarityText.setText(ClarityUtils.getClarityLabel(getContext(), model));
        }
    }

    /**
     * 将横屏拉回竖屏的视频 View 的高度恢复到与 Feed 一致
     *
     * @param animate 是否显示恢复动画
     */
    private void animateToFeedHeight(boolean animate) {
        int targetHeight = ViewUtils.getFeedItemHeight();
        int startHeight = getHeight();
        // targetHeight comes from the feed layout. The division is in float, so a zero target
        // gives Infinity or NaN here rather than throwing.
        float scale = (float) startHeight / targetHeight; // 视频相对于控制控件的缩放率
        if (animate) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, targetHeight);
            valueAnimator.setDuration(400);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int h = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = getLayoutParams();
                    if (params != null) {
                        params.height = h;
                        setLayoutParams(params); // 改变容器高度
                    }
                    if (textureView != null) { // 把 TextureView 从大到小方式变换到目标大小。
                        float scale2 = (float) h / targetHeight;
                        float animateScale = 1 + (scale - 1) * scale2;
                        textureView.setScaleX(animateScale);
                        textureView.setScaleY(animateScale);
                    }
                    hideVideoView();
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    updateCoverBitmap(false);
                }
            });
            valueAnimator.start();
        } else {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                params.height = targetHeight;
                setLayoutParams(params); // 改变容器高度
            }
            // Without animation, the texture scale goes straight back to 1.
            if (textureView != null) {
                textureView.setScaleX(1f);
                textureView.setScaleY(1f);
            }
            hideVideoView();
        }
    }


    /**
     * Ad volume is restored to 1 before the fullscreen-ad flag is cleared. The listener is told
     * last, after the state and bars are updated.
     */
    private void exitFullScreenAd() {
        if (adController != null) {
            adController.setAdVolume(1);
            AdVideoCallbacks realAdController = adController.getRealAdVideoViewManager();
            if (realAdController != null) {
                realAdController.updateTitle();
                realAdController.fadeInMask();
            }
        }
        setFullScreenAd(false);
        if (mContext != null) {
            // Only a HomeActivity context has its top and bottom bars brought to the front.
            if (mContext instanceof HomeActivity) {
                ((HomeActivity) mContext).bringTopBottomBarToFront();
            }
        }
        if (null != fullScreenListener) {
            fullScreenListener.onFullScreenExit();
        }
    }

    public void setBackgroundView(View view) {
        // When topContainer is null, nothing changes, and backgroundView keeps its old value.
        if (topContainer != null) {
            if (backgroundView != view) {
                topContainer.removeView(backgroundView);
            }
            backgroundView = view;
            // view must not be null, because it is dereferenced here.
            view.setBackgroundColor(getResources().getColor(com.baidu.crius.R.color.transparent));
            topContainer.addView(view);
        }
    }














    public HkVideoView.DoubleClickListener doubleClickListener;





    public DlnaController.DlnaListener dlnaCallback = new DlnaController.DlnaListener() {
        @Override
        public void onReLocate(long position) {
            if (controller != null) {
                // The position is narrowed to int; values beyond the int range wrap.
                // The cast side moved on: the local progress bar follows it.
                if (progressSeekBar != null && getDuration() > 0) {
                    progressSeekBar.setProgress((int) (position * getProgressBarMaxRange() / getDuration()));
                }
            }
        }

        @Override
        public void onBackToFullScreen(long position, boolean isStartPlay) {
            // The controls are reset before leaving fullscreen. Playback restarts only when the
            // cast side asks for it.
            resetController();
            exitFullscreen();
            if (isStartPlay) {
                startPlayback();
            }
        }

        @Override
        public void onRequestStartPlay() {
            VideoEntity video = getVideoEntity();
            boolean isUseRawUrl = true;
            String url = HkVideoManager.getInstance().getDecodeUrl(HkBaseVideoView.this, video, isUseRawUrl);
            // The raw decode URL is passed with a null first argument.
            DlnaPlayer.getInstance().castAtTime(url, 0);
        }

        @Override
        public boolean requestPlayerIsPlaying() {
            return isPlaying();
        }
    };

    public void attachPlayerView(PlayerViewProvider holder) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048597, this, holder) != null) {
            return;
        }
        // Any previous holder is removed first, so the container holds at most one holder at a
        // time.
        detachHolder();
        if (playerContainer != null && holder != null) {
            if (holder instanceof ImmersiveHolderToPlayer) {
                ImmersiveHolderToPlayer immersiveHolderToPlayer = (ImmersiveHolderToPlayer) holder;
                immersiveHolderToPlayer.setVideoView(this);
                playerContainer.addView(immersiveHolderToPlayer);
                // The holder layout must contain a CommentView with this id, or the cast or the
                // next call throws.
                commentView = (CommentView) immersiveHolderToPlayer.findViewById(R.id.mini_comment_show);
                commentView.setOnTouchListener(this);
            } else if (holder instanceof FeedImmersiveLiveView) {
                // Live holders contribute get2AddPlayerView, and detachHolder removes that same
                // view. The other holders add themselves.
                playerContainer.addView(holder.get2AddPlayerView());
            } else if (holder instanceof ImmersiveMiniCollectionBaseHolderToPlayer) {
                ImmersiveMiniCollectionBaseHolderToPlayer collection = (ImmersiveMiniCollectionBaseHolderToPlayer) holder;
                collection.setVideoView(this);
                collection.setId(R.id.immersive_mini_collection_to_player);
                collection.setOnTouchListener(this);
                playerContainer.addView(collection);
            } else if (holder instanceof ImmersiveDetailMiniCollectionHolderToPlayer) {
                ImmersiveDetailMiniCollectionHolderToPlayer collection = (ImmersiveDetailMiniCollectionHolderToPlayer) holder;
                collection.setVideoView(this);
                playerContainer.addView(collection);
            } else if (holder instanceof ImmersiveMiniRecommendHolderToPlayer) {
                ImmersiveMiniRecommendHolderToPlayer recommend = (ImmersiveMiniRecommendHolderToPlayer) holder;
                recommend.setVideoView(this);
                playerContainer.addView(recommend);
            }

            // currentHolder is recorded for any non-null holder once the container exists, even if
            // no branch above matched.
            currentHolder = holder;
            if (mRootView != null) {
                // The root is transparent while a holder is attached. detachHolder sets it back to
                // black.
                mRootView.setBackgroundColor(mContext.getResources().getColor(com.baidu.crius.R.color.transparent));
            }


        }
    }


    private void detachHolderIfMismatch(String vid) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65747, this, vid) != null) {
            return;
        }
        // The holder is kept only while it can handle the given vid.
        if (currentHolder != null && !currentHolder.canHandle(vid)) {
            // 目前传递的vid与当前播放的不一致
            detachHolder();
        }
    }

    public void detachPlayerView(PlayerViewProvider holder) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048673, this, holder) != null) {
            return;
        }
        // The current holder is detached first. The new holder's view then goes to adController
        // rather than playerContainer, and it becomes currentHolder.
        detachHolder();
        if (playerContainer != null && holder != null && adController != null) {
            adController.addAdView(holder.get2AddPlayerView());
            currentHolder = holder;
        }
    }

    public void detachHolder() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048657, this) != null) {
            return;
        }
        if (playerContainer != null) {
            if (currentHolder != null) {
                playerContainer.removeView(currentHolder.get2AddPlayerView());
                currentHolder = null;
            }
            if (adController != null) {
                adController.removeAdView();
            }
            if (mRootView != null) {
                mRootView.setBackgroundColor(mContext.getResources().getColor(com.baidu.spswitch.R.color.black));
            }


        }
    }

    public void setOnDoubleClickListener(HkVideoView.DoubleClickListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048799, this, listener) != null) {
            return;
        }
        this.doubleClickListener = listener;
    }

    public void setFeedTitleViewVisibility(int visibility) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048788, this, visibility) != null) {
            return;
        }
        if (backgroundView != null) {
            Object tag = backgroundView.getTag();
            boolean canShowTitle = false;
            // The background view's tag carries a vid. The title shows only for the current video,
            // only when not suppressed, and only when VISIBLE is requested. Any other request,
            // INVISIBLE included, gives GONE.
            if (tag != null && tag instanceof String) {
                //是相同的vid再显示title
                if (!shouldHideFeedTitle() && mVideoEntity != null && TextUtils.equals(mVideoEntity.vid, (String) tag)) {
                    canShowTitle = true;
                }
            }
            backgroundView.setVisibility(canShowTitle && visibility == VISIBLE ? VISIBLE : GONE);
        }
    }

    /**
     * 截取当前画面作为封面显示
     *
     * @param isUseCoverImage 是否需要截图
     */

    private void updateCoverBitmap(boolean isUseCoverImage) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(65698, this, isUseCoverImage) != null) {
            return;
        }
        // The old capture is recycled before anything else, so each call leaves at most one
        // capture alive. In the else branch coverBitmap is always null at this point, so
        // setImageBitmap clears the shown image.
        if (coverBitmap != null) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
        if (isUseCoverImage) {
            if (textureView != null) {
                // TextureView.getBitmap returns null when the surface is not yet available; in
                // that case the cover view is left as it was.
                coverBitmap = textureView.getBitmap();
                if (coverBitmap != null && coverImageView != null) {
                    coverImageView.setImageBitmap(coverBitmap);
                    coverImageView.setVisibility(VISIBLE);
                }
            }
        } else {
            if (coverImageView != null) {
                coverImageView.setVisibility(GONE);
                coverImageView.setImageBitmap(coverBitmap);
            }
        }
    }

    private void setBottomProgressVisibility(boolean visible) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(65767, this, visible) != null) {
            return;
        }
        boolean shouldShow = visible;
        // Live and TV live streams never show the bottom progress bar. INVISIBLE keeps its layout
        // space when it is hidden.
        if (VideoTypeUtils.isLiveType(mVideoEntity) || VideoTypeUtils.isTvLive(mVideoEntity)) {
            shouldShow = false;
        } else if (isAnimationHidden()) {
            shouldShow = false;
        }
        if (bottomProgressBar != null) {
            bottomProgressBar.setVisibility(shouldShow ? VISIBLE : INVISIBLE);
        }
        // The comment area is refreshed on every call, whatever the visibility.
        updateCommendVisibility(true);
    }

    /**
     * 设置进度回调
     */
    public void setOnProgressChangeListener(ProgressListener progressListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048801, this, progressListener) != null) {
            return;
        }
        this.progressListener = progressListener;
    }

    public void setmOnFaceRecognizeProgressChangeListener(com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.ProgressListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048822, this, listener) != null) {
            return;
        }
        this.faceRecognizeProgressListener = listener;
    }

    public void setHaloEntryProgressChangeListener(LongListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048792, this, listener) != null) {
            return;
        }
        this.haloController = listener;
    }

    @Override
    public boolean tryRetry() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65774, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Returns true only when a retry was started. handleAdError allows it while mRetryTimes is
        // below 5, so one video gets at most five automatic retries, counted 0 through 4.
        if (handleAdError()) {
            if (mVideoEntity != null) {
                mVideoEntity.mRetryTimes++;
            }
            if (errorText != null) {
                // Clicking the error text triggers its own click handler, which is how the retry
                // is started.
                errorText.callOnClick();
            }
            // Logs the count before it is incremented, so the first retry logs 0.
            VideoLog.error(HkVideoManager.LOG_TAG, "auto retry play times : " + mRetryTimes);
            if (bottomContainer != null) {
                bottomContainer.setVisibility(GONE);
            }
            mRetryTimes++;
            return true;
        } else {
            return false;
        }
    }

    public void hideVideoView() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048743, this) != null) {
            return;
        }
        if (isPauseAdShowing()) {
            pauseAdController2.hideVideoView();
        }
        if (playerContainer != null && adController != null) {
            adController.removeAdView();
        }
        hidePopTip();
        hideShortToLongView();
        dismissGoodsTip();
        resetController();
        if (barrageController != null) {
            // Barrage is hidden before it is released.
            barrageController.hideBarrage(true);
            barrageController.release();
        }
        if (controller != null) {
            controller.stopLongPress();
        }
        // The check means a second hide does not unregister twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LottieViewHelper.hideAnimationView(bottomLottieView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabParamBuilder builder) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048764, this, builder) != null) {
            return;
        }
        // Type 10002 is acted on only while this view is shown. The other types run whether or not
        // it is visible.
        if (isShown() && builder.type == 10002) {
            onSmallWindowClick();
        } else if (builder.type == 20006) {
            // builder.obj must be a boxed Integer here, or the cast throws.
            setFastPlay((int) builder.obj);
        } else if (builder.type == 24002) {
            // On the home screen, casting is only offered while the video is in landscape.
            if (mContext instanceof HomeActivity && (!isVideoLandscape())) {
                return;
            }
            String stringExtra = (String) builder.obj;
            // This exact extra recasts to a newly chosen device. Any other value, including null,
            // starts a fresh cast at the current position.
            boolean isChangeDevice = "dlna_change_device".equals(stringExtra);
            showDlnaController(getVideoEntity(), true, isChangeDevice);
        } else if (builder.type == 26004) {
            // The unregister is posted instead of run inline, so it happens after this event
            // handler has returned.
            UiUtils.post(new Runnable() {
                @Override
                public void run() {
                    unregisterEventBusForHome();
                }
            });
        }
    }

    private void unregisterEventBusForHome() {
        if (getContext() instanceof HomeActivity) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    public void showDlnaController(VideoEntity mVideoEntity, boolean needCast, boolean isChangeDevice) {
        Interceptable interceptable = $ic;
        if (interceptable != null
                && interceptable.invokeCommon(1048672, this, new Object[]{mVideoEntity, needCast, isChangeDevice}) != null) {
            return;
        }
        // The controller is created once, added as a child of this view and wired to dlnaCallback.
        // Later calls reuse it.
        if (this.dlnaController == null) {
            this.dlnaController = new DlnaController(mContext);
            this.addView(this.dlnaController);
            this.dlnaController.setiDlnaControllerCallback(this.dlnaListener);
            this.dlnaController.setDlnaListener(this.dlnaCallback);
        }
        // This uses the argument, not the field of the same name. With a null video the controller
        // is created but not shown.
        if (this.dlnaController != null && mVideoEntity != null) {
            this.dlnaController.show();
            if (needCast) {
                if (isChangeDevice) {
                    DlnaPlayer.getInstance().recast();
                } else {
                    // The source URL is taken from the clarity currently on display, so the cast
                    // uses the same quality the user sees.
                    Map<String, Object> sourceMap = ClarityUtils.getVideoSourceMap(mVideoEntity, ClarityUtils.getDisplayClarity(mVideoEntity));
                    String tempUrl = String.valueOf(sourceMap.get("videoSrc"));
                    long position = HkVideoManager.getInstance().getPositionByUrl(mVideoEntity.url);
                    // Integer division drops the fraction: 95500 becomes 95.
                    DlnaPlayer.getInstance().castAtTime(tempUrl, position / 1000l);
                }
            }
            // Local playback is paused and fullscreen is left, so only the cast device plays.
            this.pause(false);
            if (this.isFullscreen()) {
                this.exitFullscreen();
            }

        }

    }


    private void updateActionButton(boolean isCurrentFullscreen) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(65712, this, isCurrentFullscreen) != null) {
            return;
        }
        if (actionButton != null) {
            ViewGroup.LayoutParams layoutParams = actionButton.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                int margin;
                // Left margin in dp: 24 fullscreen and 14 otherwise on this model, 16 and 14
                // elsewhere. Only RelativeLayout params are adjusted.
                if (DeviceModelChecks.isPacm00Model()) {
                    margin = isCurrentFullscreen ? 24 : 14;
                } else {
                    margin = isCurrentFullscreen ? 16 : 14;
                }
                int leftMargin = DisplayUtils.dip2px(mContext, margin);
                ((RelativeLayout.LayoutParams) layoutParams).leftMargin = leftMargin;
                actionButton.setLayoutParams(layoutParams);
            }

            // The 15dp text applies only in fullscreen with largeFullscreenText set. Every other
            // case uses 12dp.
            if (isCurrentFullscreen && largeFullscreenText) {
                actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            } else {
                actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
        }
    }

    private void updateStatusBarPadding(boolean isCurrentFullscreen) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(65699, this, isCurrentFullscreen) != null) {
            return;
        }
        // This applies only to this device group below API 28. Other devices keep their padding
        // untouched.
        if (  DeviceModelChecks.isVivoModelGroup() && Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                && topContainer != null && fullScreenTitleView != null&& bottomBar != null) {
            int statusBarHeight = ScreenManager.get().getStatusBarHeight();
            if (isCurrentFullscreen) {

                // The status bar height is used as both left and right inset in fullscreen, and is
                // reset to zero otherwise.
                topContainer.setPadding(statusBarHeight, 0, statusBarHeight, 0);
                fullScreenTitleView.setPadding(statusBarHeight, 0, statusBarHeight, 0);
                bottomBar.setPadding(statusBarHeight,0,statusBarHeight,0);
            } else {
                topContainer.setPadding(0, 0, 0, 0);
                fullScreenTitleView.setPadding(0, 0, 0, 0);
                bottomBar.setPadding(0,0,0,0);
            }
        }

    }

    private void bindLikeListener() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65552, this) != null) {
            return;
        }
        if (likeButton != null) {
            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // false is passed because the button has already toggled itself.
                    onLikeClicked(false);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    mVideoEntity.isLike = false;
                    LikeManager.getInstance(mContext).unlike(mContext, mVideoEntity, new LikeManager.LikeCallback() {
                        @Override
                        public void onSuccess() {
                            KPILog.sendCancekLikeLog("full_screen", mVideoEntity.contentTag, mVideoEntity.vid, mVideoEntity.url,
                                    "video", "inc_zone", mVideoEntity.itemPosition, mVideoEntity.refreshTimeStampMs);
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                    // Show the decremented count right away
                    int likeNum = mVideoEntity.likeNum - 1;
                    if (likeCountText != null) {
                        if (likeNum <= 0) {
                            likeCountText.setVisibility(View.GONE);
                        } else {
                            likeCountText.setText(CoverImageLoader.formatCount(likeNum));
                            likeCountText.setVisibility(View.VISIBLE);
                        }
                    }
                    FeedVideoInfo feedVideoInfo = new FeedVideoInfo();
                    feedVideoInfo.setUrl(mVideoEntity.url);
                    feedVideoInfo.setVid(mVideoEntity.vid);
                    if (mType == 0) {
                        feedVideoInfo.setTitle("feed");
                    }
                    feedVideoInfo.setType(4);
                    EventBus.getDefault().post(new TabParamBuilder().setObj(feedVideoInfo).setType(10012));
                }
            });
        }
    }

    public void onLikeClicked(boolean visible) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048705, this, visible) != null) {
            return;
        }
        // mVideoEntity must be non-null; it is dereferenced without a check.
        LikeEntity entity = new LikeEntity();
        entity.setUrl(mVideoEntity.url);
        entity.setTitle(mVideoEntity.title);
        entity.setAuthor(mVideoEntity.author);
        entity.setCoversrc(mVideoEntity.cover_src);
        entity.setReadnum(mVideoEntity.read_num);
        entity.setDuration(mVideoEntity.duration);
        entity.setVid(mVideoEntity.vid);
        entity.setBs(mVideoEntity.bs);
        entity.setPlayCntText(mVideoEntity.playcntText);
        LikeManager likeManager = LikeManager.getInstance(mContext);
        likeManager.like(mContext, entity, mVideoEntity, new LikeManager.LikeCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
        mVideoEntity.isLike = true;
        // A negative count is clamped to 0 first. The stored likeNum keeps its pre-like value and
        // only the text shows one more: -1 gives 0 stored and "1" shown.
        if (mVideoEntity.likeNum < 0) {
            mVideoEntity.likeNum = 0;
        }
        int likeCount = mVideoEntity.likeNum + 1;


        if (likeCountText != null) {
            likeCountText.setText(CoverImageLoader.formatCount(likeCount));
            likeCountText.setVisibility(View.VISIBLE);
        }
        if (likeButton != null && visible) {
            likeButton.setLiked(true);
        }


        FeedVideoInfo videoInfo = new FeedVideoInfo();
        videoInfo.setUrl(mVideoEntity.url);
        videoInfo.setVid(mVideoEntity.vid);
        videoInfo.setRefresh(true);
        // The "feed" title is set only when mType is 0.
        if (mType == 0) {
            videoInfo.setTitle("feed");
        }
        videoInfo.setType(3);
        // Other listeners are told through EventBus to refresh this video's like state.
        EventBus.getDefault().post(new TabParamBuilder().setObj(videoInfo).setType(10012));

    }

    public void updateVideoInfo(VideoEntity video) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048665, this, video) != null) {
            return;
        }
        if (video != null && mVideoEntity != null) {
            // The vid match ignores case. The incoming video.vid must be non-null.
            if (video.vid.equalsIgnoreCase(mVideoEntity.vid)) {
                mVideoEntity.isSubcribe = video.isSubcribe;
                mVideoEntity.isLike = video.isLike;
                mVideoEntity.likeNum = video.likeNum;
                mVideoEntity.commentCnt = video.commentCnt;
                if (likeButton != null) {
                    likeButton.setLiked(mVideoEntity.isLike);
                }
                updateLikeCount();
                updateCommentCount();
                if (authorInfoView != null) {
                    authorInfoView.setInfo(video);
                }

            }
        }
    }


    private void updateLikeCount() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65607, this) != null) {
            return;
        }
        if (likeCountText != null && mVideoEntity != null) {
            // A count of zero or below hides the text, which is reset to the praise label.
            if (mVideoEntity.likeNum <= 0) {
                likeCountText.setText(R.string.feed_praise_button_text);
                likeCountText.setVisibility(View.GONE);
            } else {
                likeCountText.setText(CoverImageLoader.formatCount(mVideoEntity.likeNum));
                likeCountText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateCommentCount() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65608, this) != null) {
            return;
        }
        if (commentCountText != null && mVideoEntity != null) {
            setCommentCountText(mVideoEntity.commentCnt);
        }
    }

    private void setCommentCountText(int commentCnt) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(65731, this, commentCnt) != null) {
            return;
        }
        if (commentCountText != null && mVideoEntity != null && commentIcon != null) {
            // commentIcon must sit in a LinearLayout for this cast to hold.
            LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) commentIcon.getLayoutParams();
            // The margin and the blank text depend on mVideoEntity.commentCnt. The argument only
            // supplies the number shown.
            if (mVideoEntity.commentCnt > 0) {
                iconLayoutParams.rightMargin = DisplayUtils.dip2pix(mContext, 2);
                commentCountText.setText(CoverImageLoader.formatCount(commentCnt));
            } else {
                iconLayoutParams.rightMargin = DisplayUtils.dip2pix(mContext, 0);
                commentCountText.setText("");
            }
            commentIcon.setLayoutParams(iconLayoutParams);
        }
    }

    public boolean handleAdError() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048827, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        boolean handle;
        boolean isAutoLive = VideoTypeUtils.isAutoPlayLive(mVideoEntity);
        if (isAutoLive) {
            handle = false;
        } else {
            // Auto-play live streams never retry. Everything else retries until mRetryTimes
            // reaches 5.
            handle = mRetryTimes < 5;
        }
        return handle;

    }


    public ViewGroup bottomGuideLayout;
    public PlaybackStateListener playerStateController;
    public HkBaseVideoView.PlaybackListener hotCommentListener;
    public int associateActivityHashCode;// 关联的Activity的hashCode
    public ImageView cornerAdView;
    public long lastPipChangeTime;
    public int playPageType = 0;
    public Handler toastHandler = new Handler();







    public interface PlayerGestureListener {
        void onGestureStart();

        void onGestureEnd();

        void onGestureCancel();

        void onVolumeChanged(int volume);

        void onBrightnessChanged(int brightness);
    }


    @Override
    public void onAdPrepare() {
        // The front ad player is reset only while the front ad is showing.
        if (isFrontAdShowing()) {
            frontAdLayout.resetPlayer();
        }
    }

    /**
     * Both the view's retry counter and the current entity's counter are cleared, so a later retry
     * on the same entity starts from 0.
     */
    private void resetRetryCount() {
        if (mRetryTimes != 0) {
            mRetryTimes = 0;
        }
        if (mVideoEntity != null) {
            mVideoEntity.mRetryTimes = 0;
        }
    }

    @Override
    public int getProgress() {
        // This returns 0 when there is no progress bar, rather than failing.
        if (bottomProgressBar == null) {
            return 0;
        }
        return bottomProgressBar.getProgress();
    }

    /**
     * 获取播放的activity类型
     */
    public int getPlayPageType() {
        // Fullscreen overrides the stored page type. Once fullscreen ends, the earlier
        // non-fullscreen type is reported again.
        if (isFullscreen()) {
            return 3;
        }
        return playPageType;
    }

    public void setPlayPageType(int playPageType) {
        // Values -1 and 3 are ignored, so the previous type is kept. 3 is what getPlayPageType
        // reports while fullscreen, so it is never stored as the base type.
        if (playPageType != -1 && playPageType != 3) {
            this.playPageType = playPageType;
        }
    }

    public void setFullShareWindow(ShareDialog dialog) {
        shareDialog = dialog;
    }

    public void onPictureInPictureModeChanged(boolean isInMultiWindowMode) {
        // This time is recorded on every change, including when the player is not playing.
        lastPipChangeTime = System.currentTimeMillis();
        // The barrage is paused on leaving multi-window mode before the playing check, so it
        // pauses even when playback is idle.
        if (!isInMultiWindowMode) {
            pauseBarrage();
        }
        if (!isPlayingState()) {
            return;
        }
        // The play icon is toggled and the corner ad refreshed only while playing.
        if (isInMultiWindowMode) {
            hidePlayIcon();
        } else {
            showPlayIcon();
        }
        refreshCornerAd();
    }

    @Override
    public void setOnVideoOperationListener(PlaybackCallback listener) {
        this.controlListener = listener;
    }

    public NewSmallWindowView getNewSmallWindowView() {
        return smallWindowView;
    }

    /**
     * 确保小视频窗口view已经创立
     */
    public void ensureSmallWindowView() {
        // The view is created lazily, once per player. It starts GONE and routes its child clicks
        // to this view.
        if (smallWindowView == null) {
            smallWindowView = new NewSmallWindowView(getContext());
            smallWindowView.setHkVideoView(this);
            smallWindowView.setVisibility(GONE);
            smallWindowView.setChildClickListener(this);

            addView(smallWindowView);
        }
    }

    public void hideSmallWindow() {
        updateSmallWindowState(4);
    }

    /**
     * 获取关联的Activity的hashCode
     *
     * @return
     */
    public int getAssociateActivityHashCode() {
        return associateActivityHashCode;
    }

    /**
     * 设置关联的Activity的hashCode
     *
     * @param associateActivityHashCode
     */
    public void setAssociateActivityHashCode(int associateActivityHashCode) {
        this.associateActivityHashCode = associateActivityHashCode;
    }

    public void setmHotCommentListener(HkBaseVideoView.PlaybackListener mHotCommentListener) {
        this.hotCommentListener = mHotCommentListener;
    }

    @Override
    public void setFirstDisplayListener(PlaybackStateListener listener) {
        this.playerStateController = listener;
    }

    public void setMovieListener(HkBaseVideoView.ViewBinder listener) {
        this.videoStateHandler = listener;
    }

    public boolean isAnyOverlayShowing() {
        // An overlay counts as showing when the fullscreen pager is scrolled away from 0.
        // Otherwise it depends only on the screenshot share panel.
        if (mViewPager != null && fullScreenPageListener != null
                && fullScreenPageListener.getScrollY() != 0) {
            return true;
        }
        return screenshotController != null && screenshotController.getmSharePannel().isShown();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing exceptions from children are printed and swallowed, so a failing frame does not
        // crash the view.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showToastWithHead(String headUrl, int tagType, String text) {
        // With no toast views or an empty text, nothing is shown and no hide is scheduled.
        if (playerToast != null && toastHeadView != null && toastText != null && !TextUtils.isEmpty(text)) {
            // 头像与当前视频作者头像不一致时不展示
            if (mVideoEntity != null && !TextUtils.isEmpty(mVideoEntity.author_icon) && !TextUtils.isEmpty(headUrl)
                    && !headUrl.equals(mVideoEntity.author_icon)) {
                return;
            }
            // The head view is reset before each toast, so a headless toast never shows the
            // previous toast's avatar. The V tag is applied only when a head URL is given.
            toastHeadView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(headUrl)) {
                toastHeadView.setHeadImage(headUrl);
                toastHeadView.setVisibility(View.VISIBLE);
            } else {
                toastHeadView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(headUrl)) {
                toastHeadView.setVTag(tagType, ViewUtils.IconDimen.SIZE_10);
            }
            // This hides a toast that is already visible before the new one starts its enter
            // animation. That call also clears its pending hide callback.
            if (playerToast.getVisibility() == VISIBLE) {
                hideToast();
            }
            toastText.setText(text);
            playerToast.setVisibility(VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.player_toast_enter);
            playerToast.startAnimation(anim);

            // This clears any earlier pending hide so that a new toast stays up for the full 2000
            // ms. It also drops every other message posted on toastHandler.
            toastHandler.removeCallbacksAndMessages(null);
            toastHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.player_toast_exit);
                    playerToast.startAnimation(anim);
                    playerToast.setVisibility(GONE);

                }
            }, 2000L);
        }
    }

    private void showToast(String text) {
        showToastWithHead(null, 0, text);
    }

    private void hideToast() {
        if (playerToast != null && playerToast.getVisibility() == VISIBLE) {
            playerToast.setVisibility(GONE);
            toastHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setOnClickFullScreenListener(HkBaseVideoView.Checker listener) {
        this.fullscreenInterceptor = listener;
    }

    public void setOnFullScreenAdListener(HkBaseVideoView.FullScreenListener listener) {
        this.fullScreenListener = listener;
    }

    /** Hears the full-screen ad of this view: a tap on it, and its end. */
    public void setOnFullScreenAdListener(OnFullScreenAdListener listener) {
        this.onFullScreenAdListener = listener;
    }

    public boolean isMultiWindowMode() {
        return VideoPlayerUtils.isInMultiWindow(mActivity);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    public void hideFaceRecognize() {
        if (aiView != null) {
            aiView.hide();
        }
        if (faceRecognizeController != null) {
            faceRecognizeController.hide();
        }
    }

    private void refreshCornerAd() {
        if (bottomBarController != null) {
            bottomBarController.refreshAdVisibility(cornerAdView, isFullscreen(), mVideoEntity);
        }
    }

    private void hideGuideLottie() {
        if (guideLottieView == null) {
            return;
        }
        if (guideLottieView.getVisibility() == VISIBLE) {
            guideLottieView.setVisibility(GONE);
            guideLottieView.cancelAnimation();
        }
    }

    private void hideLikeLottie() {
        if (likeDoubleClickLottie == null) {
            return;
        }
        if (likeDoubleClickLottie.getVisibility() == VISIBLE) {
            likeDoubleClickLottie.setVisibility(GONE);
            likeDoubleClickLottie.cancelAnimation();
        }
    }

    public void showBarrage() {
        if (barrageController != null) {
            barrageController.showBarrage();
        }
    }

    public void pauseBarrage() {
        if (barrageController != null) {
            barrageController.pause();
        }
    }

    private void maybeShowFullscreenGuide(int position, long duration) {
        if (canShowFullscreenGuide() && FullScreenGuide.getInstance().shouldShowGuide(position, duration)) {
            fullscreenGuideTip.setText(FullScreenGuide.getInstance().getGuideContent());
            fullscreenGuideTip.setVisibility(VISIBLE);
            try {
                JSONObject object = new JSONObject();
                if (mVideoEntity != null) {
                    object.put("vid", mVideoEntity.vid);
                    // The display log is sent only when a video entity exists. The tip is shown
                    // either way.
                    KPILog.sendDisplayLog("fullscreen_guide", "index", mVideoEntity.contentTag, object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showBottomBar();
            // The hide is posted on the tip view itself, after the delay given by FullScreenGuide.
            fullscreenGuideTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideFullscreenGuide();
                }
            }, FullScreenGuide.getInstance().getShowDuration());
        }
    }

    private void hideFullscreenGuide() {
        if (fullscreenGuideTip != null) {
            fullscreenGuideTip.setVisibility(GONE);
        }
        // The bottom guide views are hidden only while the seek bar is not visible. This path
        // assumes bottomGuideView and bottomGuideLayout are set whenever progressSeekBar is.
        if (progressSeekBar != null && progressSeekBar.getVisibility() != VISIBLE) {
            bottomGuideView.setVisibility(GONE);
            bottomGuideLayout.setVisibility(GONE);
        }
    }

    private boolean canShowFullscreenGuide() {
        // The guide is limited to non-fullscreen, mType 0, non-pad devices, and videos that are
        // neither ads nor live. It is also skipped if the tip is already visible.
        return fullscreenGuideTip != null && fullscreenGuideTip.getVisibility() != VISIBLE && !isFullscreen()
                && mType == 0 && !VideoPlayerUtils.isPadDevice()
                && !VideoTypeUtils.isAdVideo(mVideoEntity) && !VideoTypeUtils.isLiveVideo(mVideoEntity);
    }

    public void relayoutViewPager() {
        if (isFullscreen() && mViewPager != null) {
            // The relayout is posted rather than called directly, so it runs on a later
            // message-loop turn instead of inside the current call.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    mViewPager.requestLayout();
                }
            });
        }
    }

    @Override
    public VideoEntity getVideoEntity() {
        return mVideoEntity;
    }

    @Override
    public void setSnapShotListener(ICyberVideoView.OnSnapShotCompleteListener listener) {
        // With a null listener nothing happens.
        if (listener == null) {
            return;
        }
        // The listener may receive null when the texture view is missing or not yet available.
        listener.onSnapShotComplete(getVideoSnapsShot());
    }

    public Bitmap getVideoSnapsShot() {
        if (textureView != null && textureView.isAvailable()) {
            return textureView.getBitmap();
        }
        return null;
    }

    @Override
    public void onSnapShotResult(final int progress, String size) {
        showControllerTip(progress, size);
    }

    public void setiGetNextCallback(VideoEntityProvider callback) {
        this.videoEntityProvider = callback;
    }

    public void hideDlnaController() {
        if (dlnaController != null && dlnaController.isShowing()) {
            dlnaController.hide();
        }
    }

    /**
     * The player is resumed and seeked back to currentPosotion even when the requested clarity
     * equals the current one.
     */
    private void switchClarity(final int playModeType, long currentPosotion) {
        resume();
        seekTo(currentPosotion);

        if (playModeType != this.playModeType) {
            // The choice is saved and mPlayType updated before release and prepare, so the newly
            // prepared source matches playModeType.
            ClarityUtils.setSelectedClarity(playModeType);
            this.playModeType = playModeType;
            updateCoverBitmap(true);
            release();
            prepareVideo(playModeType);
            setStateAndUi(1);

            if (clarityText != null) {
                clarityText.setText(ClarityUtils.getClarityLabel(getContext(), playModeType));
            }
            onClaritySwitched();
        }

        // While casting from HomeActivity, the floating window is paused and reattached after
        // every call, whether or not the clarity changed.
        if (mContext instanceof HomeActivity && DlnaPlayer.getInstance().casting) {
            ScreenFloatManager.getInstance().onPause((HomeActivity) mContext);
            ScreenFloatManager.getInstance().tryAttach(((HomeActivity) mContext));
        }
    }

    public void hideCommendView() {
        if (commendView != null) {
            commendView.hide();
        }
    }

    public void setHandleClickUIJumpListener(ClickJumpHandler listener) {
        this.interceptListener = listener;
    }

    private void maybeShowGuideAnimation(final int playTimeMs) {
        // The animation runs only at the start of playback (playTimeMs == 0) and outside
        // fullscreen. recordEnter is called first so that shouldShow can limit repeats for
        // currentVid.
        if (FullScreenTriggerConfig.getInstance().shouldShow(currentVid) && playTimeMs == 0 && !isFullscreen()
                && bottomGuideView != null) {
            FullScreenTriggerConfig.getInstance().recordEnter(currentVid);
            bottomGuideView.playAnimation();
            // Controls are hidden after the animation's own duration. That duration is a long cast
            // to int.
            hideControlsDelayed((int) bottomGuideView.getDuration());
        }
    }

    /**
     * When this holder is non-null, each method first hands its call to the interceptor under its
     * own fixed numeric id. A non-null result replaces the method's body: non-void methods return
     * the carried value and void methods skip their body. A null result falls through to the code
     * below.
     */
    public ViewGroup mOverlayLayout;
    public ViewGroup mStartContentView;
    public AIView mAIView;
    public FaceRecognizeController mFaceRecognizeController;
    public ScaleResetPanel mScaleResetPanel;
    public FullScreenSlideViewPagerAdapter mFullScreenAdapter;
    public FullScreenViewPagerChangeListener mFullScreenPageChangeListener;
    public HkBaseVideoView.StrategyDebugListener mStrategyDebugListener;
    public boolean mViewPagerDragging = false;

    private boolean canShowAIView() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65646, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        CommendDrawer commendDrawer = this.commendView;
        boolean canShow = false;
        // An open recommendation drawer vetoes the AI view before any other check. When the drawer
        // is closed, the controller, the view and fullscreen mode are all required.
        if (commendDrawer != null && commendDrawer.isOpened()) {
            return false;
        }
        return mFaceRecognizeController != null && mAIView != null && isFullscreen() ? true : canShow;
    }

    private boolean isOverlayVisible() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65647, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        ViewGroup overlayLayout = this.mOverlayLayout;
        boolean visible = false;
        if (overlayLayout == null) {
            return false;
        }
        // Only View.VISIBLE (0) counts. INVISIBLE and GONE both report false, as does a missing
        // overlay layout.
        return overlayLayout.getVisibility() == View.VISIBLE ? true : visible;
    }

    public void setStrategyDebugListener(HkBaseVideoView.VideoEntityListener listener) {
        Interceptable interceptable = $ic;
        // The interceptor may take the call, and in that case the field keeps its old listener.
        if (interceptable == null || interceptable.invokeL(1048812, this, listener) == null) {
            this.strategyDebugListener = listener;
            return;
        }
    }

    /** Whether the pager shows the second-to-last item of the full-screen list. */
    public boolean isSecondToLastPage() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048648, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        VerticalViewPager viewPager = this.mViewPager;
        // The list size minus two is compared directly. With one item the target is -1 and with an
        // empty list it is -2, so both give false. With 5 items only index 3 matches.
        return viewPager != null && mFullScreenAdapter != null
                && viewPager.getCurrentItem() == mFullScreenAdapter.getAllData().size() - 2;
    }

    public void setViewPagerDraging(boolean dragging) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048819, this, dragging) == null) {
            this.mViewPagerDragging = dragging;
            return;
        }
    }

    public boolean getViewPagerDraging() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048739, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return mViewPagerDragging;
    }

    public boolean isFullScreenSlideEnabled() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048838, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // The slide flag alone is not enough. Without an adapter, fullscreen sliding reports
        // disabled even when the flag is set.
        return isFullScreenSlide && mFullScreenAdapter != null;
    }

    public VerticalViewPager getViewPager() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048738, this);
            if (result != null) {
                return (VerticalViewPager) result.objValue;
            }
        }
        return mViewPager;
    }

    public FullScreenSlideViewPagerAdapter getFullScreenViewPagerAdapter() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048722, this);
            if (result != null) {
                return (FullScreenSlideViewPagerAdapter) result.objValue;
            }
        }
        return mFullScreenAdapter;
    }

    public ViewGroup getStartContentView() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048728, this);
            if (result != null) {
                return (ViewGroup) result.objValue;
            }
        }
        return mStartContentView;
    }

    public FullScreenViewPagerChangeListener getFullScreenViewPageChangeLisenter() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048721, this);
            if (result != null) {
                return (FullScreenViewPagerChangeListener) result.objValue;
            }
        }
        return mFullScreenPageChangeListener;
    }

    public VideoEntity getFullscreenCurrentVideoEntity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048723, this);
            if (result != null) {
                return (VideoEntity) result.objValue;
            }
        }
        // Outside fullscreen this returns null even if an adapter and a position are still held
        // from an earlier slide session.
        if (isFullscreen() && mFullScreenAdapter != null) {
            FullScreenViewPagerChangeListener pageChangeListener = this.mFullScreenPageChangeListener;
            if (pageChangeListener != null) {
                // The index comes from the page change listener, not from the pager's current
                // item, so the two can differ while a page change is still being delivered.
                int position = pageChangeListener.getCurrentPosition();
                ArrayList<VideoEntity> allData = mFullScreenAdapter.getAllData();
                // The index is bounds-checked against the adapter list, because the listener
                // position and the list are kept separately. Example: with 3 items, only positions
                // 0 to 2 are read. A position of 3 or -1 falls through to null.
                if (allData != null && !allData.isEmpty() && position >= 0 && position < allData.size()) {
                    VideoEntity entity = allData.get(position);
                    if (entity != null) {
                        LogUtils.info("llc__",
                                "\u83b7\u53d6\u5f53\u524d\u5168\u5c4f\u89c6\u9891\u4f4d\u7f6e:" + position
                                + "\uff0c\u5728feed\u5217\u8868\u4f4d\u7f6e\uff1a" + entity.itemPosition
                                + "\uff0c\u6807\u9898\uff1a" + entity.title);
                        return entity;
                    }
                }
            }
        }
        // Null is returned when not in fullscreen, when there is no adapter or listener, when the
        // list is empty, when the position is out of range, or when the slot itself holds null.
        return null;
    }

    private boolean shouldShowScaleTip() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65648, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // The tip applies only to a zoomed video in fullscreen whose entity has not yet set
        // isScaleTip. A null entity always gives false.
        return isFullscreen() && isVideoZoomed() && mVideoEntity != null && !mVideoEntity.isScaleTip;
    }

    private void setScaleResetPanelVisibility(int visibility) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65741, this, visibility) == null) {
            ScaleResetPanel scaleResetPanel = this.mScaleResetPanel;
            if (scaleResetPanel == null) {
                return;
            }
            // Showing the panel is gated: it happens only when scale reset is enabled, the player
            // is fullscreen, and the panel is not already VISIBLE. Any other visibility value is
            // applied with no checks, so hiding always works.
            if (visibility == 0) {
                if (isScaleResetEnabled() && isFullscreen() && this.mScaleResetPanel.getVisibility() != View.VISIBLE) {
                    this.mScaleResetPanel.setVisibility(View.VISIBLE);
                }
            } else {
                scaleResetPanel.setVisibility(visibility);
            }
            return;
        }
    }

    /** True when the value is positive and noticeably away from 1.0. */
    private boolean isScaleChanged(float scale) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeF(65551, this, scale);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // The 0.99 to 1.01 band counts as unchanged, to absorb float drift around 1.0. Example:
        // 0.995 and 1.005 give false, 0.99 and 1.01 give true. Zero and negative values always
        // give false.
        return scale > 0.0F && scale <= 0.99F || scale >= 1.01F;
    }

    private boolean isInterceptEnabled() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65574, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return false;
    }

    private void updateViewState(View view, boolean enabled) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65692, this, view, enabled) == null) {
            return;
        }
    }

    private void onControllerVisibilityChanged(boolean visible) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65713, this, visible) == null) {
            return;
        }
    }

    private void onFullscreenChanged(boolean fullscreen) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65719, this, fullscreen) == null) {
            return;
        }
    }

    /**
     * Static bridge that runs the pending task of the given view. A null view throws
     * NullPointerException here.
     */
    public static void lambdaRunPendingTask(HkBaseVideoView view) {
        view.runPendingTask();
    }

    public boolean canAutoPlayNext() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048586, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return true;
    }

    public void onAutoPlayCancel() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048587, this) == null) {
            return;
        }
    }

    public void onCountDownStart(AutoPlayCountDownViewManager manager) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048593, this, manager) == null) {
            return;
        }
    }

    public void setFullScreenList(ArrayList<VideoEntity> list, int position, boolean refresh) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048598, this, new Object[]{list, position, refresh}) == null) {
            return;
        }
    }

    public void onPlayerAttached() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048618, this) == null) {
            return;
        }
    }

    public void onPlayerDetached() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048619, this) == null) {
            return;
        }
    }

    public void onEnterFullScreenSlide() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048653, this) == null) {
            return;
        }
    }

    public void onExitFullScreenSlide() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048654, this) == null) {
            return;
        }
    }

    public boolean isPreviewMode() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048660, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return false;
    }

    public void onVideoEntityChanged(VideoEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048664, this, entity) == null) {
            return;
        }
    }

    @Override
    public void onAttached(CommendDrawer drawer) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048700, this, drawer) == null) {
            return;
        }
    }

    @Override
    public void onDetached(CommendDrawer drawer) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048708, this, drawer) == null) {
            return;
        }
    }

    @Override
    public FaceRecognizeController getFaceController() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048720, this);
            if (result != null) {
                return (FaceRecognizeController) result.objValue;
            }
        }
        return faceRecognizeController;
    }

    public void handleTouchEvent(MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048755, this, event) == null) {
            return;
        }
    }

    @Override
    public boolean isAdPlaying() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048783, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return false;
    }

    public void setLogicContainer(int container) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048795, this, container) == null) {
            return;
        }
    }

    public boolean isAuthorViewExpanded() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048832, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return false;
    }

    public interface StrategyDebugListener {
        void onStrategyDebug(VideoEntity entity);
    }





    public abstract static class ViewBinder {
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        public ViewBinder() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext context = TitanRuntime.newInitContext();
                // The interceptor gets the first say on construction. If bit 1 of the returned
                // flag is set, it runs its own init body with this instance and the constructor
                // returns without doing anything else.
                interceptable.invokeUnInit(65536, context);
                int flag = context.flag;
                if ((flag & 1) != 0) {
                    int initFlag = flag & 2;
                    context.thisArg = this;
                    interceptable.invokeInitBody(65536, context);
                    return;
                }
            }
        }

        public void bindView(Context context, HkBaseVideoView view) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLL(1048576, this, context, view) == null) {
                return;
            }
        }

        public void unbindView(Context context, HkBaseVideoView videoView) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLL(1048577, this, context, videoView) == null) {
                return;
            }
        }

        public void refreshView(Context context, HkBaseVideoView videoView) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLL(1048578, this, context, videoView) == null) {
                return;
            }
        }
    }




    /**
     * Posted to restore the player after auto play. It reads the shared global play state rather
     * than per-view state.
     */
    protected class RestorePlayRunnable implements Runnable {
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        public RestorePlayRunnable() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext context = TitanRuntime.newInitContext();
                (context.initArgs = new Object[1])[0] = HkBaseVideoView.this;
                interceptable.invokeUnInit(65536, context);
                int flag = context.flag;
                if ((flag & 1) != 0) {
                    int initFlag = flag & 2;
                    context.thisArg = this;
                    interceptable.invokeInitBody(65536, context);
                    return;
                }
            }
        }

        @Override
        public void run() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
                // The global play state is read before autoPlayPending is cleared, and the flag is
                // cleared in every state. A second run therefore never sees a pending auto play,
                // even when the widgets below are left alone.
                int playState = HkVideoPlayer.getGlobalPlayState();
                HkBaseVideoView.this.autoPlayPending = false;
                // Widgets are hidden and the controller is told it is invisible only for states
                // other than 0, 5, 6 and 7. In those four states the current widget layout stays
                // as it is.
                if (playState != 0 && playState != 5 && playState != 7 && playState != 6) {
                    HkBaseVideoView.this.hideAllWidgets();
                    HkBaseVideoView.this.notifyControllerVisibility(false);
                }
                return;
            }
        }
    }








    // ==================== Members the merged slices call ====================

    /** The clarity rows of the clarity popup, bound when the popup is built. */
    public TextView sdClarityText;
    public TextView hdClarityText;
    public TextView scClarityText;
    public TextView fdClarityText;
    /** Set by a page that keeps its own top bar; the controls then leave the top bar alone. */
    public boolean mTopBarDisabled;
    /** Where the goods entry was shown from, for the entry-show log. */
    public String mLogSource = "";
    /** The scene the short-to-long panel is logged under. */
    public String playScene = "full_screen";
    /** Whether the action button uses its large text in fullscreen. */
    public boolean largeFullscreenText;

    private void initViews() {
        // The lite layout binds what the top views leave out: the root, the ad root and the face
        // recognition stub, so a full-screen ad can play without the full init().
        mRootView = (ViewGroup) findViewById(R.id.root_view);
        fullScreenAdRoot = (HKFullScreenAdView) findViewById(R.id.full_screen_ad_root);
        faceRecognizeController = (FaceRecognizeController) findViewById(R.id.face_recognize_controller);
    }

    public void setAdUi(int state, boolean isCurrentVideo) {
        setStateAndUi(state, isCurrentVideo);
    }

    private void hideSpeedToast() {
        if (speedToastText != null) {
            speedToastText.setVisibility(GONE);
        }
    }

    private void hideSubscribeToast() {
        if (subscribeToastView != null) {
            subscribeToastView.setVisibility(GONE);
        }
    }

    private void showLikeAnimation() {
        if (likeLottieView == null) {
            return;
        }
        if (likeComposition != null) {
            likeLottieView.setComposition(likeComposition);
        }
        likeLottieView.setVisibility(VISIBLE);
        likeLottieView.playAnimation();
    }

    private void reportPause(int type, long time) {
        pausedByType = type;
        pausedPosition = time;
    }

    private void showErrorTip(int code, String message) {
        if (errorText != null && !TextUtils.isEmpty(message)) {
            errorText.setText(message);
        }
        showErrorState();
    }

    private void setLockState(boolean locked) {
        isLocked = locked;
        if (lockIcon != null) {
            lockIcon.setSelected(locked);
        }
    }

    private void updateShareIcon(int type) {
        if (shareLayout != null) {
            shareLayout.setVisibility(type > 0 ? VISIBLE : GONE);
        }
    }

    private void updateNetTip(int type) {
        netTipType = type;
        if (netTipLayout != null) {
            netTipLayout.setVisibility(type > 0 && showNetTip ? VISIBLE : GONE);
        }
    }

    private void dismissNetTip() {
        if (netTipLayout != null) {
            netTipLayout.setVisibility(GONE);
        }
    }

    private void dismissCommentDialog() {
        if (commentDialog != null && commentDialog.isShow()) {
            commentDialog.dismissAllowingStateLoss();
        }
        commentDialogShowing = false;
    }

    /** The feed (non-fullscreen) scene where the next-video tip may show. */
    private boolean isNextTipScene() {
        return isNextTipEnabled() && isFeedLayout();
    }

    private boolean isNextTipEnabled() {
        return NextTipConfig.getInstance().isEnabled();
    }

    /** A paused video keeps the screen on only while a pause ad plays over it. */
    private boolean shouldDeactivateOnPause() {
        return !isPauseAdPlaying();
    }

    private void handlePlayComplete() {
        dismissPopups();
        resetScale();
    }

    /** Tells the registered state listeners where playback now stands. */
    private void syncPlayStatus() {
        int state = getGlobalPlayState();
        for (PlayerStateListener listener : new ArrayList<>(stateListeners)) {
            if (state == 2) {
                listener.onStarted();
            } else {
                listener.onPaused();
            }
        }
    }

    private void setLikeListener() {
        bindLikeListener();
    }

    /** The fullscreen more-menu entry: the more panel of the fullscreen widget. */
    private void notifyFullScreenStart() {
        showFullScreenMorePanel();
    }

    public void showFullScreenGuide() {
        if (fullScreenGuideView != null) {
            fullScreenGuideView.setVisibility(VISIBLE);
        }
    }

    /** Cancels a pending auto-play bar before a panel covers the player. */
    private void cancelPlayBar() {
        cancelAutoPlay();
        cancelHideControls();
    }

    public boolean isVideoLandscape() {
        return mVideoWidth >= mVideoHeight;
    }

    private void cleanupBeforeExit() {
        dismissPopups();
        dismissTouchDialog();
        dismissTipDialog();
        resetScale();
    }

    private void onTouchDownEvent(MotionEvent event) {
        // A touch on the player stops the auto-play countdown.
        cancelAutoPlay();
        lastTouchX = event.getX();
        lastTouchY = event.getY();
    }

    private void onFullScreenGuideDismissed() {
        showControlsDelayed();
    }

    private void autoEnterFullscreen() {
        if (!isFullscreen()) {
            enterFullScreen();
        }
    }

    private boolean canShowExcellentTip() {
        return mVideoEntity != null && mVideoEntity.mExcellentInfo != null && !isFullscreen()
                && !isAdControllerReady();
    }

    private void updateSeekProgress(int progress, long max) {
        if (progressSeekBar != null) {
            progressSeekBar.setMax((int) max);
            progressSeekBar.setProgress(progress);
        }
    }

    private void updateOrientationState() {
        screenOrientation = getResources().getConfiguration().orientation;
    }

    /** The bottom animation stays put while a muted or blocked video plays on. */
    private boolean isPlaybackBlocked() {
        return isPlayerMuteInVideoView() && !isAdPlaying && isFullscreenAllowed();
    }

    public void setRightAnimationVisible(int visibility) {
        if (bottomAnimView != null && isRightAnimationEnabled()) {
            bottomAnimView.setVisibility(visibility);
        }
    }

    private boolean isRightAnimationEnabled() {
        return bottomAnimView != null && !isAnimationHidden() && !isBackPlayMode();
    }

    private void setSerialActive(boolean active) {
        setPlayable(active);
        if (!active) {
            cancelHideControls();
        }
    }

    private void setTouchInterceptListener(TouchInterceptListener listener) {
        isEnabledFor(listener);
    }

    private void showFullscreenGuideTip() {
        if (fullscreenGuideTip != null) {
            fullscreenGuideTip.setVisibility(VISIBLE);
        }
    }

    private void setControlsEnabled2(boolean enabled) {
        if (progressSeekBar != null) {
            progressSeekBar.setEnabled(enabled);
        }
        if (startButton != null) {
            startButton.setEnabled(enabled);
        }
        if (fullScreenButton != null) {
            fullScreenButton.setEnabled(enabled);
        }
    }

    private void changeLoadingVisibility(int visibility) {
        if (mLoadingProgressBar != null) {
            mLoadingProgressBar.setVisibility(visibility == 0 ? GONE : VISIBLE);
            if (visibility == 0) {
                mLoadingProgressBar.cancelAnimation();
            }
        }
    }

    public boolean isPlayerLocked() {
        return isLocked;
    }

    private boolean isMoreEntryDisabled() {
        return YoungModeManager.getInstance().isYoungMode() || isAdPlaying || isBackPlayMode();
    }

    private void applyViewState(View view, boolean scaleUp) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(1.0F);
        view.setScaleX(1.0F);
        view.setScaleY(1.0F);
        if (!scaleUp) {
            view.setTranslationY(0);
        }
        view.setVisibility(VISIBLE);
    }

    private void syncBottomContainerVisibility(int visibility) {
        if (bottomContainer2 != null && bottomContainer2 != bottomContainer) {
            bottomContainer2.setVisibility(visibility);
        }
    }

    private void showGoodsCard() {
        if (goodsTipView != null && EntityChecks.hasShortVideoData(mVideoEntity)) {
            goodsTipView.show(mVideoEntity, mVideoEntity.mShortToLongEntity.shortDataEntities.get(0),
                    mVideoEntity.mShortToLongEntity.showTime);
        }
    }

    private boolean keepBottomAnimVisible() {
        return isPlayerMuteInVideoView() && isFullscreenAllowed();
    }

    private void refreshFullscreenLayout() {
        requestTextureViewLayout();
        requestLayout();
    }

    private void resetBottomBar() {
        if (bottomBar != null) {
            bottomBar.setTranslationY(0);
        }
    }

    private void setBottomBarVisible(boolean visible) {
        if (bottomBar != null) {
            bottomBar.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void onCommendViewClosed() {
        commendClosed = true;
        updateCommendVisibility(true);
    }

    private void applyFullscreenLayout() {
        applyControlsLayout(false);
    }

    private void applyFullscreenControls() {
        refreshControls();
        updateProgressStyle(true);
    }

    /** Leaving fullscreen is refused while a full-screen ad plays. */
    private boolean isFullscreenBlocked() {
        return isFullScreenAd();
    }

    /** The Mi 6 leaves a translucent status bar after fullscreen; it is reset here. */
    private void applyTranslucentForMi6() {
        if ("MI 6".equals(Build.MODEL)) {
            applyTranslucentWorkaround();
        }
    }

    private void resetControllerState() {
        cancelHideControls();
        setControlsVisible(false);
    }

    private boolean isLongPressActive() {
        return isLongPress;
    }

    private boolean isPipRestricted() {
        return DeviceModelChecks.isHuaweiMlaGroup() || Build.MANUFACTURER.toLowerCase().contains("vivo");
    }

    private void setOverlayPanelVisible(boolean visible) {
        if (mOverlayLayout != null) {
            mOverlayLayout.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void prepareSmallWindow() {
        ensureSmallWindowView();
        dismissPopups();
    }

    private void setPlayerEnabled(boolean enabled) {
        setControlsEnabled2(enabled);
    }

    private void setFunctionLayerVisible(boolean visible) {
        if (actionContainer != null) {
            actionContainer.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void onControllerHidden() {
        notifyControllerVisibility(false);
    }

    /**
     * The hosts' ControlCallback.onLayoutChanged is the full-screen change (applyFullScreenState
     * sends it); the start button's own visibility is not theirs to hear, and nothing else waits
     * on it.
     */
    private void onStartButtonVisibilityChanged(boolean visible) {
    }

    private boolean isAdShowing() {
        return isAdShowing || isFrontAdShowing() || isPauseAdShowing();
    }

    /** The texture keeps its render style; the cover follows the controller. */
    private void setRenderStyle2(int visibility) {
        if (coverImageView != null && visibility != VISIBLE && isPlaying()) {
            coverImageView.setVisibility(GONE);
        }
    }

    private void setLocalSourceStyle(boolean local) {
        if (shareLayout != null) {
            shareLayout.setVisibility(local ? GONE : VISIBLE);
        }
        if (moreIcon != null) {
            moreIcon.setVisibility(local ? GONE : VISIBLE);
        }
    }

    public void resetPlayerState() {
        setStateAndUi(6);
    }

    public void releaseResources() {
        dismissPopups();
        hideShortToLongView();
        dismissGoodsTip();
    }

    public void setVideoList(ArrayList<VideoEntity> list, int position, boolean smoothScroll) {
        setFullScreenList(list, position, smoothScroll);
    }

    private void resetOnVideoSwitch() {
        resetScale();
        resetProgress();
    }

    private void clearPreviousVideoViews() {
        hidePopTip();
        hideErrorTip();
        hideExcellentTip();
    }

    private void resetPendingTasks() {
        uiHandler.removeCallbacksAndMessages(null);
        removeCallbacks(hideControlsTask);
        removeCallbacks(hideSpeedTipTask);
    }

    private void refreshForNewVideo() {
        updateLikeCount();
        updateCommentCount();
        if (mVideoEntity != null) {
            updateCollectState(mVideoEntity);
        }
    }

    private boolean shouldHideFeedTitle() {
        return isFullscreen() || isAdPlaying;
    }

    private void setFastPlay(int speedIndex) {
        setPlaySpeed(speedIndex);
    }

    private boolean isPlayingState() {
        int state = getGlobalPlayState();
        return state == 2 || state == 3;
    }

    private void updateSmallWindowState(int visibility) {
        if (smallWindowView != null) {
            smallWindowView.setVisibility(visibility);
        }
        smallWindowShowing = visibility == VISIBLE;
    }

    private void showBottomBar() {
        setBottomBarVisible(true);
    }

    private void onClaritySwitched() {
        if (clarityPopup != null && clarityPopup.isShowing()) {
            clarityPopup.dismiss();
        }
        pendingIndex = -1;
    }

    private boolean isVideoZoomed() {
        return isScaledBeyondMin();
    }

    private boolean isScaleResetEnabled() {
        return mScaleResetPanel != null && scaleEnabled;
    }

    public void showAiView() {
        if (aiView != null && canShowAIView()) {
            aiView.setVisibility(VISIBLE);
            aiView.showIcon();
        }
    }

    public void hideAiView() {
        if (aiView != null) {
            aiView.hide();
        }
    }

    private boolean isControlPanelVisible() {
        return bottomContainer2 != null && bottomContainer2.getVisibility() == VISIBLE;
    }

    private float getPlayViewScale() {
        return mScale;
    }

    /** Applies the zoom scale to the texture again after the player changed shape. */
    private void setContentScale(float scale) {
        mScale = scale;
        if (textureView != null) {
            textureView.setScaleX(scale);
            textureView.setScaleY(scale);
        }
    }

    /** The page switched to the chosen video; the player follows it into landscape. */
    private void switchPlayerTypeLand() {
        if (!isFullscreen()) {
            enterFullScreen();
        }
    }

    /** Whether the host page is paused; the base view keeps no host state (HkVideoView does). */
    @Override
    public boolean isPlaying3() {
        return false;
    }

    @Override
    public void hideSizeUi() {
        if (hasSizeMessage != null) {
            hasSizeMessage.setVisibility(GONE);
        }
    }

    /** The serial list moved on: this player stops where it is. */
    @Override
    public void onSerialPause() {
        if (isPlaying()) {
            pause(false);
        }
    }

    @Override
    public void onPlayEnd() {
        stopProgressUpdates();
        cancelHideControls();
    }

    /** The view shows its preparing state before the manager starts the video. */
    @Override
    public void prepareVideoPlayer() {
        showPreparingUi();
    }

    /** The player paused (or finished pausing): the view takes the given state. */
    @Override
    public void onPauseStateChanged(int state, boolean complete) {
        setStateAndUi(state);
    }

    /** A locked player keeps its orientation. */
    @Override
    public boolean isLandscapeLocked() {
        return isLocked;
    }

    @Override
    public boolean isLoading() {
        return getGlobalPlayState() == 1 || getGlobalPlayState() == 3;
    }

    @Override
    public boolean isMuted() {
        return isPlayerMuteInVideoView();
    }

    @Override
    public boolean isPaused() {
        return getCurrentVideoPlayState() == 5;
    }

    /** Another player changed the shared screen mode: the controls follow it. */
    @Override
    public void onSettingScreenModelChanged(int screenModel) {
        refreshControls();
    }

    /** The shared mute state changed: the mute button shows it. */
    @Override
    public void onMuteChanged(boolean isMuted) {
        updateMuteAnimation();
    }

    @Override
    public void onAdStart() {
        isAdShowing = true;
    }

    @Override
    public void onAdEnd() {
        isAdShowing = false;
    }

    private void runPendingTask() {
        if (restorePlayRunnable != null) {
            restorePlayRunnable.run();
        }
    }

    /** Lays the texture out again whenever the player's layout changes. */
    private static class SurfaceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final HkBaseVideoView view;

        SurfaceLayoutListener(HkBaseVideoView view) {
            this.view = view;
        }

        @Override
        public void onGlobalLayout() {
            view.requestTextureViewLayout();
        }
    }

    /** Scales the more-menu tip with the bounce animation. */
    private static class TipAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final HkBaseVideoView view;
        private final View tipView;

        TipAnimatorUpdateListener(HkBaseVideoView view, View tipView) {
            this.view = view;
            this.tipView = tipView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float scale = (Float) animation.getAnimatedValue();
            tipView.setScaleX(scale);
            tipView.setScaleY(scale);
        }
    }

    /** Takes the more-menu tip away. */
    private static class TipHideRunnable implements Runnable {
        private final HkBaseVideoView view;

        TipHideRunnable(HkBaseVideoView view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.removeMoreMenuTipView();
        }
    }

    /** After a login asked for by a clarity switch, plays on in that clarity. */
    private static class LoginCallback implements ILoginListener {
        private final HkBaseVideoView view;
        private final int clarity;

        LoginCallback(HkBaseVideoView view, int clarity) {
            this.view = view;
            this.clarity = clarity;
        }

        @Override
        public void onSuccess() {
            view.resumeAfterLogin(clarity);
        }

        @Override
        public void onCancel() {
            view.resumeAfterLogin(-1);
        }
    }

    /** Hides the loading animation after its short delay. */
    private static class HideLoadingRunnable implements Runnable {
        private final HkBaseVideoView view;

        HideLoadingRunnable(HkBaseVideoView view) {
            this.view = view;
        }

        @Override
        public void run() {
            if (view.loadingAnimation != null) {
                view.loadingAnimation.cancelAnimation();
                view.loadingAnimation.setVisibility(GONE);
            }
        }
    }

    /** Records the collect result on the entity and shows it. */
    private static class CollectCallback implements FavoriteSync.SyncCallback {
        private final HkBaseVideoView view;
        private final boolean collect;

        CollectCallback(HkBaseVideoView view, boolean collect) {
            this.view = view;
            this.collect = collect;
        }

        @Override
        public void onSuccess() {
            if (view.mVideoEntity != null) {
                view.mVideoEntity.videoIsCollect = collect;
                view.updateCollectState(view.mVideoEntity);
            }
        }

        @Override
        public void onFailure() {
            MToast.showToastMessage(R.string.video_collect_failed);
        }
    }

    // State and views that this view's split-out listeners and runnables read and write through
    // the accessors below.
    public HKFullScreenAdView.FullScreenAdListener fullScreenAdListener;
    public com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener commentDismissListener;
    public boolean pausedByComment;
    public boolean pausedForScreenshot;
    public View tipView;
    public View retryView;
    public boolean retryPending;
    public boolean shortToLongExposed;
    public boolean shortToLongShown;
    public int currentPlayCount;
    // No limit until one is set: the count never reaches -1.
    public int maxPlayCount = -1;
    public PopupWindow popupWindow;
    public TextView firstPopupTextView;
    public TextView secondPopupTextView;
    public TextView thirdPopupTextView;
    public TextView fourthPopupTextView;
    public float topViewOffsetY;
    public boolean topViewAnimating;
    public int gestureState;
    public LottieComposition loadingComposition;
    public LottieComposition spreadComposition;
    public LottieAnimationView secondaryLoadingLottieView;

    public static void setAdShowing(HkBaseVideoView view, boolean showing) {
        view.isAdShowing = showing;
    }

    /** The full-screen ad is over: its root hides and the volume goes back to the manager. */
    public static void clearAdState(HkBaseVideoView view) {
        if (view.fullScreenAdRoot != null) {
            view.setFullScreenAd(false);
        }
    }

    public static HKFullScreenAdView.FullScreenAdListener getFullScreenListener(HkBaseVideoView view) {
        return view.fullScreenAdListener;
    }

    public static void setPausedByComment(HkBaseVideoView view, boolean paused) {
        view.pausedByComment = paused;
    }

    public static boolean isPausedByComment(HkBaseVideoView view) {
        return view.pausedByComment;
    }

    public static com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener getDismissListener(HkBaseVideoView view) {
        return view.commentDismissListener;
    }

    public static void updateCommentCount(HkBaseVideoView view, int count) {
        if (view.mVideoEntity != null) {
            view.mVideoEntity.commentCnt = count;
        }
        view.setCommentCountText(count);
    }

    public static void setPlayerState(HkBaseVideoView view, int state) {
        view.setStateAndUi(state);
    }

    /** Loading took too long: the loading animation stops and the retry view shows. */
    public static void onLoadTimeout(HkBaseVideoView view) {
        if (view.mLoadingProgressBar != null) {
            view.mLoadingProgressBar.cancelAnimation();
            view.mLoadingProgressBar.setVisibility(GONE);
        }
        if (view.retryView != null) {
            view.retryView.setVisibility(VISIBLE);
        }
    }

    public static View getTipView(HkBaseVideoView view) {
        return view.tipView;
    }

    public static View getRetryView(HkBaseVideoView view) {
        return view.retryView;
    }

    public static boolean isRetryPending(HkBaseVideoView view) {
        return view.retryPending;
    }

    public static LottieAnimationView getLoadingView(HkBaseVideoView view) {
        return view.mLoadingProgressBar;
    }

    public static void setClarityText(HkBaseVideoView view, String text) {
        if (view.clarityText != null) {
            view.clarityText.setText(text);
        }
    }

    /** The pause for a login prompt is kept in pausedByType. */
    public static int getLoginState(HkBaseVideoView view) {
        return view.pausedByType;
    }

    public static void setLoginState(HkBaseVideoView view, int state) {
        view.pausedByType = state;
    }

    public static void resumePlayback(HkBaseVideoView view, VideoEntity entity) {
        view.resume();
    }

    public static void prepareShortToLong(HkBaseVideoView view) {
        if (view.shortToLongView == null) {
            view.initShortToLongView();
        }
    }

    public static boolean getExposeFlag(HkBaseVideoView view) {
        return view.shortToLongExposed;
    }

    public static void markShortToLongShown(HkBaseVideoView view) {
        view.shortToLongShown = true;
    }

    public static int getCurrentPlayCount(HkBaseVideoView view) {
        return view.currentPlayCount;
    }

    public static int getMaxPlayCount(HkBaseVideoView view) {
        return view.maxPlayCount;
    }

    public static boolean isNetTipSuppressed(HkBaseVideoView view) {
        return !view.showNetTip;
    }

    public static void resetPlayback(HkBaseVideoView view) {
        view.setStateAndUi(0);
    }

    public static void runDelayedTask(HkBaseVideoView view) {
        view.runPendingTask();
    }

    public static void handlePendingTask(HkBaseVideoView view) {
        view.runPendingTask();
    }

    public static void setPopupWindow(HkBaseVideoView view, PopupWindow popupWindow) {
        view.popupWindow = popupWindow;
    }

    public static PopupWindow getPopupWindow(HkBaseVideoView view) {
        return view.popupWindow;
    }

    public static void setFirstPopupTextView(HkBaseVideoView view, TextView textView) {
        view.firstPopupTextView = textView;
    }

    public static void setSecondPopupTextView(HkBaseVideoView view, TextView textView) {
        view.secondPopupTextView = textView;
    }

    public static void setThirdPopupTextView(HkBaseVideoView view, TextView textView) {
        view.thirdPopupTextView = textView;
    }

    public static void setFourthPopupTextView(HkBaseVideoView view, TextView textView) {
        view.fourthPopupTextView = textView;
    }

    public static float getTopViewOffsetY(HkBaseVideoView view) {
        return view.topViewOffsetY;
    }

    public static void onTopViewAnimationDone(HkBaseVideoView view) {
        view.topViewAnimating = false;
    }

    public static void setGestureState(HkBaseVideoView view, int state) {
        view.gestureState = state;
    }

    public static TextView getLikeCountView(HkBaseVideoView view) {
        return view.likeCountText;
    }

    public static View getToastView(HkBaseVideoView view) {
        return view.playerToast;
    }

    public static void hideToast(HkBaseVideoView view) {
        view.hideToast();
    }

    public static void resetScale(HkBaseVideoView view) {
        view.resetScale();
    }

    public static void showTip(HkBaseVideoView view, int type, String text) {
        view.showToast(text);
    }

    public static void hideControllerDelayed(HkBaseVideoView view, int delayMs) {
        view.hideControlsDelayed(delayMs);
    }

    public static void setLoadingComposition(HkBaseVideoView view, LottieComposition composition) {
        view.loadingComposition = composition;
    }

    public static void setSpreadComposition(HkBaseVideoView view, LottieComposition composition) {
        view.spreadComposition = composition;
    }

    /** Each loaded composition goes on its animation view. */
    public static void onLottieCompositionLoaded(HkBaseVideoView view) {
        if (view.loadingComposition != null && view.loadingAnimation != null) {
            view.loadingAnimation.setComposition(view.loadingComposition);
        }
        if (view.spreadComposition != null && view.videoSpreadAnimation != null) {
            view.videoSpreadAnimation.setComposition(view.spreadComposition);
        }
    }

    public static LottieAnimationView getLoadingLottieView(HkBaseVideoView view) {
        return view.loadingAnimation;
    }

    public static LottieAnimationView getSecondaryLoadingLottieView(HkBaseVideoView view) {
        return view.secondaryLoadingLottieView;
    }

    public static ViewClickCallback getClickCallback(HkBaseVideoView view) {
        return view.viewCallback;
    }

    /** The full-screen pager is moving between videos: the controls stay hidden meanwhile. */
    public void onPageScrolling() {
        hideAllWidgets();
    }

    public NearListener nearListener;

    public void setNearListener(NearListener listener) {
        this.nearListener = listener;
    }

    public LottieAnimationView getLoadingAnimView() {
        return loadingAnimation;
    }
}
