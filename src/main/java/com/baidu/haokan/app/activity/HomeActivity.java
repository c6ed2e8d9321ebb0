/*
 * Runs the app's home screen: a bottom TabLayout whose tabs swap page objects inside the root
 * GroupAct, one shared feed HkVideoView added to the root view, and overlays for splash and
 * top-view ads, guide tips and the video and ad detail fragments. onQueryArguments builds the tab
 * key list and registers with EventBus; onApplyData either waits for a splash config or calls
 * doApplyDataTask at once, which sets up the tabs and the start page; deferred start work runs
 * once event type 25001 reaches doOnFeedFirstItemDrawn. Other components drive the screen through
 * TabParamBuilder events, dispatched by integer type in onEventMainThread, and through local
 * broadcasts caught by HomeLocalReceiver. lastTag is the current-tab key that theme, status bar,
 * guide and detail code all read, and releaseCache tears down shared singletons and registrations
 * exactly once, guarded by mIsReleased.
 */
package com.baidu.haokan.app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.act.BaseAct;
import com.baidu.haokan.act.BaseActFragmentActivity;
import com.baidu.haokan.ad.detail.AdVideoDetailFragment;
import com.baidu.haokan.ad.topview.TopViewAdManager;
import com.baidu.haokan.ad.topview.TopViewStats;
import com.baidu.haokan.ad.video.AdVideoCallbacks;
import com.baidu.haokan.app.activity.splash.TopViewCountDownView;
import com.baidu.haokan.app.context.MiniVideoRedDotManager;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.download.theme.ThemeManager2;
import com.baidu.haokan.app.feature.home.BottomBarManager;
import com.baidu.haokan.app.feature.home.HomeGuideView;
import com.baidu.haokan.app.feature.home.HomeLaunchHelper;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.minivideo.index.cache.MiniVideoCache;
import com.baidu.haokan.app.feature.splash.SplashManager;
import com.baidu.haokan.app.feature.splash.SplashTopViewManager;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailFragment;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.controller.GoldController;
import com.baidu.haokan.app.hkvideoplayer.controller.HotCommentController;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.view.bottombar.TabAnswerItemView;
import com.baidu.haokan.app.view.bottombar.TabMainItemView;
import com.baidu.haokan.app.view.bottombar.TabMyItemView;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.debugtools.tracker.TrackerPanel;
import com.baidu.minivideo.third.capture.MiniCaptureManager;
import com.baidu.haokan.debugtools.StrategyDebugController;
import com.baidu.haokan.debugtools.fpswatcher.ui.FpsMonitorView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.StartTimeTracker;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.bbq.lifecycle.FeedAbsLifecycleObserver;
import com.baidu.haokan.newhaokan.bbq.lifecycle.LifecycleReceiver;
import com.baidu.haokan.newhaokan.bbq.lifecycle.LifecycleReceiverOwner;
import com.baidu.haokan.newhaokan.logic.session.SessionConfig;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.player.manager.MultiPlayerManager;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.HKStatusBarUtils;
import com.baidu.haokan.utils.ScreenOrientationUtils;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.guide.BaseGuideTipView;
import com.baidu.haokan.widget.likebutton.PraiseManager;
import com.baidu.launch.LaunchTimeRecorder;
import com.baidu.rm.utils.UiUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import com.baidu.haokan.LaunchState;
import com.baidu.haokan.ad.feed.TabAdCache;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.download.theme.ThemeConfig;
import com.baidu.haokan.app.feature.home.GuideConfig;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.splash.SplashConfigManager;
import com.baidu.haokan.app.feature.splash.SplashView;
import com.baidu.haokan.app.feature.subscribe.AnimaFeedSubscribeView;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.newplayer.stat.ClarityHelper;
import com.baidu.haokan.asynclayout.AsyncLayoutLoader;
import com.baidu.haokan.external.lbs.LocationService;
import com.baidu.haokan.floating.task.FloatingTaskManager;
import com.baidu.haokan.newhaokan.bbq.BbqFeedListManager;
import com.baidu.haokan.newhaokan.bbq.feed.ScrollPositionCache;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.feed.RelatedCache;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveAutoScrollController;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.uiutils.ScreenUtils;
import com.baidu.haokan.newhaokan.view.index.uiutils.TopbarOptimizeConfig;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.newhaokan.view.widget.subscribe.SubscribeToast;
import com.baidu.haokan.preference.LaunchPrefs;
import com.baidu.haokan.stats.KpiReporter;
import com.baidu.haokan.widget.dialog.DialogManager;
import com.baidu.haokan.widget.guide.FeedGuideAttentionAutoPlayTipView;
import com.baidu.haokan.widget.guide.FeedGuideAttentionNewTipView;
import com.baidu.haokan.widget.guide.FeedGuideCollectTipView;
import com.baidu.haokan.widget.guide.HomeBarGuideTipView;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.Interceptable;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.Build;
import com.baidu.haokan.Application;
import com.baidu.haokan.act.GroupAct;
import com.baidu.haokan.app.feature.home.HomeTabItem;
import com.baidu.haokan.app.feature.index.IndexWebViewAct;
import com.baidu.haokan.app.feature.longvideo.LongVideoAct;
import com.baidu.haokan.app.feature.minivideo.index.ui.fragment.MiniVideoAct;
import com.baidu.haokan.app.feature.vlog.VlogHomeAct;
import com.baidu.haokan.app.feature.youngmode.widget.YoungModeBaseAct;
import com.baidu.haokan.app.view.bottombar.TabItemView;
import com.baidu.haokan.app.view.search.SearchHeaderLayout;
import com.baidu.haokan.cache3.BarCacheHelper;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.index.fragment.IndexSelectAct;
import com.baidu.haokan.newhaokan.view.live.fragment.LiveAct;
import com.baidu.haokan.newhaokan.view.personalcenter.fragment.PersonalCenterAct;
import com.baidu.haokan.newhaokan.view.subscribe.fragment.DynamicHomeAct;
import com.baidu.haokan.newhaokan.view.subscribe.fragment.SubscribeChannelAct;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.titan.sdk.runtime.InterceptResult;
import java.util.Iterator;
import com.baidu.haokan.app.base.PageFromSetter;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.aps.plugin.HkPluginLoader;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.vlog.view.UploadVLogView;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.widget.dialog.publish.PublishSuccessEvent;
import com.baidu.minivideo.plugin.capture.bean.PublishProgressEntity;
import com.baidu.minivideo.plugin.capture.publish.PublishAliveManager;
import com.baidu.rm.utils.PrefsCache;
import com.baidu.ugc.UgcMessageEvents;
import java.io.File;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.app.NotificationManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdExperiment;
import com.baidu.fc.sdk.AdRoundCornerRelativeLayout;
import com.baidu.fc.sdk.AppSessionHelper;
import com.baidu.fc.sdk.TouchTracker;
import com.baidu.haokan.ad.backpopup.BackPopupHelper;
import com.baidu.haokan.app.feature.basefunctions.BackToComeView2;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.NetStateHelper;
import com.baidu.haokan.fragment.BackPressHelper;
import com.baidu.haokan.newhaokan.bbq.OrientationManager;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.baidu.rm.utils.AnimationHelper;
import com.baidu.rm.utils.NotchUtils;
import java.util.AbstractMap;
import java.util.Map;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import com.baidu.haokan.act.Act;
import com.baidu.haokan.ad.popupwindow.DownloadPopupManager;
import com.baidu.haokan.ad.popupwindow.PopupRegistry;
import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.entity.MyAppState;
import com.baidu.haokan.app.feature.home.HomeAct;
import com.baidu.haokan.app.feature.index.IndexChannelManager;
import com.baidu.haokan.app.feature.index.IndexView;
import com.baidu.haokan.app.feature.setting.message.MessageCounter;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.haokan.widget.dialog.AutoDismissDialog;
import com.baidu.haokan.app.context.ImageSaver;
import com.baidu.haokan.app.feature.downloader.preload.PreLoadConfig;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.controller.ScreenshotController;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.FaceModelLoader;
import com.baidu.haokan.app.hkvideoplayer.ClickRecord;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.HotCommentPlayerListener;
import com.baidu.haokan.newhaokan.view.feeling.views.FeelingImageShareView;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.utils.PreInitUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.mobads.MobadsPermissionSettings;
import com.baidu.rm.utils.PermissionUtils;
import android.Manifest;
import android.content.IntentFilter;
import com.baidu.haokan.LaunchState;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfigManager;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.RealtimeConfigManager;
import com.baidu.haokan.app.feature.deviceid.HuaweiChannelReporter;
import com.baidu.haokan.app.feature.deviceid.OaidManager;
import com.baidu.haokan.app.feature.privacy.PrivacyManager;
import com.baidu.haokan.app.feature.setting.DiskSpaceCleaner;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.splash.SplashUI;
import com.baidu.haokan.app.feature.splash.SplashUIController;
import com.baidu.haokan.app.feature.splash.SplashUtils;
import com.baidu.haokan.app.hkvideoplayer.OnFullScreenAdListener;
import com.baidu.haokan.app.hkvideoplayer.PictureInPictureReceiver;
import com.baidu.haokan.app.hkvideoplayer.PipActionFactory;
import com.baidu.haokan.app.hkvideoplayer.PlayerStateManager;
import com.baidu.haokan.app.hkvideoplayer.state.FlagHolder;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowLogHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.crashhandler.CrashRecords;
import com.baidu.haokan.crashhandler.StorageMonitor;
import com.baidu.haokan.external.kpi.CuidReporter;
import com.baidu.haokan.external.lbs.DVLocation;
import com.baidu.haokan.external.lbs.ILbsRequestListener;
import com.baidu.haokan.external.lbs.LocationCacheManager;
import com.baidu.haokan.external.push.guide.PushGuideScheduler;
import com.baidu.haokan.external.saveflow.SaveFlowApi;
import com.baidu.haokan.nps.BundleManager;
import com.baidu.haokan.turbonet.TurbonetPlugin;
import com.baidu.haokan.utils.LauncherUtils;
import com.baidu.rm.utils.ActivityUtils;
import com.baidu.haokan.app.feature.basefunctions.BackToComeInfo;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.newhaokan.view.index.fragment.IndexChannelImmersiveAct;
import com.baidu.haokan.utils.HKNavigationBarUtils;
import java.lang.ref.WeakReference;

/**
 * Implements LifecycleReceiverOwner so that host lifecycle callbacks can be routed to the feed
 * channel page currently shown inside the index tab; getLifecycleReceiver below picks that page.
 */
public class HomeActivity extends BaseActFragmentActivity implements LifecycleReceiverOwner {
    public static final int FEED_GUIDE_NUM = 3;
    /**
     * Written only by setShowIndexStatusBarGradual, and only for calls from the currently shown
     * channel page. isSearchBarShow returns this value when the index or long_video tab is current
     * and false otherwise, and the status bar type 5 styling uses it.
     */
    public boolean isShowIndexStatusBarGradual = false;
    public GoldController mGoldController;
    /**
     * The single feed player. createHkVideoView builds it lazily and inserts it at child index 3
     * of mRootView. releaseFullscreenAdVideoView and the hide listener null it again after a
     * full-screen splash ad, so callers must re-check for null or go through createHkVideoView.
     */
    public HkVideoView mVideoView;
    /**
     * Built by playSplashAdVideo from the splash entity's ad model. handleFullScreenAd clears it
     * when the splash entity is not a top-view ad.
     */
    public VideoEntity mFullScreenAdEntity;
    /**
     * Comes from the switch_young_mode intent extra that switchYoungMode puts on its restart
     * intent. doInBackground skips fetchYoungModeInfo while it is true, so a mode switch does not
     * immediately refetch the mode info.
     */
    public boolean mIsFromSwitchMode;
    /**
     * Saved when the activity leaves picture-in-picture. resetItemPositionBackFromPip hands it to
     * the index feed view on the next onResume and then clears it.
     */
    public VideoEntity pipVideoEntity;

    /**
     * Time of the last back press that opened the exit dialog. isBack compares the current time
     * against it with a 2000 ms window, so a second press inside that window exits instead of
     * showing the dialog again.
     */
    public long prevPressedTime;

    /**
     * Posted on mTabMy 1000 ms after the collection fly animation starts. It restores the
     * content's bottom margin to the bottom bar height. getBottomBarHeight returns the TabLayout's
     * measured height, which is 0 before layout, so in that case the home_tab_bar_height dimension
     * is used instead.
     */
    public Runnable mTabMyRunnable = new Runnable() {
        @Override
        public void run() {
            int height = getBottomBarHeight();
            if (height == 0) {
                height = getResources().getDimensionPixelSize(R.dimen.home_tab_bar_height);
            }
            resetContentBottomMargin(height);
        }
    };

    /**
     * Same margin restore as mTabMyRunnable, posted on mTabFollow 900 ms after the subscribe fly
     * animation begins, which is 300 ms after that 600 ms animation ends.
     */
    public Runnable mTabFollowRunnable = new Runnable() {
        @Override
        public void run() {
            int height = getBottomBarHeight();
            if (height == 0) {
                height = getResources().getDimensionPixelSize(R.dimen.home_tab_bar_height);
            }
            resetContentBottomMargin(height);
        }
    };

    /**
     * Same margin restore, posted on mTabLayout 3000 ms after event type 15095 arrives.
     * releaseCache removes this runnable and the two above from their views.
     */
    public Runnable mTabLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            int height = getBottomBarHeight();
            if (height == 0) {
                height = getResources().getDimensionPixelSize(R.dimen.home_tab_bar_height);
            }
            resetContentBottomMargin(height);
        }
    };

    /**
     * resumeVideoView calls the registered listener right after the player resumes, so the index
     * page can re-sync which video it treats as current.
     */
    public interface Callback2 {
        void onCurrentVidUpdate();
    }

    /**
     * -1 means the activity has not paused yet. onPause stores the pause time, and onResume
     * compares the elapsed time against the configured active time to decide whether to show the
     * index tab's red number now or schedule it for later.
     */
    public long onStopTime = -1;
    public long stopAnimTime = 3000;

    /**
     * Looked up by the "ad_detail" tag or created in jumpToAdDetail. Its isShowing flag, not
     * fragment visibility, is what isAdDetailShow reports.
     */
    public AdVideoDetailFragment mAdVideoDetailFragment;
    /**
     * Filled in onQueryArguments from BottomBarManager's tab keys. Code throughout uses indexOf on
     * this list as a TabLayout position (focusView, showType, updateStatusBar), so its order must
     * match the order in which bindTabs adds the tabs.
     */
    public ArrayList<String> mPageTagList; // tab标签列表(底tab)
    public View feedShadowView;
    public HotCommentController mHotCommentController;
    /**
     * Start-page arguments parsed from an intent by handleIntent. setUpTab, toSetUpTab and
     * showType pass it to setFragment once and then null it, so each bundle reaches exactly one
     * page switch.
     */
    public Bundle mCmdBundle;
    public ImageView mTopBarBg;
    /**
     * Set in onStop and cleared in onStart and on leaving picture-in-picture. While leaving
     * picture-in-picture, a true value means the window was closed rather than expanded back,
     * which selects which click is reported.
     */
    public boolean isStop;
    public VideoDetailFragment mVideoDetailFragment;

    //推荐关注列表是否展示了
    public boolean mIsSubscribeRecShow;

    /**
     * Read by changeTheme, isImmersiveStyle and changeImmersiveModeBottomBar. While it is true and
     * the subscribe channel is current, the index tab is not given immersive styling.
     */
    public void setIsSubscribeRecShow(boolean isShow) {
        mIsSubscribeRecShow = isShow;
    }

    public boolean ismIsSubscribeRecShow() {
        return mIsSubscribeRecShow;
    }

    /**
     * dispatchTouchEvent passes every touch to recordTouch before anything else handles it.
     */
    public TouchTracker mAdTouchInfoCollector = new TouchTracker();

    /**
     * True only while onNewIntent runs onHandleIntent. handleIntent checks it to force portrait
     * and leave fullscreen playback when an external intent arrives for an already running screen.
     */
    public boolean onNewIntentStart;
    /**
     * Cached lazily by getIndexFragment and isCurrentIndexBaseFragment. isNeedWhiteTabHolder and
     * expandScreen read the field directly, so they see null until one of those getters has run.
     */
    public IndexAct indexFragment;

    public HkBaseVideoView.PlaybackListener mHotCommentOperationListener;
    public HomeGuideView mGuideController;
    /**
     * Each detail open or close starts a new transaction on this field. Transactions are committed
     * with commitAllowingStateLoss, because onSaveInstanceState saves nothing.
     */
    public FragmentTransaction mFragmentTransaction;
    /**
     * Assigned from getSupportFragmentManager, whose override returns this field when set and the
     * inherited manager otherwise, so it always holds the manager first returned by the
     * superclass.
     */
    public FragmentManager mFragmentManager;
    /**
     * Key of the current bottom tab, "index" by default. showFragment writes it on every page
     * switch, and showType writes it directly when the tab cannot be selected yet.
     */
    public String lastTag = "index";
    /**
     * Starts at -1. VideoRapTracker.invoke adds one for each "video" block in the index feed up to
     * and including the playing video and passes the result on as a play position.
     */
    public int mNewRapPlayIndex = -1;
    /**
     * Set by event 15094 when the player is playing. onUserLeaveHint skips entering the small
     * playback window while it is set, and both onResume and onUserLeaveHint clear it.
     */
    public boolean isJumpOut;

    /**
     * Fragment tags used with findFragmentByTag, so a detail fragment added earlier is reused
     * instead of being added a second time.
     */
    public static final String DETAIL_FRAGMENT_TAG = "detail";
    public static final String AD_DETAIL_FRAGMENT_TAG = "ad_detail";


    public MyImageView mBottomBarBgIv;
    public FrameLayout mContainer;
    public FrameLayout mBottomBarContainer;
    public FrameLayout mTopBarContainer;
    public ConstraintLayout mTopBarLayout;
    public FrameLayout mTopStatusBar;
    public FrameLayout mContentLayout;

    public TabMainItemView mTabMiniVideo;
    public TabMainItemView mTabIndex;
    public TabAnswerItemView mTabAddCenterView;
    public TabMainItemView mTabFollow;

    public TabLayout mTabLayout;
    public TabMyItemView mTabMy;
    public HomeActivity mLastHomeActivity;

    /**
     * Registered once by doApplyDataTask and unregistered by releaseCache.
     */
    public HomeLocalReceiver mBR;

    public StrategyDebugController mStrategyDebugViewController;

    /**
     * These hold the same values as the MSG_ constants that HomeHandler switches on. The code
     * posts the literals 1001 and 1002 through getHandler, so these names and those constants must
     * stay equal.
     */
    public static final int INDEX_SHOW_RED_8 = 1001;
    public static final int INDEX_ANIM_STOP = 1002;  // 首页动画结束
    public static final int COMMON_TAB_ANIM_STOP = 1003;  // 其他Tab动画结束

    /**
     * Created lazily by getHandler. doInBackground posts on this field directly, so it relies on
     * getHandler having run before then.
     */
    public HomeHandler mHandler;
    public MiniVideoRedDotManager mHomeRedDotManage;
    /**
     * A plain Handler created in onCreate. Its dispatchMessage only forwards to the superclass.
     */
    public Handler handler;

    /**
     * At most one guide tip is attached at a time. showGuideView creates a new one only while this
     * is null, and hinddenHomeGuideView clears it in a posted runnable rather than at once.
     */
    public BaseGuideTipView homeGuideView;

    /**
     * Created for the splash image countdown in onApplyData. countDownFinish and onResume remove
     * it from mRootView and null it.
     */
    public TopViewCountDownView topViewCountDownView;

    /**
     * The picture-in-picture media-control receiver. It is registered on entering
     * picture-in-picture and unregistered and nulled on leaving.
     */
    public BroadcastReceiver mReceiver;
    public boolean isResume;

    public FpsMonitorView mWatchView;

    /**
     * True from playSplashAdVideo until handleFullScreenAdEnd. While set, updateStatusBar,
     * onInitStatusBar and setFragment leave the status bar alone, and setFragment keeps the player
     * visible.
     */
    public boolean isFullScreenAdPlaying;

    public ThemeManager2.ThemeRefreshListener mThemeChangeListener;
    public Callback2 mUpdateCurrentVidListener;

    /**
     * Paddings that expandContentLayout captures on its first call; -1 means not captured yet.
     */
    public int bottomPadding = -1;
    public int topPadding = -1;
    /**
     * Margins saved by expandContentLayout(true) and put back by expandContentLayout(false).
     */
    public int leftMargin;
    public int topMargin;
    public int rightMargin;
    public int bottomMargin;
    /**
     * Time of the last page switch, written at the end of setFragment.
     */
    public long changeFragmentTime;
    public ViewGroup mRootView;

    /**
     * Process-wide count of back presses that reached sendBackClickLog; it is sent with each
     * first_back click log.
     */
    public static int sClickBackTimes;

    /**
     * Splash entity delivered by SplashManager. isFullScreenAd tests it, doInBackground clears it,
     * and playSplashAdVideo reads it.
     */
    public SplashImageEntity mSplashAdEntity;
    /**
     * onResume runs the default launch handling only while this is false, then resets it to false.
     */
    public boolean mIsSplashAdShowing = false;
    public boolean isFullScreenAdPlayingEnter = false;
    /**
     * Volatile because it may be written off the main thread. While it is true, events 10146 and
     * 10147 treat a first frame or a play error as late, cancel the timeout and report failure
     * through the load callback.
     */
    public volatile boolean showTopOutTime = false;
    /**
     * Set by the first event 10146 that is handled. Later 10146 or 10147 events are then ignored,
     * so the countdown starts only once.
     */
    public boolean hasShowFirstFrame = false;
    /**
     * Set by handleFullScreenAdEnd. The next hide of the player then lets
     * releaseFullscreenAdVideoView drop the full-screen ad player.
     */
    public boolean isLastFullscreenAd = false;

    /**
     * True once releaseCache has run, or when needInterceptActCreate finishes an instance. A true
     * value makes releaseCache and part of onDestroy skip their work, and stops the idle handler
     * in doApplyDataDelayTask.
     */
    public boolean mIsReleased = false;
    /**
     * True until the end of the first onResume. While true, onResume resumes the index page
     * instead of lastTag's page, and default intent handling and the video resume are skipped.
     */
    public boolean isFirstResume = true;
    /**
     * Time at which showAdGDTopView requested the top-view ad.
     */
    public long requestTopViewStartTime = 0L;
    public int COUNT_DOWN_TIMES_SECONDS = 3;

    public static List<Activity> mActivityList = new ArrayList<>();

    /**
     * True when the activity was started for a specific target, either by onHandleIntent finding
     * one or by showAdGDTopView. While true, the immersive guide and the first-launch dialog item
     * request are skipped.
     */
    public boolean isStartFromOther;
    /**
     * Set by showAdGDTopView. When the timeout runnable fires, a countdown view exists and this is
     * false, the timeout does nothing.
     */
    public static boolean shouldWait4TopView;
    /**
     * onResume hides the splash background on later resumes only while this is true.
     * showAdGDTopView sets it to false so the background stays during the top-view request.
     */
    public static boolean shouldHideSplashBg = true;

    /**
     * Posted by showAdGDTopView with TopViewAdManager's timeout, and cancelled by events 10146 and
     * 10147. If it fires while a countdown view exists and shouldWait4TopView is false it does
     * nothing; otherwise it runs adGDTopViewTimeOut(true).
     */
    public Runnable topViewOutTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (topViewCountDownView != null && !shouldWait4TopView) {
                return;
            }
            adGDTopViewTimeOut(true);
        }
    };

    /**
     * Handed to TopViewAdManager.requestAd. Events 10146 and 10147 call its onFailed directly when
     * a first frame or an error comes too late or playback fails.
     */
    public TopViewAdManager.AdLoadCallback topViewLoadCallback = new HomeActivity$40(this);

    /**
     * Restores normal home chrome after a top-view ad: it marks the ad dismissed and clears its
     * tab name, resets the content bottom margin to the bar height (with the dimension fallback
     * for an unmeasured bar), makes both bars fully opaque and shows the bottom bar again. It does
     * nothing once the activity is finishing.
     */
    final void jumpOutAdGDTopView() {
        if (isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new TabParamBuilder().setType(10148));
        TopViewAdManager.getInstance().setTabName("");
        TopViewAdManager.getInstance().setDismissed(true);

        int height = getBottomBarHeight();
        if (height == 0) {
            height = getResources().getDimensionPixelSize(R.dimen.home_tab_bar_height);
        }
        resetContentBottomMargin(height);

        if (mTopBarLayout != null) {
            mTopBarLayout.setAlpha(1.0f);
            mTopBarLayout.setVisibility(View.VISIBLE);
        }
        if (mBottomBarContainer != null) {
            mBottomBarContainer.setAlpha(1.0f);
            notifyTabChange(true);
        }

        if (mGuideController != null) {
            mGuideController.hideSplashBgView();
        }
    }

    /**
     * top view 超过预期时间
     */
    final void adGDTopViewTimeOut(boolean isTimeOut) {
        if (isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new TabParamBuilder().setType(10148));
        TopViewAdManager.getInstance().setDismissed(false);

        if (mTopBarLayout != null) {
            mTopBarLayout.setAlpha(0.0f);
            mTopBarLayout.setVisibility(View.VISIBLE);
        }
        if (mBottomBarContainer != null) {
            mBottomBarContainer.setAlpha(0.0f);
            notifyTabChange(true);
        }
        if (mGuideController != null) {
            mGuideController.hideSplashBgView();
        }

        // The bars follow the fade's value as their alpha.
        TopViewAdManager.getInstance().addProgressListener(new HomeActivity$41(this));
        TopViewAdManager.getInstance().notifyProgress(isTimeOut);

    }

    /**
     * Only the index tab's current channel page can receive host lifecycle calls. Any other tab,
     * or a page that does not implement LifecycleReceiver, yields null.
     */
    @Override
    public LifecycleReceiver getLifecycleReceiver() {
        BaseAct fragment = getFragment(getCurrentTab());
        if (fragment instanceof IndexAct) {
            IndexBaseAct indexBaseAct = ((IndexAct)fragment).getCurrentIndexAct();
            if (indexBaseAct instanceof LifecycleReceiver) {
               return (LifecycleReceiver)indexBaseAct;
            }
        }
        return null;
    }

    /**
     * mLastHomeActivity is captured before super.onCreate so that needInterceptActCreate can find
     * an earlier home instance. The launch timers close the pre_interface_0 phase and open
     * pre_interface_1 before any layout work. After super.onCreate, player reuse is switched off
     * in MultiPlayerManager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mLastHomeActivity = ActivityTracker.getHomeActivity();
        mIsReleased = false;

        StartTimeTracker.recordEnd("pre_interface_0");
        StartTimeTracker.recordStart("hot", "pre_interface_1");

        LaunchTimeRecorder.recordHomeCreate(System.currentTimeMillis());
        isNeedsetStatusbarHeight = false;

        handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
            }
        };

        super.onCreate(savedInstanceState);

        getLifecycle().addObserver(new FeedAbsLifecycleObserver());

        MultiPlayerManager.getInstance().setReuseEnabled(false);
    }

    /**
     * Keeps one home screen per task. If an earlier instance exists and picture-in-picture is not
     * active, a new instance in the same task finishes itself and returns true. In another task,
     * the old one is finished instead. mIsReleased is set before each finish so the finishing
     * instance's releaseCache returns at once and does not destroy singletons the surviving
     * instance still uses. Throwables from the old instance are swallowed.
     */
    @Override
    public boolean needInterceptActCreate() {
        if (mLastHomeActivity != null && !PictureInPictureUtils.isPipActive()) {
            try {
                if (mLastHomeActivity.getTaskId() == getTaskId()) {
                    mIsReleased = true;
                    finish();
                    mLastHomeActivity = null;
                    return true;
                }
                mLastHomeActivity.mIsReleased = true;
                mLastHomeActivity.finish();
            } catch (Throwable e) {
                // ignored
            }
            mLastHomeActivity = null;
        }
        return super.needInterceptActCreate();
    }

    /**
     * After the view is set, this records the main task id for picture-in-picture, makes the
     * window translucent and requests portrait. It also inflates basicmode_feed_more_cell on a
     * ThreadManager worker and discards the result.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        MiniVideoCache.getInstance(this).clearExtraParams();
        PictureInPictureUtils.mainTaskId = getTaskId();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ScreenOrientationUtils.requestPortrait(this);
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                getLayoutInflater().inflate(R.layout.basicmode_feed_more_cell, null);
            }
        });
    }

    /**
     * A full-screen splash ad means a splash entity exists and it reports itself as a top view.
     */
    public boolean isFullScreenAd() {
        return mSplashAdEntity != null && mSplashAdEntity.isTopView();
    }

    /**
     * The player is hidden first. For a top-view splash the ad video then plays; otherwise any
     * previous full-screen ad entity is dropped.
     */
    private void handleFullScreenAd() {
        hideVideoView();
        if (isFullScreenAd()) {
            playSplashAdVideo();
        } else {
            mFullScreenAdEntity = null;
        }
    }

    /**
     * Sizes the status bar placeholder view to the real status bar height and registers it with
     * HKStatusBarUtils. The immersive feed gets a fixed status bar colour; otherwise feed type 1
     * is applied unless a full-screen ad is playing.
     */
    @Override
    public void onInitStatusBar() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTopStatusBar.getLayoutParams();
        layoutParams.height = ScreenManager.get().getStatusBarHeight();
        mTopStatusBar.setLayoutParams(layoutParams);

        HKStatusBarUtils.setStatusBarView(mTopStatusBar);
        if (isImmersiveStyle()) {
            //沉浸式视频流，StatusBar永远不可见
            StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.immersive_statusbar_color), false);
        } else if (!isFullScreenAdPlaying()) {
            //非沉浸式视频流或非视频流（显示feed布局）才需要进行StatusBar的判断
            HKStatusBarUtils.setFeedStatusBarType(this.getWindow(), 1);
        }
    }

    /**
     * The isRegistered check is needed because EventBus throws when the same subscriber registers
     * twice. mPageTagList takes the tab keys for the floating source id in the iteration order of
     * the returned set, and that order becomes the tab position order used everywhere else.
     */
    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (TextUtils.isEmpty(lastTag)) {
            lastTag = "index";
        }

        ThemeManager2.getInstance().setLastTag(lastTag);
        mHomeRedDotManage = new MiniVideoRedDotManager();
        mIsFromSwitchMode = intent.getBooleanExtra("switch_young_mode", false);

        int sourceId = FloatingManager.getInstance().getSourceId();
        Set<String> tabKeys = BottomBarManager.getInstance().getTabKeys(sourceId);
        mPageTagList = new ArrayList<String>();
        mPageTagList.addAll(tabKeys);
    }

    @Override
    public void onInjectView() {
        super.onInjectView();
    }

    /**
     * Only a launcher intent on the first launch waits for the splash config. Its result stores
     * the entity and calls doApplyDataTask(false), and the countdown's end calls doApplyDataTask
     * again; the mIsApplyDataTaskDone guard makes the later call a no-op. Any other start applies
     * data immediately and, when not the first launch, logs that the hot splash was not shown.
     */
    @Override
    public void onApplyData() {
        super.onApplyData();
        AutoPlayHelper.initAutoPlay();
        boolean isLauncherIntent = HomeLaunchHelper.isLauncherIntent(getIntent());
        boolean isFirstLaunch = HomeLaunchHelper.isFirstLaunch();
        if (isLauncherIntent && isFirstLaunch) {
            SplashManager.getInstance().requestSplashConfig(new SplashManager.SplashCallback() {
                @Override
                public void onBeforeShow() {
                }

                @Override
                public void onResult(boolean success, SplashImageEntity splashEntity) {
                    mSplashAdEntity = splashEntity;
                    doApplyDataTask(false);
                }

                @Override
                public boolean isHotSplash() {
                    return false;
                }

                @Override
                public void onImageUrl(String imageUrl) {
                    // The split-out HomeActivity$23's body: the image under a countdown whose end applies the data.
                    if (mGuideController != null) {
                        mGuideController.showBackgroundImage(HomeActivity.this, imageUrl);
                        // The countdown fills the root view and is raised above all other
                        // children.
                        topViewCountDownView = new TopViewCountDownView(mRootView.getContext());
                        topViewCountDownView.setITopViewListener(new TopViewCountDownView.TopViewListener() {
                            @Override
                            public void skip() {
                                countDownFinish();
                            }

                            @Override
                            public void countDown() {
                                countDownFinish();
                            }
                        });
                        mRootView.addView(topViewCountDownView, new FrameLayout.LayoutParams(-1, -1));
                        topViewCountDownView.bringToFront();
                        // Alpha 0.0001 keeps the view VISIBLE while nearly transparent, so
                        // onResume still finds it visible. Posting event 10146 with obj1 = 3
                        // reaches this class's own handler on the same thread, which clamps 3 into
                        // the 3..10 range and starts a 3 second countdown, unless a first frame
                        // was already handled.
                        topViewCountDownView.setAlpha(0.0001f);
                        EventBus.getDefault().post(new TabParamBuilder().setType(10146).setObj1(3));
                    }
                }

                @Override
                public void onNoAd() {
                }
            });
        } else {
            mSplashAdEntity = null;
            doApplyDataTask(false);
            if (!isFirstLaunch) {
                KPILog.sendHotSplashNoShow("tune_up", false);
            }
        }

        PraiseManager.getInstance().init();
    }

    /**
     * Data is applied at once. Removing the countdown view and the background image is posted to
     * the UI thread, so this also works when skip or countDown fires from inside the view's own
     * callbacks.
     */
    final void countDownFinish() {
        doApplyDataTask(false);
        UiUtils.post(() -> {
            if (topViewCountDownView != null) {
                mRootView.removeView(topViewCountDownView);
                topViewCountDownView = null;
            }

            if (mGuideController != null) {
                mGuideController.hideBackgroundImage();
            }
        });
    }

    /**
     * Applies data without intent handling and without the splash ad (doApplyDataTask(true,
     * false)), hides the bottom bar and shows the splash background. It then requests the top-view
     * ad for lastTag and arms topViewOutTimeRunnable with the manager's timeout. The request is
     * made only when the guide controller exists.
     */
    public void showAdGDTopView() {
        TopViewAdManager.getInstance().setConditionsChecked(false);
        TopViewAdManager.getInstance().setDismissed(true);
        hideVideoView();
        doApplyDataTask(true, false);
        if (mGuideController != null) {
            isStartFromOther = true;
            notifyTabChange(false);
            mGuideController.showSplashBgView(this);
            shouldWait4TopView = true;
            showTopOutTime = false;
            shouldHideSplashBg = false;
            TopViewStats.sendRequest();
            requestTopViewStartTime = System.currentTimeMillis();
            TopViewAdManager.getInstance().requestAd(lastTag, topViewLoadCallback);
            getHandler().postDelayed(topViewOutTimeRunnable, TopViewAdManager.getInstance().getTimeout());
        }
    }

    public void hideSplashBgView() {
        if (mGuideController != null) {
            mGuideController.hideSplashBgView();
        }
    }

    /**
     * The one-argument form always lets the splash ad play.
     */
    final void doApplyDataTask(boolean isStartFromDeepLink) {
        doApplyDataTask(isStartFromDeepLink, true);
    }

    /**
     * Each of these two flags makes its task run once per activity instance, whatever path calls
     * it.
     */
    public boolean mIsApplyDataTaskDone = false;
    public boolean mIsApplyDataDelayTaskDone = false;

    /**
     * The first call wins; later calls return at once. The theme listener is registered before
     * setUpTab builds the tabs, and intent handling runs after the tabs exist so it can select
     * one. When a full-screen ad or splash top view is showing, the delayed task is left for
     * handleFullScreenAdEnd to start.
     */
    private void doApplyDataTask(boolean isStartFromDeepLink, boolean showSplashAd) {
        if (mIsApplyDataTaskDone) {
            return;
        }
        mIsApplyDataTaskDone = true;

        if (showSplashAd) {
            handleFullScreenAd();
        }
        ThemeManager2.getInstance().registerListener("home", initThemeChangeListener());

        setUpTab();

        if (!isStartFromDeepLink) {
            isStartFromOther = onHandleIntent(getIntent(), false);
        }

        if (mBR == null) {
            mBR = new HomeLocalReceiver();
            mBR.register();
        }

        Preference.setIsFirstOpenApp(true);
        SessionConfig.getInstance().init();

        if (!isFullScreenAd() && !SplashTopViewManager.getInstance().isShowing()) {
            doApplyDataDelayTask(true);
        }
    }

    public boolean mIsAfterFirstDrawTaskDone = false;

    /**
     * Runs at most once. needShowSplashBg is forced false unless the index tab is current. On the
     * first idle moment the idle handler logs the no-splash event when needed and returns true;
     * the next idle returns false, which removes it from the queue. If the first-draw work has
     * already run or the activity has been released, it is removed without logging.
     */
    private void doApplyDataDelayTask(boolean needShowSplashBg) {
        if (mIsApplyDataDelayTaskDone) {
            return;
        }
        mIsApplyDataDelayTaskDone = true;

        // 只有首页tab才展示开屏背景
        if (!"index".equals(lastTag)) {
            needShowSplashBg = false;
        }

        final boolean needShowSplashBgFinal = needShowSplashBg;

        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            private boolean mIdleDone;

            @Override
            public boolean queueIdle() {
                if (mIdleDone || mIsAfterFirstDrawTaskDone || mIsReleased) {
                    return false;
                }

                mIdleDone = true;

                if (!needShowSplashBgFinal) {
                    KPILog.sendSplashNoShowLogNoPicUrl(false);
                }
                return true;
            }
        });
    }

    /**
     * Static hook checked at the top of many methods below. When it is null each method runs its
     * own body. When set and its invoke call returns non-null, the body is skipped, and non-void
     * methods return the value held in that result.
     */
    public static Interceptable $ic;


    




    /**
     * guide视图
     **/





    @Override
    public void changeSkin(boolean needChangeMyPage) {
        // After the base skin change, the root background, theme and status bar colour are
        // reapplied for the current tab.
        super.changeSkin(needChangeMyPage);
        SkinViewUtils.setBackgroundColor(this.mContext, mRootView, R.color.color_bg1);
        changeTheme(false, true);
        applySkinForStatusBar();
    }

    /**
     * Maps lastTag to an index, then applies the same color_bg1 status bar style for each of the
     * five listed tags. Any other tag, such as "index", stays at -1 and leaves the status bar
     * untouched.
     */
    private void applySkinForStatusBar() {
        int tabIndex = -1;
            switch (lastTag) {
                case "dynamic":
                    tabIndex = 0;
                    break;
                case "live":
                    tabIndex = 1;
                    break;
                case "my":
                    tabIndex = 2;
                    break;
                case "follow":
                    tabIndex = 3;
                    break;
                case "mini_video":
                    tabIndex = 4;
                    break;
            }
            switch (tabIndex) {
                case 0:
                    StatusBarUtils.applyStatusBarColorStyle(HomeActivity.this.getWindow(), true, getResources().getColor(R.color.color_bg1), false);
                    break;
                case 1:
                    StatusBarUtils.applyStatusBarColorStyle(HomeActivity.this.getWindow(), true, getResources().getColor(R.color.color_bg1), false);
                    break;
                case 2:
                    StatusBarUtils.applyStatusBarColorStyle(HomeActivity.this.getWindow(), true, getResources().getColor(R.color.color_bg1), false);
                    break;
                case 3:
                    StatusBarUtils.applyStatusBarColorStyle(HomeActivity.this.getWindow(), true, getResources().getColor(R.color.color_bg1), false);
                    break;
                case 4:
                    StatusBarUtils.applyStatusBarColorStyle(HomeActivity.this.getWindow(), true, getResources().getColor(R.color.color_bg1), false);
                    break;
            }
    }

    /**
     * The portrait request and KPI flush are skipped for an instance already released by
     * needInterceptActCreate or finish. releaseCache after super.onDestroy is then a no-op, since
     * finish normally ran it first.
     */
    @Override
    public void onDestroy() {
        if (!mIsReleased) {
            ScreenOrientationUtils.requestPortrait(this);
            KpiReporter.flush();
        }
        TopViewAdManager.getInstance().cancelAnimation();
        super.onDestroy();
        releaseCache();
        LocationService.unregisterListener();
        EventBus.getDefault().post(new TabParamBuilder().setType(26004));
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            CommonConfig.getInstance().setRefreshing(false);
            TabAdCache.getFeedInstance().reset();
        }
    }

    /**
     * Cleanup runs as soon as finish is called, not at onDestroy. switchYoungMode and the other
     * restart methods call finish before starting the new instance, so the old singletons are
     * cleared before the new one starts.
     */
    @Override
    public void finish() {
        super.finish();
        releaseCache();
    }

    /**
     * Guarded by mIsReleased so the teardown runs once per instance.
     * removeCallbacksAndMessages(null) drops every pending message and runnable on the home
     * handler, including the red-number, guide-hide and top-view timeout posts. The tab runnables
     * are removed from their views separately because they were posted there rather than on this
     * handler.
     */
    private void releaseCache() {
        if (mIsReleased) {
            return;
        }
        mIsReleased = true;
        if (mThemeChangeListener != null) {
            ThemeManager2.getInstance().unregisterListener("home", mThemeChangeListener);
        }
        EventBus.getDefault().unregister(this);
        ScreenUtils.unregisterAll();
        if (mBR != null) {
            mBR.unregister();
        }
        
        getHandler().removeCallbacksAndMessages(null);

        BottomBarManager.getInstance().destroy();
        IndexItemCache.getInstance().destroy();
        HKStatusBarUtils.setStatusBarView(null);
        DialogManager.clear();
        // Marks the launch state as hot, so a later start of the home screen in this process
        // counts as a hot launch.
        LaunchState.setHotLaunch(true);
        AsyncLayoutLoader.getInstance().release();
        SplashManager.getInstance().destroy();
        FloatingTaskManager.getInstance().reset();
        RelatedCache.getInstance().clearAll();
        if (mWatchView != null) {
            mWatchView.close();
        }
        HomeLaunchHelper.onHomeStart(0);
        SplashView.getInstance().destroy();
        if (mGuideController != null) {
            mGuideController.dismissPopupDialog();
        }
        StartTimeTracker.clear();
        PraiseManager.getInstance().release();
        if (IndexImmersiveMode.isBigScreenEnabled() && IndexImmersiveMode.isModeAActive()) {
            ImmersiveAutoScrollController.getInstance().clear();
        }
        IndexFeedLogic.getInstance().clearAllFeedCache();
        SplashConfigManager.getInstance().clear();

        if (mTabLayout != null) {
            mTabLayout.removeCallbacks(mTabLayoutRunnable);
        }

        if (mTabFollow != null) {
            mTabFollow.removeCallbacks(mTabFollowRunnable);
        }

        if (mTabMy != null) {
            mTabMy.removeCallbacks(mTabMyRunnable);
        }
        BbqFeedListManager.getInstance().clear();
        ClarityHelper.clear();
        ScrollPositionCache.getInstance().clear();
    }



    /**
     * Runs only when collection animation is enabled, the guide controller exists and the URL is
     * non-empty. An "mv" guide is hidden first so it does not overlap the animation, and the
     * bottom margin is reset one second later.
     */
    public void startCollectionAnima(String url) {
        if (FeedInteractionTracker.getInstance().isCollectionEnabled() && mGuideController != null && !TextUtils.isEmpty(url)) {
            hinddenHomeGuideForType("mv");
            mGuideController.showCollection(HomeActivity.this, url);
            if (mTabMy != null) {
                mTabMy.postDelayed(mTabMyRunnable, 1000);
            }
        }
    }

    
    /**
     * The fly animation runs only when the follow tab exists, subscribe animation is enabled, the
     * guide controller returns a view and the entity has a play URL; otherwise a subscribe toast
     * is shown. The start Y is lifted by 18 dp, the animation takes 600 ms, and the margin reset
     * follows 900 ms after it starts. videoEntity must not be null.
     */
    public void startSubscribeAnima(AppVideoEntity videoEntity) {
        if (mGuideController == null) {
            return;
        }
        AnimaFeedSubscribeView feedSubscribeView = mGuideController.showFeedSubscribe(HomeActivity.this);
        if (mTabFollow != null && FeedInteractionTracker.getInstance().isSubscribeEnabled() && feedSubscribeView != null && !TextUtils.isEmpty(videoEntity.playUrl)) {
            hinddenHomeGuideForType("mv", "feed_attention");
            feedSubscribeView.setVisibility(View.VISIBLE);
            feedSubscribeView.setImageUrl(videoEntity.playUrl);
            feedSubscribeView.startFlyAnimation(AnimaFeedSubscribeView.MODE_IMAGE, FeedInteractionTracker.getInstance().getStartX(),
                    FeedInteractionTracker.getInstance().getStartY() - DisplayUtils.dip2px(mContext, 18.0F), FeedInteractionTracker.getInstance().getEndX(), FeedInteractionTracker.getInstance().getEndY(), 600);
            if (mTabFollow != null) {
                mTabFollow.postDelayed(mTabFollowRunnable, 900);
            }
        } else {
            SubscribeToast.show(videoEntity);
        }
    }

    /**
     * 展示首页引导提示
     */
    public void showHomeActivityGuideTips(String typeEvent) {
        switch (typeEvent) {
            case "mv":
                showBottomBarGuideView();
                break;
            case "feed_collect":
                showCollectionGuideView();
                break;
            case "feed_attention":
                showAttentionGuideView();
                break;
        }
    }

    /**
     * Each gate returns early: no mini-video tab, guide disabled by config, already recorded as
     * shown, or mini-video tab already clicked. Once the guide has been shown, the configured
     * display number works as a countdown of calls. With a configured number of 3 and a stored
     * count of 0, the next three calls only raise the count to 3, and the fourth call shows the
     * guide. The anchor is the horizontal centre of the mini-video tab.
     */
    private void showBottomBarGuideView() {
        if (mTabMiniVideo == null) {
            return;
        }
        if (!GuideConfig.isTabGuideEnabled()) {
            return;
        }
        if (LaunchPrefs.isHomeTabGuideShown()) {
            return;
        }
        if (Preference.getMiniVideoTabIsClick()) {
            return;
        }
        if (GuideConfig.getTabGuideDisplayNumber() > 0) {
            if (Preference.getBarGuideIsShow("mv")) {
                if (Preference.getTabGuideDisplayNumber() < GuideConfig.getTabGuideDisplayNumber()) {
                    Preference.addTabGuideDisplayNumber();
                    return;
                }
            }
            int[] location = new int[2];
            mTabMiniVideo.getLocationInWindow(location);
            FeedInteractionTracker.getInstance().setMvPosition(location[0] + mTabMiniVideo.getMeasuredWidth() / 2, location[1]);
            showGuideView("mv", FeedInteractionTracker.getInstance().getMvGuideX(), FeedInteractionTracker.getInstance().getMvGuideY(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The split-out HomeActivity$3: hide the guide, select the mini_video tab.
                    hinddenHomeGuideView();
                    // indexOf gives -1 when no mini_video tab exists; the range check also guards
                    // against a tag list longer than the TabLayout.
                    int des = mPageTagList.indexOf("mini_video");
                    if (des > -1 && des < mTabLayout.getTabCount()) {
                        mTabLayout.getTabAt(des).select();
                    }
                }
            });
        }
    }

    /**
     * Shown only outside big-screen mode, while no video detail is showing, when the collect guide
     * has not been recorded as shown, with fewer than 3 displays, and when the player's UI type is
     * 0 outside the follow tab.
     */
    private void showCollectionGuideView() {
        if (!IndexImmersiveMode.isBigScreenEnabled()) {
            if (mVideoDetailFragment == null || !mVideoDetailFragment.isShowing()) {
                if (!LaunchPrefs.isFeedCollectGuideShown() && Preference.getFeedCollectGuideNum() < 3) {
                    if (mVideoView != null && mVideoView.getUiType() == 0 && !"follow".equals(lastTag)) {
                        showGuideView("feed_collect", FeedInteractionTracker.getInstance().getCollectGuideX(), FeedInteractionTracker.getInstance().getCollectGuideY(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hinddenHomeGuideView(); // the split-out HomeActivity$4
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Needs a non-fullscreen, playing player with UI type 0, outside the follow tab and outside
     * back-play mode, plus non-empty guide text from config.
     */
    private void showAttentionGuideView() {
        if (mVideoDetailFragment != null && mVideoDetailFragment.isShowing()) {
            return;
        }
        if (mVideoView != null && !mVideoView.isFullscreen() && mVideoView.isPlaying() && mVideoView.getUiType() == 0 && !"follow".equals(lastTag) && !HkVideoView.isBackPlayMode()) {
            if (TextUtils.isEmpty(GuideConfig.getFeedAgText())) {
                return;
            }
            // If a guide already existed, showGuideView only starts hiding it and creates nothing,
            // because homeGuideView stays non-null until the posted removal runs. Remembering the
            // previous guide lets the code below mark and log only a guide created by this call.
            BaseGuideTipView previousGuide = homeGuideView;
            showGuideView("feed_attention", FeedInteractionTracker.getInstance().getAttentionGuideX(), FeedInteractionTracker.getInstance().getAttentionGuideY(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hinddenHomeGuideView(); // the split-out HomeActivity$5
                }
            });
            if (previousGuide != null || homeGuideView == null) {
                return;
            }
            mVideoView.getVideoEntity().isShowAttentionGuide = true;
            JSONObject extra = new JSONObject();
            try {
                extra.put("vid", mVideoView.getVideoEntity().vid);
                extra.put("loc", "inc_zone");
                KPILog.sendDisplayLog("follow_guide", "index", mVideoView.getTag(), extra);
            } catch (JSONException e) {
            }
        }
    }
    
    /**
     * 执行引导
     */
    private void showGuideView(String type, float posX, float posY, View.OnClickListener listener) {
        hinddenHomeGuideView();
        if (homeGuideView == null) {
            long time = 5000;
            switch (type) {
                case "mv":
                    homeGuideView = new HomeBarGuideTipView(mContext, type);
                    break;
                case "feed_collect":
                    homeGuideView = new FeedGuideCollectTipView(mContext, type);
                    break;
                case "feed_attention":
                    if (AutoPlayHelper.isAutoPlayTypeFour()) {
                        homeGuideView = new FeedGuideAttentionAutoPlayTipView(mContext, type);
                    } else {
                        homeGuideView = new FeedGuideAttentionNewTipView(mContext, type);
                    }
                    time = GuideConfig.getFeedAgTimeLen() * 1000;
                    break;
                default:
                    return;
            }
            if (homeGuideView != null) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                homeGuideView.setLayoutParams(params);
                // Added as the last child, then the top and bottom bars and guide layers are
                // raised above it.
                mRootView.addView(homeGuideView);
                //把tab顶部栏，底部栏移到前面
                bringTopBottomBarToFront();
                homeGuideView.showAt(posX, posY);
                if (listener != null) {
                    homeGuideView.setOnClickListener(listener);
                }
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hinddenHomeGuideView();
                    }
                }, time);
            }
        }

    }

    /**
     * 隐藏首页引导提示View
     */
    public void hinddenHomeGuideView() {
        if (homeGuideView != null) {
            homeGuideView.hide();
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    if (mRootView != null && homeGuideView != null) {
                        mRootView.removeView(homeGuideView);
                        homeGuideView = null;
                    }
                }
            });
        }

    }
    
    /**
     * 隐藏某一类型的guide
     */
    public void hinddenHomeGuideForType(String... typeArray) {
        if (typeArray == null) {
            return;
        }
        for (String entry : typeArray) {
            if (TextUtils.isEmpty(entry)) {
                return;
            }
            if (homeGuideView != null) {
                if (entry.equals(homeGuideView.getGuidType())) {
                    hinddenHomeGuideView();
                }
            }
        }
    }

    /**
     * Only visible attention and collect guides move with the feed; the bottom bar's mini-video
     * guide stays fixed.
     */
    public void setGuidPostion(int h, int scrollerY) {
        if (homeGuideView != null && homeGuideView.getVisibility() == View.VISIBLE) {
            if ("feed_attention".equals(homeGuideView.getGuidType()) || "feed_collect".equals(homeGuideView.getGuidType())) {
                homeGuideView.setPosition(h, scrollerY);
            }
        }
    }

    public void showNextTips() {
        if (mGuideController != null) {
            mGuideController.showNextTips(HomeActivity.this);
        }
    }

    public void hideNextTips() {
        if (mGuideController != null) {
            mGuideController.hideNextTips();
        }
    }

    /**
     * 主题切换和tab切换，需要调用此方法
     */
    public void changeTheme(boolean afterScroll, boolean immediate) {
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            changeImmersiveModeBottomBar(!TextUtils.equals("haokan_jingxuan", IndexAct.currentChannelId), immediate);
        } else {
            if (mTopBarBg == null || mTabLayout == null || mTopBarContainer == null) {
                return;
            }
            ThemeConfig themeConfig = ThemeManager2.getInstance().getCurrentTheme();
            if (themeConfig == null || !themeConfig.isSkinActive()) {
                mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.maintab_bar_sep));
                mTopBarBg.setBackgroundResource(com.baidu.crius.R.color.transparent);
                mTopBarContainer.setBackgroundColor(getResources().getColor(R.color.color_bg1));
                mTabLayout.setBackgroundColor(getResources().getColor(R.color.color_bg2));
            } else if (isInIndexTab() || isInLongVideoTab()) {
                boolean youngMode = YoungModeManager.getInstance().isYoungMode();
                Drawable bgDrawable;
                if (youngMode) {
                    String statusBarColor = themeConfig.getStatusBarColor();
                    bgDrawable = TextUtils.isEmpty(statusBarColor) ? getResources().getDrawable(R.color.status_bar_color)
                            : new ColorDrawable(Color.parseColor(statusBarColor));
                } else {
                    bgDrawable = themeConfig.getHeaderBackground(getApplicationContext());
                }
                if (bgDrawable != null) {
                    mTopBarBg.setImageDrawable(bgDrawable);
                }
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTopBarBg.getLayoutParams();
                // The height passed true, which is the young-mode variant's value, is used when
                // top bar optimisation is on or the index page has no search root, provided the
                // top bar container has no feed_search_root view.
                int topBarHeight = ThemeManager2.getInstance().getTopBarHeight(HomeActivity.this, youngMode);
                IndexAct curIndexAct = getIndexFragment();
                if (TopbarOptimizeConfig.isTopbarOptimizeEnabled() || (null != curIndexAct && curIndexAct.getSearchRoot() == null)) {
                    if (null == mTopBarContainer || null == mTopBarContainer.findViewById(R.id.feed_search_root)) {
                        topBarHeight = ThemeManager2.getInstance().getTopBarHeight(HomeActivity.this, true);
                    }
                }
                layoutParams.height = topBarHeight;
                mTopBarBg.setLayoutParams(layoutParams);
                mTopBarContainer.setBackgroundResource(com.baidu.crius.R.color.transparent);
                Drawable confDrawable = themeConfig.getBottomBarBackground(getApplicationContext());
                mTabLayout.setBackground(confDrawable);
                String tabColor = themeConfig.getDefaultTabId();
                if (!TextUtils.isEmpty(tabColor)) {
                    mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(tabColor));
                }
            } else {
                mTopBarBg.setBackgroundResource(com.baidu.crius.R.color.transparent);
                mTopBarContainer.setBackgroundColor(getResources().getColor(R.color.color_bg1));
                Drawable confDrawable = themeConfig.getBottomBarBackground(getApplicationContext());
                mTabLayout.setBackground(confDrawable);
                String tabColor = themeConfig.getDefaultTabId();
                if (!TextUtils.isEmpty(tabColor)) {
                    mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(tabColor));
                }
            }
            // When called after a scroll, the tab selection styling is left as it is.
            if (!afterScroll) {
                BottomBarManager.getInstance().updateTabSelection(mTabLayout, lastTag, immediate);
            }
        }


        // Java's && binds tighter than ||, so this reads: not big-screen, no detail and no
        // full-screen ad, and then either the index tab without the subscribe recommendation on
        // the subscribe channel, or the long_video tab.
        if (!IndexImmersiveMode.isBigScreenEnabled() && !isDetailShow() && !isFullScreenAdPlaying
                && (isInIndexTab() && (!mIsSubscribeRecShow || !TextUtils.equals(IndexAct.currentChannelId, "subscribe"))
                || isInLongVideoTab())) {
            HKStatusBarUtils.setFeedStatusBarType(getWindow(), 5, isSearchBarShow());
        }
        if (mGuideController != null) {
            mGuideController.fixDarkMode();
        }
    }






    /**
     * The container gets the status bar height added to its top padding once; the view tag marks
     * that padding as applied. It then shows lastTag's page with the pending command bundle and
     * builds the bottom bar, and the bundle is dropped so it is not applied twice.
     */
    private void setUpTab() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65635, this) == null) {
            if (this.mContainer.getTag() == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int statusBarHeight = ScreenManager.get().getStatusBarHeight();
                FrameLayout frameLayout = this.mContainer;
                frameLayout.setPadding(frameLayout.getPaddingLeft(), this.mContainer.getPaddingTop() + statusBarHeight, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                this.mContainer.setTag(true);
            }
            setFragment(this.lastTag, this.mCmdBundle);
            initBottomBar();
            this.mCmdBundle = null;
        }
    }

    /**
     * On a first launch without a splash ad, when a cached bottom bar image exists, only that
     * image is shown and the real TabLayout setup is deferred. Event 25003, posted from
     * doInBackground, later calls initTabLayout and event 25002 hides the cached image.
     */
    private void initBottomBar() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65611, this) != null) {
            return;
        }
        if (HomeLaunchHelper.isFirstLaunch() && !this.mIsSplashAdShowing && BarCacheHelper.checkCachedImage(false)) {
            this.mBottomBarBgIv.setVisibility(View.VISIBLE);
            BarCacheHelper.loadCachedImage(this.mBottomBarBgIv, false);
            return;
        }
        BarCacheHelper.resetCacheFlag(false);
        initTabLayout();
    }

    /**
     * The "inited" tag makes this run once per TabLayout. Tabs are bound for lastTag before the
     * listener is added, and the current tab is focused and themed afterwards.
     */
    public void initTabLayout() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048620, this) == null) {
            if (this.mTabLayout.getTag() != null) {
                return;
            }
            this.mTabLayout.setTag("inited");
            BottomBarManager.getInstance().bindTabs(this, this.mTabLayout, this.lastTag, this.mHomeRedDotManage);
            setupTabAttr();
            this.mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Selecting a tab is the main path into toSetUpTab, which switches the page
                    // and consumes mCmdBundle.
                    HomeActivity.this.toSetUpTab((String) tab.getTag());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    ((TabItemView) tab.getCustomView()).clearIconState();
                    // Of the tabs, only the index tab's page is told it was unselected.
                    if ("index".equals(tab.getTag())) {
                        BaseAct fragment = HomeActivity.this.getFragment("index");
                        if (fragment instanceof IndexAct) {
                            ((IndexAct) fragment).onTabUnselected();
                        }
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Reselecting the index tab refreshes the feed; reselecting any other tab does
                    // nothing.
                    if ("index".equals(tab.getTag())) {
                        HomeActivity.this.indexRefresh();
                    }
                }
            });
            focusView(this.lastTag);
            changeTheme(true, false);
        }
    }

    /**
     * Walks every tag so that only the chosen tab is styled selected, and switches to its page
     * with the pending bundle. For "index" with a red number showing, the icon returns to normal,
     * message 1002 (refresh animation end) is scheduled for 3000 ms, and a refresh broadcast is
     * sent. Message 1001 is always rescheduled for the active time. A follow tab with a red number
     * gets its own refresh broadcast carrying the tab id.
     */
    final void toSetUpTab(String tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65647, this, tag) == null) {
            Iterator<String> it = this.mPageTagList.iterator();
            while (it.hasNext()) {
                String next = it.next();
                if (TextUtils.equals(tag, next)) {
                    focusView(next);
                    setFragment(next, this.mCmdBundle);
                    this.mCmdBundle = null;
                } else {
                    unfocusView(next);
                }
            }
            if (tag.equals("index")) {
                TabMainItemView tabMainItemView = this.mTabIndex;
                if (tabMainItemView != null) {
                    if (tabMainItemView.isRedNumVisible()) {
                        this.mTabIndex.showNormalIcon();
                        getHandler().removeMessages(1002);
                        getHandler().sendEmptyMessageDelayed(1002, 3000L);
                        Application.get().sendHao123LocalBroadcast(new Intent("action_index_refresh"));
                    }
                    this.mTabIndex.setRedNumVisible(false);
                }
                getHandler().removeMessages(1001);
                getHandler().sendEmptyMessageDelayed(1001, CommonConfig.getInstance().getActiveTime());
            }
            if (tag.equals("follow")) {
                TabMainItemView tabMainItemView2 = this.mTabFollow;
                if (tabMainItemView2 != null && tabMainItemView2.isRedNumVisible()) {
                    this.mTabFollow.showNormalIcon();
                    Application.get().sendHao123LocalBroadcast(new Intent("action_home_tab_refresh").putExtra("tabId", tag));
                }
            }
        }
    }

    /**
     * Selects position 0 only when its tag is "index"; returns false and changes nothing
     * otherwise.
     */
    private boolean resetToIndexTab() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        boolean selected = false;
        if (interceptable != null && (invokeV = interceptable.invokeV(65631, this)) != null) {
            return invokeV.booleanValue;
        }
        TabLayout.Tab tabAt = this.mTabLayout.getTabAt(0);
        if (tabAt != null && "index".equals((String) tabAt.getTag())) {
            tabAt.select();
            selected = true;
        }
        return selected;
    }

    /**
     * Needs a network connection (a toast is shown otherwise) and a non-fullscreen player. Only
     * when the index page says it can refresh does it clear the red number, restart both timed
     * messages as toSetUpTab does, and broadcast the refresh.
     */
    final void indexRefresh() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65610, this) == null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.no_network);
                return;
            }
            HkVideoView hkVideoView = getHkVideoView();
            if (hkVideoView != null && hkVideoView.isFullscreen()) {
                return;
            }
            BaseAct fragment = getFragment("index");
            if (fragment != null && (fragment instanceof IndexAct) && ((IndexAct) fragment).canRefresh()) {
                TabMainItemView tabMainItemView = this.mTabIndex;
                if (tabMainItemView != null) {
                    tabMainItemView.showNormalIcon();
                    this.mTabIndex.setRedNumVisible(false);
                }
                getHandler().removeMessages(1002);
                getHandler().sendEmptyMessageDelayed(1002, 3000L);
                getHandler().removeMessages(1001);
                getHandler().sendEmptyMessageDelayed(1001, CommonConfig.getInstance().getActiveTime());
                Application.get().sendHao123LocalBroadcast(new Intent("action_index_refresh"));
            }
        }
    }

    /**
     * mPageTagList positions are used as TabLayout positions. An unknown tag gives -1, and
     * TabLayout.getTabAt returns null for an out-of-range index, so nothing happens. The red dot
     * manager is told the tab was clicked so it can clear that tab's dot.
     */
    private void focusView(String tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65599, this, tag) == null) {
            int indexOf = this.mPageTagList.indexOf(tag);
            TabLayout.Tab tabAt = this.mTabLayout.getTabAt(indexOf);
            if (tabAt != null) {
                String tabTag = (String) tabAt.getTag();
                TabItemView tabItemView = (TabItemView) tabAt.getCustomView();
                if (tabItemView != null) {
                    tabItemView.updateSelected(true);
                }
                MiniVideoRedDotManager miniVideoRedDotManager = this.mHomeRedDotManage;
                if (miniVideoRedDotManager != null) {
                    miniVideoRedDotManager.onTabClicked(tabTag);
                }
            }
        }
    }

    /**
     * Mirrors focusView without notifying the red dot manager.
     */
    private void unfocusView(String tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65649, this, tag) == null) {
            int indexOf = this.mPageTagList.indexOf(tag);
            TabLayout.Tab tabAt = this.mTabLayout.getTabAt(indexOf);
            if (tabAt != null) {
                TabItemView tabItemView = (TabItemView) tabAt.getCustomView();
                if (tabItemView != null) {
                    tabItemView.updateSelected(false);
                }
            }
        }
    }

    public long getChangeFragmentTime() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048592, this)) != null) {
            return invokeV.longValue;
        }
        return this.changeFragmentTime;
    }

    // 切换到指定Tab对应的页面，并调整容器边距、顶部栏与状态栏样式
    private void setFragment(String tag, Bundle bundle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65633, this, tag, bundle) == null) {
            String targetTag = this.mPageTagList.contains(tag) ? tag : null;
            if (TextUtils.isEmpty(targetTag)) {
                targetTag = "index";
            }
            int statusBarHeight = ScreenManager.get().getStatusBarHeight();
            String[] tabIdsExcept = BottomBarManager.getInstance().getTabIdsExcept(targetTag);
            HomeTabItem tab = BottomBarManager.getInstance().getTab(targetTag);
            String tabUrl = tab != null ? tab.url : null;
            if (!TextUtils.equals("index", targetTag)) {
                IndexAct indexFragment = getIndexFragment();
                if (indexFragment != null) {
                    SearchHeaderLayout searchHeaderLayout = indexFragment.getSearchHeaderLayout();
                    if (searchHeaderLayout != null) {
                        searchHeaderLayout.onLeaveTab();
                    }
                }
            }
            // The first switch to any non-index tab marks the big-screen guide as shown and posts
            // event 10142 with a non-null obj. This class's handler reads a non-null obj as
            // disabled, so the immersive guide is dismissed.
            if (!IndexImmersiveMode.bigScreenGuideShown && !TextUtils.equals(targetTag, "index")) {
                IndexImmersiveMode.bigScreenGuideShown = true;
                EventBus.getDefault().post(new TabParamBuilder().setType(10142).setObj(1));
            }
            switch (targetTag) {
                case "index":
                    showFragment(IndexAct.class, "index", tabIdsExcept, bundle, tabUrl);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        FrameLayout frameLayout = this.mContainer;
                        frameLayout.setPadding(frameLayout.getPaddingLeft(), statusBarHeight, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                    }
                    setTopBarVisibility(0);
                    if (isImmersiveStyle()) {
                        IndexAct indexFragment2 = getIndexFragment();
                        if (indexFragment2 != null) {
                            IndexBaseAct currentAct = indexFragment2.getCurrentAct();
                            // For the IndexSelectAct page the switch breaks out before any status
                            // bar colour is applied.
                            if (currentAct != null && (currentAct instanceof IndexSelectAct)) {
                                break;
                            }
                        }
                        StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.immersive_statusbar_color), false);
                        break;
                    }
                    StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg1), false);
                    if (!isFullScreenAdPlaying()) {
                        HKStatusBarUtils.setFeedStatusBarType(getWindow(), 5, isSearchBarShow() && !YoungModeManager.getInstance().isYoungMode());
                    }
                    break;
                case "follow": {
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putString("LAUNCH_FROM", "LAUNCH_FROM_BOTTOM_TAB");
                    Class<? extends BaseAct> actClass;
                    if (YoungModeManager.getInstance().isYoungMode()) {
                        actClass = YoungModeBaseAct.class;
                        bundle.putString("title", "关注");
                        // The young-mode follow page always loads locally; an empty URL keeps
                        // showFragment from replacing it with a web page.
                        tabUrl = "";
                    } else {
                        actClass = SubscribeChannelAct.class;
                    }
                    showFragment(actClass, "follow", tabIdsExcept, bundle, tabUrl);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        FrameLayout frameLayout2 = this.mContainer;
                        frameLayout2.setPadding(frameLayout2.getPaddingLeft(), statusBarHeight, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                    }
                    setTopBarVisibility(0);
                    StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg1), false);
                    break;
                }
                case "mini_video":
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putString("entry", "haokan_minibar");
                    if (tab != null) {
                        bundle.putString("subTabId", tab.subTabId);
                        bundle.putString("logExt", tab.logExt);
                    }
                    showFragment(MiniVideoAct.class, "mini_video", tabIdsExcept, bundle, tabUrl);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        FrameLayout frameLayout3 = this.mContainer;
                        frameLayout3.setPadding(frameLayout3.getPaddingLeft(), statusBarHeight, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                    }
                    setTopBarVisibility(8);
                    StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg2), false);
                    break;
                case "my":
                    showFragment(PersonalCenterAct.class, "my", tabIdsExcept, bundle, tabUrl);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        FrameLayout frameLayout4 = this.mContainer;
                        frameLayout4.setPadding(frameLayout4.getPaddingLeft(), 0, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                    }
                    setTopBarVisibility(8);
                    StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg38), false);
                    break;
                case "live":
                    showFragment(LiveAct.class, "live", tabIdsExcept, bundle, tabUrl);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        FrameLayout frameLayout5 = this.mContainer;
                        frameLayout5.setPadding(frameLayout5.getPaddingLeft(), statusBarHeight, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                    }
                    setTopBarVisibility(8);
                    StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg1), false);
                    break;
                case "vlog":
                    if (YoungModeManager.getInstance().isYoungMode()) {
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        bundle.putString("title", "发布");
                        bundle.putString("entry", "vlog_index");
                        showFragment(YoungModeBaseAct.class, "vlog", tabIdsExcept, bundle, "");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            FrameLayout frameLayout6 = this.mContainer;
                            frameLayout6.setPadding(frameLayout6.getPaddingLeft(), statusBarHeight, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                        }
                        HKStatusBarUtils.setFeedStatusBarType(getWindow(), 2);
                    } else {
                        showFragment(VlogHomeAct.class, "vlog", tabIdsExcept, bundle, tabUrl);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            FrameLayout frameLayout7 = this.mContainer;
                            frameLayout7.setPadding(frameLayout7.getPaddingLeft(), 0, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                        }
                        HKStatusBarUtils.setFeedStatusBarType(getWindow(), 3);
                    }
                    setTopBarVisibility(8);
                    break;
                case "dynamic":
                    showFragment(DynamicHomeAct.class, "dynamic", tabIdsExcept, bundle, tabUrl);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        FrameLayout frameLayout8 = this.mContainer;
                        frameLayout8.setPadding(frameLayout8.getPaddingLeft(), statusBarHeight, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                    }
                    setTopBarVisibility(0);
                    StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg1), false);
                    break;
                case "game":
                    // No page class is given, so the tab shows a page only when it has a URL, via
                    // IndexWebViewAct.
                    showFragment(null, "game", tabIdsExcept, bundle, tabUrl);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        FrameLayout frameLayout9 = this.mContainer;
                        frameLayout9.setPadding(frameLayout9.getPaddingLeft(), statusBarHeight, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                    }
                    setTopBarVisibility(8);
                    HKStatusBarUtils.setFeedStatusBarType(getWindow(), 2);
                    break;
                case "task":
                    showFragment(IndexWebViewAct.class, "task", tabIdsExcept, bundle, tabUrl);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        FrameLayout frameLayout10 = this.mContainer;
                        frameLayout10.setPadding(frameLayout10.getPaddingLeft(), statusBarHeight, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                    }
                    setTopBarVisibility(8);
                    HKStatusBarUtils.setFeedStatusBarType(getWindow(), 2);
                    break;
                case "long_video":
                    showFragment(LongVideoAct.class, "long_video", tabIdsExcept, bundle, tabUrl);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        FrameLayout frameLayout11 = this.mContainer;
                        frameLayout11.setPadding(frameLayout11.getPaddingLeft(), statusBarHeight, this.mContainer.getPaddingRight(), this.mContainer.getPaddingBottom());
                    }
                    setTopBarVisibility(0);
                    HKStatusBarUtils.setFeedStatusBarType(getWindow(), 5, isSearchBarShow());
                    break;
                default:
                    HKStatusBarUtils.setFeedStatusBarType(getWindow(), 2);
                    setTopBarVisibility(8);
                    break;
            }
            this.changeFragmentTime = System.currentTimeMillis();
            if (!isFullScreenAdPlaying()) {
                hideVideoView();
            }
            hideNextTips();
            this.mContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after showFragment, because isInIndexTab and isInLongVideoTab read the lastTag that
     * showFragment just wrote. The theme background image is shown only in those two tabs, even
     * when the container is visible.
     */
    private void setTopBarVisibility(int visibility) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65634, this, visibility) == null) {
            this.mTopBarContainer.setVisibility(visibility);
            ImageView imageView = this.mTopBarBg;
            if (!isInIndexTab() && !isInLongVideoTab()) {
                visibility = 8;
            }
            imageView.setVisibility(visibility);
        }
    }

    /**
     * Returns mFragmentManager when one has been stored, else the inherited manager.
     */
    @Override
    public FragmentManager getSupportFragmentManager() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048604, this)) != null) {
            return (FragmentManager) invokeV.objValue;
        }
        FragmentManager fragmentManager = this.mFragmentManager;
        return fragmentManager == null ? super.getSupportFragmentManager() : fragmentManager;
    }

    /**
     * Looks the page up by tag in the root GroupAct; null when that tab's page was never created.
     */
    public BaseAct getFragment(String tag) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048595, this, tag)) != null) {
            return (BaseAct) invokeL.objValue;
        }
        BaseAct act = (BaseAct) ((GroupAct) getmActManager().getRootAct()).findAct(tag);
        if (act != null) {
            return act;
        }
        return null;
    }


    /**
     * Marker for the callback handed to showImmersiveGuide from event 10142.
     */
    public interface GuideCallback extends com.baidu.haokan.newhaokan.view.widget.ImmersiveGuideView.ImmersiveGuideListener {
        void onGuideAction();
    }

    /**
     * A non-empty URL replaces the page class with IndexWebViewAct and puts the URL and tab id in
     * the bundle. Every other tab's page is hidden, and only the one matching the previous lastTag
     * is paused and passed on as old. An existing page is reused with the new bundle; otherwise
     * the class is created through its no-arg constructor. If that fails, a "Fragment is null"
     * toast is shown.
     */
    private void showFragment(Class<? extends BaseAct> baseActClz, String tabId, String[] lastTabId, Bundle bundle,
                              String url) {
        Interceptable interceptable = $ic;
        if (interceptable != null
                && interceptable.invokeLLLLL(65641, this, baseActClz, tabId, lastTabId, bundle, url) != null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            baseActClz = IndexWebViewAct.class;
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("url_key", url);
            bundle.putString("tabId", tabId);
        }
        if (baseActClz == null) {
            return;
        }

        GroupAct groupAct = (GroupAct) getmActManager().getRootAct();
        BaseAct cur = (BaseAct) groupAct.findActByTag(tabId);

        FragmentState current = null;
        FragmentState old = null;
        if (lastTabId != null && lastTabId.length > 0) {
            for (int i = 0; i < lastTabId.length; i++) {
                String tag = lastTabId[i];
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                BaseAct act = (BaseAct) groupAct.findActByTag(tag);
                if (act != null) {
                    groupAct.hideAct(act);

                    if (tag.equals(lastTag)) {
                        act.onPause();
                        old = (FragmentState) act;
                    }
                }
            }
        }

        // lastTag changes here, before the new page is shown, so theme listeners notified here
        // already see the new tab.
        this.lastTag = tabId;
        ThemeManager2.getInstance().setLastTag(this.lastTag);
        ThemeManager2.getInstance().notifyThemeChanged();

        if (cur != null) {
            cur.setBundle(bundle);
            groupAct.showAct(cur);

            cur.onResume();
            current = (FragmentState) cur;
        } else {
            try {
                cur = baseActClz.newInstance();
                cur.setBundle(bundle);
                current = (FragmentState) cur;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if (cur == null) {
                MToast.showToastMessage("Fragment is null");
            }
            if (groupAct.getContentView() != null) {
                groupAct.addAct(getContentId(), cur, tabId);
            }
        }
        if (cur instanceof PageFromSetter) {
            ((PageFromSetter) cur).setPageFrom(mPageTab, mPageTag, mPageEntry);
        }
        handleBBQLifecycle((BaseAct) current, (BaseAct) old);

        // Pauses the previous page and resumes the new one at fragment level, after
        // handleBBQLifecycle has notified the index channel page.
        performLifeState(old, current);
        // Entering the "my" tab force-hides the player even when hiding is disabled, and hides the
        // index page's overlay.
        if ("my".equals(lastTag)) {
            if (mVideoView != null) {
                mVideoView.hideDisabled = false;
                mVideoView.hideVideoView();
            }

            if (old instanceof IndexAct) {
                IndexAct ia = (IndexAct) old;
                if (ia.overlayView != null) {
                    ia.overlayView.setVisibility(View.GONE);
                }
                StatusBarUtils.applyStatusBarStyle(mContext, getWindow());
            }
        }

        // While a top-view ad is undismissed and should show, the content's bottom margin is 0
        // only for the index tab's channel named by the ad, so the ad can cover the bar area;
        // every other case gets the bar height.
        if (!TopViewAdManager.getInstance().isDismissed()
                && TopViewAdManager.getInstance().shouldShow()) {
            if (TextUtils.equals("index", tabId)) {
                if (TextUtils.equals(IndexAct.sCurrentTabName, TopViewAdManager.getInstance().getTabName())) {
                    resetContentBottomMargin(0);
                } else {
                    resetContentBottomMargin(getBottomBarHeight());
                }
            } else {
                resetContentBottomMargin(getBottomBarHeight());
            }
        }
    }

    /**
     * When the index tab is left or entered, its current channel page hears onHostPause or
     * onHostResume with "from_bottom_tab", so playback-aware pages can tell a tab switch from an
     * activity pause.
     */
    private void handleBBQLifecycle(BaseAct cur, BaseAct old) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(65602, this, cur, old) != null) {
            return;
        }
        if (old instanceof IndexAct) {
            IndexAct indexAct = getIndexFragment();
            if (indexAct != null) {
                IndexBaseAct indexBaseAct = indexAct.getCurrentAct();
                if (indexBaseAct instanceof LifecycleReceiver) {
                    ((LifecycleReceiver) indexBaseAct).onHostPause("from_bottom_tab");
                }
            }
        }
        if (cur instanceof IndexAct) {
            IndexAct indexAct = getIndexFragment();
            if (indexAct != null) {
                IndexBaseAct indexBaseAct = indexAct.getCurrentAct();
                if (indexBaseAct instanceof LifecycleReceiver) {
                    ((LifecycleReceiver) indexBaseAct).onHostResume("from_bottom_tab");
                }
            }
        }
    }

    /**
     * Closes any open detail first. Selecting the tab fires onTabSelected, which switches page and
     * consumes mCmdBundle; if the tab is already selected, the bundle is applied directly. A tag
     * with no tab (indexOf -1) only updates lastTag. Without a TabLayout, lastTag and the theme
     * tag are recorded so that setUpTab opens that page later.
     */
    private void showType(String tabId) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65643, this, tabId) != null) {
            return;
        }
        if (isDetailShow()) {
            hideVideoDetailFragment();
        } else if (isAdDetailShow()) {
            if (mAdVideoDetailFragment != null) {
                mAdVideoDetailFragment.onClose2();
            }
        }

        if (mTabLayout != null) {
            initTabLayout();

            int pos = mPageTagList.indexOf(tabId);
            if (mTabLayout.getSelectedTabPosition() != pos) {
                TabLayout.Tab tabAt = mTabLayout.getTabAt(pos);
                if (tabAt != null) {
                    tabAt.select();
                } else {
                    lastTag = tabId;
                }
            } else {
                if (mCmdBundle != null) {
                    setFragment(tabId, mCmdBundle);
                    mCmdBundle = null;
                }
            }
        } else {
            lastTag = tabId;
            ThemeManager2.getInstance().setLastTag(lastTag);
            ThemeManager2.getInstance().notifyThemeChanged();
        }
    }

    /**
     * Skipped in young mode or without a logged-in uid. The local drafts database must exist, hold
     * drafts for the uid, and the capture plugin must be ready. The latest draft is then loaded on
     * a worker thread 10 seconds later.
     */
    private void tryToShowUploadVLogView() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65648, this) != null) {
            return;
        }
        if (YoungModeManager.getInstance().isYoungMode()) {
            return;
        }

        if (Application.get() != null) {
            String uid = "";
            if (UserEntity.get() != null && !TextUtils.isEmpty(UserEntity.get().uid)) {
                uid = UserEntity.get().uid;
            }

            String bigdataPath = Application.get().getDatabasePath("bigdata.db").getAbsolutePath();
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(bigdataPath)) {
                File file = new File(bigdataPath);
                if (file.exists()) {
                    int drafts = LocalDraftCounter.countLocalDrafts(uid, bigdataPath);
                    if (drafts > 0) {
                        if (!HkPluginLoader.get().isPluginReady("com.baidu.capture")) {
                            return;
                        }

                        final String userId = uid;
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The split-out HomeActivity$9 and $9$1: the latest draft, off the main thread.
                                ThreadManager.getInstance().run(() -> MiniCaptureManager.getInstance().getLatestDraft(Application.get(), userId, null));
                            }
                        }, 10000L);
                    }
                }
            }
        }
    }

    /**
     * Progress types 1 to 4 map to upload start, failure, success and ongoing progress on the
     * guide's upload view; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublish(PublishProgressEntity progress) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048657, this, progress) != null) {
            return;
        }
        if (progress == null) {
            return;
        }

        HomeGuideView guideController = mGuideController;
        if (guideController != null) {
            UploadVLogView vlogView = guideController.getVlogUploadView(this);
            if (progress.type == 1) {
                if (vlogView != null) {
                    vlogView.onUploadStart(progress);
                }
            } else if (progress.type == 2) {
                if (vlogView != null) {
                    vlogView.onUploadFailed(progress);
                }
            } else if (progress.type == 3) {
                if (vlogView != null) {
                    vlogView.onUploadSuccess();
                }
            } else if (progress.type == 4) {
                if (vlogView != null) {
                    vlogView.onPublishProgress(progress);
                }
            }
        }
    }

    /**
     * Type 7 needs a JSONObject payload and a connected network, and shows the player_error toast
     * when offline. Types 8 and 10 open the retry and the ask dialogs for liveness authorisation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UgcMessageEvents msg) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048648, this, msg) != null) {
            return;
        }
        if (msg == null) {
            return;
        }

        if (msg.intType == 7) {
            if (msg.obj == null || !(msg.obj instanceof JSONObject)) {
                return;
            }

            if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                MToast.showToastMessage(this.getResources().getString(R.string.player_error));
                return;
            }

            JSONObject json = (JSONObject) msg.obj;
            PublishAliveManager.getInstance().notifyServerAlive(json);
        } else if (msg.intType == 8) {
            PublishAliveManager.getInstance().showRetryAliveAuthDialog(this);
        } else if (msg.intType == 10) {
            PublishAliveManager.getInstance().showAskAliveAuthDialog(this);
        }
    }

    /**
     * This subscriber has no thread mode, so EventBus runs it on the posting thread. Events posted
     * from doInBackground's worker arrive off the UI thread, which is why some branches post their
     * work to a view or handler first.
     */
    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048646, this, event) != null) {
            return;
        }
        // Open video detail. extraFirst, when it is a Boolean, selects the animated path; the tab
        // page is then paused and the detail fragment resumed.
        if (event.type == 10015) {
            boolean needShowAni = event.extraFirst != null && event.extraFirst instanceof Boolean ? ((Boolean) event
                    .extraFirst).booleanValue() : false;
            jumpToDetail(event, needShowAni);
            performLifeState((FragmentState) getFragment(lastTag), mVideoDetailFragment);
        } else if (event.type == 10016) {
            // Same as 10015 without animation; exceptions from jumpToDetail are caught so the page
            // lifecycle switch still happens.
            try {
                jumpToDetail(event, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            performLifeState((FragmentState) getFragment(lastTag), mVideoDetailFragment);
        } else if (event.type == 11003) {
            if (mVideoDetailFragment != null && mVideoDetailFragment.isShowing()) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000L);

                // Reattaches the detail fragment's player callbacks, for example after the shared
                // player was used elsewhere.
                mVideoDetailFragment.bindVideoViewCallbacks();
            }
        } else if (event.type == 10017) {
            onDetailFragmentFinished(event);
        } else if (event.type == 13002) {
            boolean needShowAni = event.extraFirst != null && event.extraFirst instanceof Boolean ? ((Boolean) event
                    .extraFirst).booleanValue() : false;
            // Ad detail counterpart of 10015 and 10016.
            jumpToAdDetail(event, needShowAni);
            performLifeState((FragmentState) getFragment(lastTag), mAdVideoDetailFragment);
        } else if (event.type == 13003) {
            try {
                jumpToAdDetail(event, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            performLifeState((FragmentState) getFragment(lastTag), mAdVideoDetailFragment);
        } else if (event.type == 13004) {
            onAdDetailFragmentFinished(event);
        } else if (event.type == 13007) {
            // Nothing to do for this event
        } else if (event.type == 10050) {
            new VideoRapTracker().invoke();
        } else if (event.type == 13012) {
            final HomeGuideView guideController = mGuideController;
            if (guideController != null) {
                guideController.showLiveTips(HomeActivity.this);
            }
        } else if (event.type == 13013) {
            HomeGuideView guideController = mGuideController;
            if (guideController != null) {
                guideController.hideLiveTips();
            }
        } else if (event.type == 13014) {
            // A red dot for the "my" tab is skipped while that tab is current.
            if (isInMyTab()) {
                return;
            }
            mHomeRedDotManage.setRedDot("my", "");

        } else if (event.type == 13015) {
            mHomeRedDotManage.clearTabRedDot("my");
        } else if (event.type == 15001) {
            HkVideoView.removeSmallWindow();
        } else if (event.type == 15040) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    switchYoungMode();
                }
            });
        } else if (event.type == 19002) {
            String floatingData = (String) event.obj;
            FloatingManager.getInstance().onFloatingEvent(floatingData);
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    switchToLongVideo();
                }
            });
        } else if (event.type == 15080) {
            HomeGuideView guideController = mGuideController;
            if (guideController != null) {
                guideController.hideGuides();
            }
        } else if (event.type == 15041) {
            UiUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YoungModeManager.getInstance().dismissFirstTip(mContext);
                }
            });
        } else if (event.type == 15095) {
            // The margin reset runs 3000 ms later on the TabLayout's queue.
            mTabLayout.postDelayed(mTabLayoutRunnable, 3000L);
        } else if (event.type == 15094 && (event.obj instanceof HomeActivity || !(event.obj instanceof Activity))) {
            if (mVideoView != null && mVideoView.isPlaying()) {
                isJumpOut = true;
            }
        } else if (event.type == 13020) {
            VideoDetailFragment fragment = mVideoDetailFragment;
            if (fragment != null) {
                fragment.resetState();
            }
        } else if (event.type == 16006) {
            // Nothing to do for this event
        } else if (event.type == 10132) {
            // Selects position 0 whatever its tag is.
            setFeedTab();
        } else if (event.type == 25003) {
            // Posted so initTabLayout runs on the UI thread even when the event was posted from
            // doInBackground's worker.
            mTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    initTabLayout();
                }
            });
        } else if (event.type == 25001) {
            doOnFeedFirstItemDrawn();
        } else if (event.type == 25002) {
            BarCacheHelper.hideView(mBottomBarBgIv, false);
        } else if (event.type == 10140) {
            // Handled only while a home activity is on top and no video detail is showing; casting
            // goes to the open-detail path and otherwise a search page opens.
            if (!(ActivityTracker.getTopActivity() instanceof HomeActivity)) {
                return;
            }
            VideoEntity entity = (VideoEntity) event.obj;
            if (entity == null) {
                return;
            }
            if (mVideoDetailFragment != null && mVideoDetailFragment.isShowing()) {
                return;
            }
            if (DlnaPlayer.getInstance().casting) {
                DlnaPlayer.openDetail(this, entity.vid, "dlna_open_from_float_view");
            } else {
                DlnaPlayer.getInstance().openSearchPage(entity.vid, "feed");
            }
        } else if (event.type == 10141) {
            boolean bigScreenTipShown = PrefsCache.getBoolean("sp_update", "big_screen_tips", false);
            String toastTips = (String) event.obj;
            if (mGuideController != null && !bigScreenTipShown) {
                mGuideController.showGameTips(this, mHomeRedDotManage, toastTips);
            }
        } else if (event.type == 10142) {
            // A null obj means enabled. The guide is shown only in big-screen mode, on a first
            // launch not started for another target; every other case dismisses it.
            boolean immersiveModeEnabled = event.obj == null;
            if (immersiveModeEnabled
                    && mGuideController != null
                    && IndexImmersiveMode.isBigScreenEnabled()
                    && !isStartFromOther
                    && HomeLaunchHelper.isFirstLaunch()) {
                mGuideController.showImmersiveGuide(this, new GuideCallback() {
                    @Override
                    public void onGuideAction() {
                    }
                });
            } else {
                if (mGuideController != null) {
                    mGuideController.dismissImmersiveGuide();
                }
            }
        } else if (event.type == 24003) {
            if (event.obj instanceof VideoDBEntity) {
                clickFullscreenRecommendCreateDetailFragment(((VideoDBEntity) event.obj).vEntity);
            }
        } else if (event.type == 10146) {
            // First frame of the top-view ad. After a timeout the callback fails instead.
            // Otherwise the display is logged, the timeout cancelled and the show time recorded,
            // and the countdown starts with obj1 clamped: 15 becomes 10, 1 becomes 3, 5 stays 5.
            if (hasShowFirstFrame) {
                return;
            }
            if (showTopOutTime) {
                getHandler().removeCallbacks(topViewOutTimeRunnable);
                topViewLoadCallback.onFailed("first frame come but time out~");
                return;
            }
            hasShowFirstFrame = true;
            TopViewStats.sendDisplay();
            getHandler().removeCallbacks(topViewOutTimeRunnable);

            TopViewAdManager.getInstance().recordShowTime();
            showTopOutTime = false;
            int actual_show_time = (Integer) event.obj1;
            // Keep the countdown between 3 and 10 seconds
            if (actual_show_time < 3) {
                actual_show_time = 3;
            }
            if (actual_show_time > 10) {
                actual_show_time = 10;
            }
            if (topViewCountDownView != null) {
                topViewCountDownView.startCountDown(actual_show_time);
            }
            hideSplashBgView();
        } else if (event.type == 10147) {
            // A play error before the first frame fails the load, with a separate reason when it
            // also came after the timeout.
            if (hasShowFirstFrame) {
                return;
            }
            if (showTopOutTime) {
                getHandler().removeCallbacks(topViewOutTimeRunnable);
                topViewLoadCallback.onFailed("play error and time out");
                return;
            }
            getHandler().removeCallbacks(topViewOutTimeRunnable);
            showTopOutTime = false;
            topViewLoadCallback.onFailed("play error");
        } else if (event.type == 15019) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    openOrCloseImmersiveMode();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishSuccess(PublishSuccessEvent successEvent) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048658, this, successEvent) != null) {
            return;
        }
        if (successEvent != null) {
            HomeGuideView guideController = mGuideController;
            if (guideController != null) {
                guideController.showPublishSuccess(this, successEvent);
            }
        }
    }








    /**
     * animIn defaults to true when obj1 is absent. When the host flag is on, the ad player gets 12
     * px side margins and an 8 px corner radius, or a corner image on API level 19 and below;
     * otherwise margins and radius go back to 0. When the index tab is current, no player exists,
     * or back-play mode is on, the player animates back to the list positions or is restored
     * directly; in other tabs the player is hidden. The ad detail fragment is then hidden and the
     * tab page resumed.
     */
    private void onAdDetailFragmentFinished(TabParamBuilder tabParamBuilder) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65623, this, tabParamBuilder) == null) {
            boolean animIn = true;
            if (tabParamBuilder.obj1 != null) {
                animIn = (boolean) tabParamBuilder.obj1;
            }

            AdVideoEntity videoEntity = (AdVideoEntity) tabParamBuilder.extraFirst;
            if (videoEntity == null || videoEntity.model == null) {
                return;
            }

            final AdRoundCornerRelativeLayout adVideoViewContentContainer = mVideoView == null ? null : (AdRoundCornerRelativeLayout) mVideoView.findViewById(R.id.ad_view_content_container);
            final ImageView topStatusImageView = mVideoView == null ? null : (ImageView) mVideoView.findViewById(R.id.ad_cover_corner_video_view_image);
            if (mVideoView == null) {
                // No player view to style.
            } else if (AdConfig.getInstance().isHostEnabled()) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    topStatusImageView.setVisibility(View.VISIBLE);
                } else {
                    adVideoViewContentContainer.setCornerRadius(8);
                }
                adVideoViewContentContainer.setMargins(12, 0, 12, 0);
            } else {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    topStatusImageView.setVisibility(View.GONE);
                } else {
                    adVideoViewContentContainer.setCornerRadius(0);
                }
                adVideoViewContentContainer.setMargins(0, 0, 0, 0);
            }

            final int followPosition = mPageTagList.indexOf("follow");

            // True when the follow tab is selected or back-play mode is on; the player is then
            // hidden instead of left in place.
            boolean searchVideoViewMoved = mTabLayout.getSelectedTabPosition() == followPosition;
            searchVideoViewMoved = searchVideoViewMoved || (mVideoView != null && HkVideoView.isBackPlayMode());

            if (isInIndexTab() || mVideoView == null || HkVideoView.isBackPlayMode()) {
                if (animIn) {
                    int positions[] = (int[]) tabParamBuilder.obj;
                    getFragment(lastTag).startScaleAnim(R.anim.zoom_out);

                    AnimationHelper.runAnimationWithVisibility(this, R.anim.zoom_out, true, mTabLayout);

                    if (mVideoView != null) {
                        mVideoView.animateTransition(false, positions, mContentLayout, videoEntity, searchVideoViewMoved);
                        AdVideoCallbacks callbacks = mVideoView.getRealAdVideoViewManager();
                        if (callbacks != null) {
                            callbacks.onAdDetailShown(false);
                        }
                    }
                } else {
                    // A non-hidden ad video that did not open detail at normal size is made
                    // visible again before the bars are raised.
                    if (mVideoView != null && videoEntity.isAdVideo() && !videoEntity.model.common().keepHidden && !hasEnterDetailNormal(videoEntity)) {
                        //  视频详情页，视频从借位变成正常，这里要还原视频的大小
                        mVideoView.setVisibility(View.VISIBLE);
                    }
                    bringTopBottomBarToFront();
                    mContentLayout.setVisibility(View.GONE);

                    if (searchVideoViewMoved) {
                        hideVideoView();
                    }
                }
            } else {
                if (videoEntity.isAdVideo() && !videoEntity.model.common().keepHidden && !hasEnterDetailNormal(videoEntity)) {
                    //  视频详情页，视频从借位变成正常，这里要还原视频的大小
                    mVideoView.setVisibility(View.VISIBLE);
                }
                hideVideoView();
            }


            if (mAdVideoDetailFragment != null) {
                mAdVideoDetailFragment.onPause();
                mAdVideoDetailFragment.setShowing(false);
                mAdVideoDetailFragment.hide();
                mFragmentManager = getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.hide(mAdVideoDetailFragment).commitAllowingStateLoss();

                performLifeState(mAdVideoDetailFragment, (FragmentState) getFragment(lastTag));
            }
            updateStatusBar();
        }
    }

    /**
     * animIn defaults to true and onlyHideVideo to false when their extras are absent.
     * onlyHideVideo just hides the player. Otherwise, in the index or dynamic tab, with no player,
     * or in back-play mode, the player animates back or the bars are raised; other tabs hide the
     * content layout and the player. The immersive guide is offered 500 ms after the detail
     * closes.
     */
    private void onDetailFragmentFinished(TabParamBuilder tabParamBuilder) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65624, this, tabParamBuilder) == null) {
            boolean animIn = true;
            if (tabParamBuilder.obj1 != null) {
                animIn = (boolean) tabParamBuilder.obj1;
            }
            boolean onlyHideVideo = false;
            if (tabParamBuilder.extraFirst != null) {
                onlyHideVideo = (boolean) tabParamBuilder.extraFirst;
            }
            final int followPosition = mPageTagList.indexOf("follow");

            boolean searchVideoViewMoved = mTabLayout.getSelectedTabPosition() == followPosition;
            searchVideoViewMoved = searchVideoViewMoved || (mVideoView != null && HkVideoView.isBackPlayMode());

            if (isInIndexTab() || isInDynamicTab() || mVideoView == null || HkVideoView.isBackPlayMode()) {
                if (onlyHideVideo) {
                    if (mVideoView != null)
                        mVideoView.setVisibility(View.GONE);
                } else {
                    if (animIn) {
                        int positions[] = (int[]) tabParamBuilder.obj;
                        getFragment(lastTag).startScaleAnim(R.anim.zoom_out);

                        AnimationHelper.runAnimationWithVisibility(this, R.anim.zoom_out, true, mTabLayout);

                        if (mVideoView != null) {
                            mVideoView.animateTransition(false, positions, mContentLayout, null, searchVideoViewMoved);
                        }
                    } else {
                        bringTopBottomBarToFront();
                        mContentLayout.setVisibility(View.GONE);

                        if (searchVideoViewMoved) {
                            hideVideoView();
                        }
                    }
                }
            } else {
                mContentLayout.setVisibility(View.GONE);
                hideVideoView();
            }

            if (mVideoDetailFragment != null) {
                hideVideoDetailFragment();
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mGuideController != null) {
                            mGuideController.showImmersiveGuide(HomeActivity.this, null);
                        }
                    }
                }, 500L);
            }

            updateStatusBar();
            hide();
        }
    }

    /**
     * Needs mVideoDetailFragment to be non-null. It pauses and hides the detail fragment, then
     * resumes the current tab's page.
     */
    private void hideVideoDetailFragment() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65609, this) == null) {
            mVideoDetailFragment.onPause();
            mVideoDetailFragment.setShowing(false);
            mFragmentManager = getSupportFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.hide(mVideoDetailFragment).commitAllowingStateLoss();

            performLifeState(mVideoDetailFragment, (FragmentState) getFragment(lastTag));
        }
    }

    /**
     * 首页 搜索框是否展示
     */
    public boolean isSearchBarShow() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048633, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        if (isInIndexTab() || isInLongVideoTab()) {
            return isShowIndexStatusBarGradual;
        }
        return false;
    }

    /**
     * With animIn the whole method reruns through a zero-delay post, so the real work happens on
     * the next message loop pass. The landing URL and the bar raising and status bar update also
     * run in the first pass. An existing "ad_detail" fragment is shown and refilled; otherwise a
     * new one is added to content_layout and the tab page is paused in its favour.
     */
    private void jumpToAdDetail(final TabParamBuilder tabParamBuilder, boolean animIn) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65619, this, tabParamBuilder, animIn) == null) {
            mFragmentManager = getSupportFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();

            final AdVideoEntity videoEntity = (AdVideoEntity) tabParamBuilder.obj;
            final int[] positions = (int[]) tabParamBuilder.obj1;
            boolean mFromListPage = (boolean) tabParamBuilder.extraSecond;
            if (videoEntity == null || videoEntity.model == null) {
                return;
            }

            String landingUrl = AppSessionHelper.replaceAntiCkToken(videoEntity.model, videoEntity.getLandingUrl(mFromListPage));

            final AdExperiment adExperiment = videoEntity.model.experimentInfo();

            if (animIn) {
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpToAdDetail(tabParamBuilder, false);
                    }
                }, 0L);
            } else {
                if (mVideoView != null) {
                    mVideoView.animateTransition(true, positions, mContentLayout, videoEntity);
                }
                mAdVideoDetailFragment = (AdVideoDetailFragment) mFragmentManager.findFragmentByTag("ad_detail");

                getFragment(lastTag).startScaleAnim(R.anim.zoom_in);
                AnimationHelper.runAnimationWithVisibility(this, R.anim.zoom_in, true, mTabLayout);

                if (mAdVideoDetailFragment != null) {
                    mFragmentTransaction.show(mAdVideoDetailFragment).commitAllowingStateLoss();
                    mAdVideoDetailFragment.initVideoView();
                    mAdVideoDetailFragment.setShowing(true);
                    mAdVideoDetailFragment.setData(videoEntity.url, videoEntity.vid, landingUrl, positions, adExperiment);
                    mAdVideoDetailFragment.resetVideoCallback();
                    mAdVideoDetailFragment.setVideoEntity(videoEntity, true);
                } else {
                    mAdVideoDetailFragment = AdVideoDetailFragment.newInstance(videoEntity.url, videoEntity.vid, landingUrl, positions, adExperiment);
                    mAdVideoDetailFragment.setVideoEntity(videoEntity, false);
                    mAdVideoDetailFragment.setShowing(true);
                    mFragmentTransaction.add(R.id.content_layout, mAdVideoDetailFragment, "ad_detail").commitAllowingStateLoss();
                    performLifeState((FragmentState) getFragment(lastTag), mAdVideoDetailFragment);
                }
                mAdVideoDetailFragment.onResume();

            }

            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    bringTopBottomBarToFront();
                }
            });

            updateStatusForDetail();
        }
    }

    /**
     * A notched screen gets a plain color_bg1 bar; otherwise a device-model check picks feed
     * status bar type 4 or 3.
     */
    private void updateStatusForDetail() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65651, this) == null) {
            if (NotchUtils.hasNotchInScreen(getApplicationContext())) {
                StatusBarUtils.applyStatusBarColorStyle(this.getWindow(), true, this.getResources().getColor(R.color.color_bg1), false);
            } else if (DeviceModelChecks.isSamsungGalaxyModel()) {
                HKStatusBarUtils.setFeedStatusBarType(this.getWindow(), 4);
            } else {
                HKStatusBarUtils.setFeedStatusBarType(this.getWindow(), 3);
            }
        }
    }

    /**
     * Mirrors jumpToAdDetail for normal videos. The positions array is cloned so later changes by
     * the poster do not move the transition. Statistics mark the previous tab as follow or index
     * and copy the content tag from the current player, or default both tags to empty strings.
     * IndexAct.feedVisible is cleared at the end.
     */
    private void jumpToDetail(final TabParamBuilder tabParamBuilder, boolean animIn) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65620, this, tabParamBuilder, animIn) == null) {
            mFragmentManager = getSupportFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();

            PictureInPictureUtils.clear();

            final VideoEntity videoEntity = (VideoEntity) tabParamBuilder.obj;
            int[] tmpPositions = (int[]) tabParamBuilder.obj1;
            if (tmpPositions != null) {
                try {
                    tmpPositions = tmpPositions.clone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            final int[] positions = tmpPositions;
            final int followPosition = mPageTagList.indexOf("follow");

            if (getCurrentTabIndex() == followPosition) {
                videoEntity.videoStatisticsEntity.preTab = "follow";
            } else {
                videoEntity.videoStatisticsEntity.preTab = "index";
            }

            videoEntity.videoStatisticsEntity.type = "detail";
            videoEntity.videoStatisticsEntity.tab = "detail";
            if (mVideoView != null) {
                videoEntity.videoStatisticsEntity.preTag = mVideoView.getVideoEntity().contentTag;
                videoEntity.contentTag = mVideoView.getVideoEntity().contentTag;
            } else {
                if (videoEntity.videoStatisticsEntity.preTag == null) {
                    videoEntity.videoStatisticsEntity.preTag = "";
                }
                if (videoEntity.contentTag == null) {
                    videoEntity.contentTag = "";
                }
            }

            if (animIn) {
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpToDetail(tabParamBuilder, false);
                    }
                }, 0L);
            } else {
                // The player is created if it is missing, so the animateTransition call below
                // always has a view to move.
                if (mVideoView == null) {
                    mVideoView = createHkVideoView();
                }
                // An existing "detail" fragment is reused and told to play the new entity at the
                // given positions; otherwise a new one is added to content_layout.
                mVideoDetailFragment = (VideoDetailFragment) mFragmentManager.findFragmentByTag("detail");

                getFragment(lastTag).startScaleAnim(R.anim.zoom_in);
                AnimationHelper.runAnimationWithVisibility(this, R.anim.zoom_in, true, mTabLayout);

                if (mVideoDetailFragment != null) {
                    mFragmentTransaction.show(mVideoDetailFragment).commitAllowingStateLoss();
                    mVideoDetailFragment.setShowing(true);
                    mVideoDetailFragment.playEntityAtPosition(videoEntity, positions);
                    mVideoDetailFragment.bindVideoViewCallbacks();
                } else {
                    mVideoDetailFragment = VideoDetailFragment.newInstance(videoEntity, positions);
                    mVideoDetailFragment.setShowing(true);
                    mFragmentTransaction.add(R.id.content_layout, mVideoDetailFragment, "detail").commitAllowingStateLoss();
                    performLifeState((FragmentState) getFragment(lastTag), mVideoDetailFragment);
                }

                if (mVideoView != null) {
                    mVideoView.animateTransition(true, positions, mContentLayout, videoEntity, false);
                }


                mVideoDetailFragment.onResume();

            }
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    bringTopBottomBarToFront();
                }
            });

            if (homeGuideView != null && "feed_collect".equals(homeGuideView.getGuidType())) {
                homeGuideView.bringToFront();
            }
            updateStatusForDetail();
            IndexAct.feedVisible = false;
        }
    }

    /**
     * Pre-creates the detail fragment hidden, with zero positions, so a later detail open reuses
     * it. It runs only when none exists yet, and exceptions are swallowed.
     */
    public void clickFullscreenRecommendCreateDetailFragment(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048581, this, videoEntity) == null) {
            if (mVideoDetailFragment == null && videoEntity != null) {
                try {
                    final int[] positions = new int[2];
                    mVideoDetailFragment = VideoDetailFragment.newInstance(videoEntity, positions);
                    mVideoDetailFragment.setShowing(false);
                    mFragmentManager = getSupportFragmentManager();
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.add(R.id.content_layout, mVideoDetailFragment, "detail").commitAllowingStateLoss();
                    performLifeState((FragmentState) getFragment(lastTag), mVideoDetailFragment);
                    mVideoDetailFragment.onResume();

                    hideVideoDetailFragment();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * After leaving detail, statistics point back at the follow or index tab and the previous tab
     * and tag are cleared.
     */
    final void finishDetailVideoLog() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65598, this) == null) {
            VideoEntity videoEntity = null;
            if (mVideoView != null) {
                videoEntity = mVideoView.getVideoEntity();
            }

            if (videoEntity == null) {
                return;
            }
            int followPosition = mPageTagList.indexOf("follow");

            if (getCurrentTabIndex() == followPosition) {
                videoEntity.videoStatisticsEntity.tab = "follow";
            } else {
                videoEntity.videoStatisticsEntity.tab = "index";
            }
            videoEntity.videoStatisticsEntity.preTab = "";
            videoEntity.videoStatisticsEntity.preTag = "";
        }
    }

    /**
     * Back-key presses go down a chain: fullscreen orientation is reset, the immersive guide
     * dismissed, then the player and BackPressHelper may consume the key. In back-play or
     * picture-in-picture mode the launcher home is started instead of exiting. Otherwise the first
     * press shows the back dialog; a second press within 2000 ms exits. For example, a press at
     * 10000 ms with the stored time 0 shows the dialog and stores 10000, and a press at 11500 ms
     * then calls handleExit. Every back-down event returns true.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048585, this, keyEvent);
            if (result != null) {
                return result.booleanValue;
            }
        }
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (OrientationManager.getInstance().isFullScreen()) {
                OrientationManager.getInstance().setType(OrientationManager.TYPE_LANDSCAPE);
            }
            if (mGuideController != null) {
                mGuideController.dismissImmersiveGuide();
            }

            if (mVideoView != null) {
                if (mVideoView.handleBackPressed() || mVideoView.checkFullScreenAd()) {
                    return true;
                }
            }

            if (BackPressHelper.onBackPressed(this)) {
                return true;
            }

            if (HkVideoView.isBackPlayMode() || PictureInPictureUtils.isPipActive()) {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(home);
            } else {
                BackPopupHelper.incrementDismissCount();
                if (this.isBack()) {
                    BackPopupHelper.showBackDialog(mContext, new BackPopupHelper.BackPopupCallback() {

                        @Override
                        public void onSkip() {
                            HomeActivity.this.handleBack();
                        }

                        @Override
                        public void exitProcess() {
                            HomeActivity.this.handleExit(HomeActivity.this);
                        }

                    });
                    updatePrevPressedTime(System.currentTimeMillis());
                } else {
                    handleExit(this);
                }
            }
            return true;
        } else {
            return super.dispatchKeyEvent(keyEvent);
        }
    }

    /**
     * The counter is static, so the num value keeps growing across home instances in the same
     * process.
     */
    private void sendBackClickLog() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65632, this) == null) {
            final List<AbstractMap.SimpleEntry<String, String>> values = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
            sClickBackTimes++;
            values.add(new AbstractMap.SimpleEntry<String, String>("num", String.valueOf(sClickBackTimes)));
            KPILog.sendClickLog("first_back", "", "index", "recommend", null, null, null, values);
        }
    }

    /**
     * 点击返回键按钮处理方法
     */
    final void handleBack() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65603, this) == null) {
            sendBackClickLog();
            // 跳转首页频道逻辑
            if(!isInIndexTab()) {//非推荐
                resetToIndexTab();
            }else {
                indexRefresh();
            }
        }
    }

    /**
     * Resets network state data, lets BackToComeView2 jump to its target, cancels notification 100
     * and finishes.
     */
    final void handleExit(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65604, this, context) == null) {
            NetStateHelper.resetData();
            BackToComeView2.jumpToTarget(context);
            cancelUpdateNotification();
            finish();
        }
    }

    public void updatePrevPressedTime(long pressedTime) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeJ(1048688, this, pressedTime) == null) {
            prevPressedTime = pressedTime;
        }
    }

    public long getPrevPressedTime() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048602, this);
            if (result != null) {
                return result.longValue;
            }
        }
        return prevPressedTime;
    }

    public boolean isBack() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048622, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // True when more than 2000 ms have passed since the last stored press; with the initial 0,
        // the first press always counts.
        return System.currentTimeMillis() - prevPressedTime > 2000;
    }

    /**
     * The first touch after a launch is timed once: it is classed as topbar, bottombar or middle
     * by its Y position and logged as a hot or cold start. While video detail shows in a window
     * without FLAG_FULLSCREEN, a touch the fragment consumes returns true; an UP event is turned
     * into CANCEL so children drop their pressed state. IllegalArgumentException and
     * NullPointerException from the view tree are swallowed and return false.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048586, this, ev);
            if (result != null) {
                return result.booleanValue;
            }
        }
        mAdTouchInfoCollector.recordTouch(ev);
        if (StartTimeTracker.isEnabled()) {
            // hotstart&coldstart
            StartTimeTracker.setEnabled(false);
            DisplayMetrics dm = getResources().getDisplayMetrics();

            String where = "";
            if (ev.getY() <= mTopBarContainer.getHeight()) {
                where = "topbar";
            } else if (dm.heightPixels - ev.getY() <= getBottomBarHeight()) {
                where = "bottombar";
            } else {
                where = "middle";
            }

            String type = "";
            if (StartTimeTracker.isHotStart()) {
                type = "hot";
            } else {
                type = "cold";
            }

            KPILog.sendLaunchFirstClickTimeLog((StartTimeTracker.getStartDelay(System.currentTimeMillis())), type, where);
        }

        if (isDetailShow() && (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            if (mVideoDetailFragment.handleTouchEvent(ev)) {
                if (ev.getActionMasked() != MotionEvent.ACTION_UP) {
                    return true;
                } else {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
        }

        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Cancels the notification with id 100.
     */
    private void cancelUpdateNotification() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65588, this) == null) {
            final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(100);
        }
    }

    @Override
    public void onStart() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048663, this) == null) {
            super.onStart();
            isStop = false;

            PopupDialogHelper.handleActivityExt(mContext, getIntent());

            // Playback resumes unless the activity is in picture-in-picture and not in
            // multi-window mode, where the small window keeps playing.
            if (!PictureInPictureUtils.isInPipMode(this) || isInMultiWindowMode()) {
                resumeVideoView();
            }
        }
    }

    @Override
    public void onStop() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048664, this) == null) {
            super.onStop();

            if (!PictureInPictureUtils.isInPipMode(this) || isInMultiWindowMode()) {
                pauseVideoView();
            }

            // onStart and the picture-in-picture exit clear this flag.
            isStop = true;

            PictureInPictureUtils.pipSwitching = false;
        }
    }



    /**
     * Landscape posts event 13020, which resets detail state, and event 10108, and the popup
     * registry learns the orientation. When immersive mode A is active, the new configuration is
     * posted as event 13021.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            EventBus.getDefault().post(new TabParamBuilder().setType(13020));
            PopupRegistry.setScreenOrientation(Configuration.ORIENTATION_LANDSCAPE);
        } else {
            PopupRegistry.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        }

        if (IndexImmersiveMode.isModeAActive()) {
            EventBus.getDefault().post(new TabParamBuilder().setType(13021).setObj(newConfig));
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            EventBus.getDefault().post(new TabParamBuilder().setType(10108));
        }
    }

    /**
     * Posts event 10015 with zero positions, so the detail opens without a source rectangle;
     * extraFirst selects the animation.
     */
    public static void startDetail(VideoEntity videoEntity, boolean extraFirst) {
        EventBus.getDefault().post(
                new TabParamBuilder().setType(10015).setObj(videoEntity).setObj1(new int[2]).setExtraFirst(extraFirst));
    }

    /**
     * If the activity is not resumed, the app state is resumed first. onNewIntentStart frames the
     * intent handling so handleIntent can exit fullscreen playback.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onNewIntentStart = true;
        if (!isResume) {
            MyAppState.get().resume(this);
        }
        onHandleIntent(intent, false);
        onNewIntentStart = false;
        PopupDialogHelper.handleActivityExt(mContext, intent);
    }

    /**
     * Maps the intent's type extra to a tab key and fills mCmdBundle with that page's arguments. A
     * floating source id of 1 forces long_video. Returns true only when a target tab was found,
     * after showType has switched to it. Unknown types still match when they equal a tab key.
     */
    public boolean handleIntent(Intent intent) {
        mCmdBundle = null;
        if (intent == null) {
            return false;
        }
        //解析出startpage
        String type = intent.getStringExtra("type");
        if (FloatingManager.getInstance().getSourceId() == 1) {
            type = "long_video";
        }
        String targetTab = null;
        if (!TextUtils.isEmpty(type)) {

            // 如果收到home页signal, 且在全面屏播放, 则返回竖屏
            if (onNewIntentStart) {
                ScreenOrientationUtils.requestPortrait(this);
                HkVideoView videoView = getHkVideoView();
                if (videoView != null && videoView.isFullscreen()) {
                    videoView.exitFullscreen();
                    videoView.hideVideoView();
                }
            }

            if ("index".equals(type)) {// 首页feed流 关联处理
                String fCName = intent.getStringExtra("channel");
                String vid = intent.getStringExtra("vid");
                String tab = intent.getStringExtra("tab");
                String source = intent.getStringExtra("source");
                if (fCName != null) {
                    int playIndex = intent.getIntExtra("play_index", -1);
                    String extJson = intent.getStringExtra("ext_json");
                    String extCotentJson = intent.getStringExtra("ext_content_json");
                    String externalFrom = intent.getStringExtra("external_from");
                    boolean hasExt = intent.hasExtra("activity_ext");
                    String activityExt = null;
                    if (hasExt) {
                        activityExt = intent.getStringExtra("activity_ext");
                    }

                    // In young mode the channel gets a _young suffix once; for example "music"
                    // becomes "music_young", while "music_young" is left as it is.
                    if (YoungModeManager.getInstance().isYoungMode() && !fCName.endsWith("_young")) {
                        fCName += "_young";
                    }

                    mCmdBundle = new Bundle();
                    mCmdBundle.putString("action_back_index_feed_tab", fCName);
                    mCmdBundle.putString("action_back_index_feed_tab_vid", vid);
                    mCmdBundle.putInt("action_back_index_feed_tab_index", playIndex);
                    mCmdBundle.putString("action_back_index_feed_tab_ext_json", extJson);
                    mCmdBundle.putString("action_back_index_feed_tab_ext_content_json", extCotentJson);
                    mCmdBundle.putString("action_back_index_feed_tab_scheme_from", externalFrom);
                    if (hasExt) {
                        mCmdBundle.putString("activity_ext", activityExt);
                    }

                    PageTag pageTag = new PageTag();
                    pageTag.setPageFrom(null, null, tab);
                    pageTag.setSource(source);
                    mCmdBundle.putSerializable("action_back_index_feed_tab_page_tag", pageTag);

                    // The bundle is also stored in CommonConfig under the channel name, and the
                    // channel manager is marked loaded.
                    CommonConfig.getInstance().putBundle(fCName, mCmdBundle);
                    IndexChannelManager.getInstance(Application.get()).setLoaded(true);
                }

                VideoSchemeTracker.reportPlayEvent("feed_show", vid, tab, source);
                targetTab = "index";
            } else if ("video".equals(type)) {
                targetTab = "follow";
            } else if ("minivideo".equals(type)) {
                targetTab = "mini_video";
            } else if ("my".equals(type)) {
                targetTab = "my";
            } else if ("vlog".equals(type)) {
                mCmdBundle = new Bundle();
                String source = intent.getStringExtra("source");
                boolean hasExt = intent.hasExtra("activity_ext");
                String activityExt = null;
                if (hasExt) {
                    activityExt = intent.getStringExtra("activity_ext");
                    mCmdBundle.putString("activity_ext", activityExt);
                    mCmdBundle.putString("source", source);
                }
                targetTab = "vlog";
            } else if ("long_video".equals(type)) {
                mCmdBundle = new Bundle();
                String fCName = intent.getStringExtra("channel");
                String source = intent.getStringExtra("source");
                boolean hasExt = intent.hasExtra("activity_ext");
                String activityExt = null;
                if (hasExt) {
                    activityExt = intent.getStringExtra("activity_ext");
                    mCmdBundle.putString("activity_ext", activityExt);
                    mCmdBundle.putString("source", source);
                }
                if (FloatingManager.getInstance().getSourceId() == 1) {
                    String floatActivityExt = FloatingManager.getInstance().getActivityExt();
                    if (!TextUtils.isEmpty(floatActivityExt)) {
                        mCmdBundle.putString("activity_ext", floatActivityExt);
                    }
                }
                if (fCName != null) {
                    mCmdBundle.putString("action_back_index_feed_tab", fCName);
                }

                targetTab = "long_video";
            } else if ("trends".equals(type)) {
                targetTab = "dynamic";
            } else if ("live".equals(type)) {
                mCmdBundle = new Bundle();

                String tab = intent.getStringExtra("tab"); //二级tab
                String tag = intent.getStringExtra("tag"); //点击后需要滚动到的"指定标签卡"
                String source = intent.getStringExtra("source"); //点击来源
                String extra = intent.getStringExtra("extra");
                if (extra == null) {
                    extra = "";
                }
                String roomId = intent.getStringExtra("room_id");
                String liveId = intent.getStringExtra("live_id");
                String gameType = intent.getStringExtra("live_game_type");
                String liveFrom = intent.getStringExtra("live_from");
                String liveMixType = intent.getStringExtra("live_mix_type");
                String liveScheme = intent.getStringExtra("live_scheme");
                String channel = intent.getStringExtra("channel");
                if (!TextUtils.isEmpty(channel)) {
                    mCmdBundle.putString("action_back_index_feed_tab", channel);
                }

                mCmdBundle.putString("tab", tab);
                mCmdBundle.putString("tag", tag);
                mCmdBundle.putString("source", source);
                mCmdBundle.putString("room_id", roomId);
                mCmdBundle.putString("live_id", liveId);
                mCmdBundle.putString("live_game_type", gameType);
                mCmdBundle.putString("live_from", liveFrom);
                mCmdBundle.putString("live_id", liveId);
                mCmdBundle.putString("live_mix_type", liveMixType);
                mCmdBundle.putString("live_scheme", liveScheme);

                try {
                    //如果传入scheme 那么使用此scheme
                    if (!TextUtils.isEmpty(liveScheme)) {
                        JSONObject jsonObject = new JSONObject(liveScheme);
                        String params = jsonObject.optString("params");
                        LiveSchemeHelper.openLiveScheme(this, tab, tag, source, extra, params);
                    } else {
                        if (!TextUtils.isEmpty(roomId)) {
                            LiveSchemeHelper.openLiveScheme(
                                    this, tab, tag, source, extra,
                                    "0".equals(liveMixType) ? "baiduhaokan://video/mixlive?room_id=" + roomId : "baiduhaokan://video/live?room_id=" + roomId);
                        }
                    }
                } catch (JSONException e) {
                    // 无效的直播scheme，不打开直播页
                }
                targetTab = "live";
            } else {
                if (mPageTagList.indexOf(type) != -1) {
                    mCmdBundle = new Bundle();
                    String fCName = intent.getStringExtra("channel");
                    if (!TextUtils.isEmpty(fCName)) {
                        mCmdBundle.putString("action_back_index_feed_tab", fCName);
                    }
                    targetTab = type;
                }
            }

            if (!TextUtils.isEmpty(targetTab)) {
                StartTimeTracker.beginColdPhase();
                showType(targetTab);
            }
        }

        return !TextUtils.isEmpty(targetTab);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * The guide controller needs mRootView from the base class, and the TabLayout is taken from
     * the HomeAct root page.
     */
    @Override
    public void onFindView() {
        super.onFindView();
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
        mGuideController = new HomeGuideView(mRootView);
        mTabLayout = ((HomeAct) getmActManager().getRootAct()).getTabLayout();
    }

    /**
     * HomeAct is the root page; getFragment and showFragment cast it to GroupAct.
     */
    @Override
    public Act getMainAct() {
        return new HomeAct();
    }

    public void setBottomTabVisible(boolean visible) {
        if (visible) {
            mTabLayout.setVisibility(View.VISIBLE);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Needs API level 21 or higher. Each tab's parent view gets its own borderless ripple from the
     * theme attribute, so the ripple covers the whole tab cell rather than only the custom view.
     * getDrawable is called per tab, so each tab gets its own drawable instance.
     */
    private void setupTabAttr() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

        TypedArray typedArray = obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackgroundBorderless});
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // 控制波纹背景的范围, 设置波纹背景在TabView的父容器, 避免宽度填充不满
            if (tab != null && tab.getCustomView() != null && tab.getCustomView().getParent() != null) {
                Drawable ripple = typedArray.getDrawable(0);
                if (ripple != null) {
                    ((View) tab.getCustomView().getParent()).setBackgroundDrawable(ripple);
                }
            }
        }
        typedArray.recycle();
    }

    /**
     * Reports the detail fragment's own showing flag, which jumpToDetail and
     * hideVideoDetailFragment maintain.
     */
    public boolean isDetailShow() {
        if (mVideoDetailFragment != null) {
            return mVideoDetailFragment.isShowing();
        }

        return false;
    }

    public boolean isAdDetailShow() {
        if (mAdVideoDetailFragment != null) {
            return mAdVideoDetailFragment.isShowing();
        }

        return false;
    }

    /**
     * A lastTag missing from the list falls back to the index tab's position.
     */
    private int getCurrentTabIndex() {
        int index = mPageTagList.indexOf(lastTag);
        if (index == -1) {
            return mPageTagList.indexOf("index");
        }
        return index;
    }

    public String getCurrentTab() {
        return lastTag;
    }

    /**
     * Because of that fallback, an unknown lastTag counts as being in the index tab.
     */
    public boolean isInIndexTab() {
        return mPageTagList != null && mPageTagList.indexOf("index") == getCurrentTabIndex();
    }

    public boolean isInDynamicTab() {
        return mPageTagList != null && mPageTagList.indexOf("dynamic") == getCurrentTabIndex();
    }

    public boolean isInSubscribeTab() {
        return mPageTagList != null && mPageTagList.indexOf("follow") == getCurrentTabIndex();
    }

    public boolean isInMyTab() {
        return mPageTagList != null && mPageTagList.indexOf("my") == getCurrentTabIndex();
    }

    public boolean isInLongVideoTab() {
        return mPageTagList != null && mPageTagList.indexOf("long_video") == getCurrentTabIndex();
    }

    public boolean isResume() {
        return isResume;
    }

    /**
     * The red number logic uses the active time. With a 60000 ms active time, a pause 20000 ms ago
     * schedules message 1001 in 40000 ms; a pause 90000 ms ago shows the stored active number now,
     * unless it is empty or "0". Showing details resume their own fragments; otherwise a visible
     * player with UI type 1 is hidden and the tab page resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        isJumpOut = false;

        if (!isFirstResume && mGuideController != null && shouldHideSplashBg) {
            mGuideController.hideSplashBgView();
        }

        DownloadPopupManager.getInstance().init(this);

        isResume = true;
        if (onStopTime != -1) {
            long time = System.currentTimeMillis() - onStopTime;
            if (time > CommonConfig.getInstance().getActiveTime()) {
                String activeNum = CommonConfig.getInstance().getActiveNum();
                if (mTabIndex != null) {
                    if (!TextUtils.isEmpty(activeNum) && !activeNum.equals("0")) {
                        mTabIndex.setRedNumVisible(true);
                        mTabIndex.setRedNum(activeNum);
                    }
                }
            } else {
                getHandler().sendEmptyMessageDelayed(1001, CommonConfig.getInstance().getActiveTime() - time);
            }
        } else {
            getHandler().sendEmptyMessageDelayed(1001, CommonConfig.getInstance().getActiveTime());

        }
        if (isDetailShow()) {
            if (mVideoDetailFragment != null) {
                mVideoDetailFragment.onFragmentResume();
            }
        } else if (isAdDetailShow()) {
            if (mAdVideoDetailFragment != null) {
                mAdVideoDetailFragment.onFragmentResume();
            }
        } else {
            if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE && mVideoView.getUiType() == 1) {
                hideVideoView();
            }
            // 根据标志量，调用页面的方法
            if (getFragment(lastTag) != null && !isFirstResume) {
                ((FragmentState) getFragment(lastTag)).onFragmentResume();
            }
            // On the first resume the index page is resumed instead of lastTag's page.
            if (isFirstResume && getFragment("index") != null) {
                ((FragmentState) getFragment("index")).onFragmentResume();
            }
        }

        handleResumeVideoView();

        mHomeRedDotManage.updateRedDot();

        if (!isFirstResume && LaunchPrefs.isNeedMessageNumFirstLaunch()) {
            LaunchPrefs.setNeedMessageNumFirstLaunch(false);
            MessageCounter.fetchMsgNum(mContext, null);
        }

        // A resume that follows a splash ad skips the default launch handling once.
        if (!mIsSplashAdShowing) {
            onHandleIntent(null, true);
        }
        mIsSplashAdShowing = false;

        // 如果视频播放为全屏，不更新statusBar
        if (!isVideoFullScreen()
                && !isInMyTab()
                && !isFullScreenAdPlaying) {
            updateStatusBar();
        }


        //恢复时，注册当前Activity
        registerActivity();

        com.baidu.haokan.debugtools.fpswatcher.util.FpsSwitch.isSwitchOn();

        if (LoginController.isLogin()) {
            if (mGuideController != null) {
                mGuideController.hideGuides();
            }
        }

        Dialog dialog = null;
        // When the current dialog model has id 47510, its auto-dismiss timer starts.
        if (DialogManager.getCurrentModel() != null && DialogManager.getCurrentModel().getId() == 47510) {
            dialog = DialogManager.getCurrentDialog();
            if (dialog != null && dialog instanceof AutoDismissDialog && dialog.isShowing()) {
                ((AutoDismissDialog) dialog).startAutoDismiss();
            }
        }

        resetItemPositionBackFromPip();
        com.baidu.haokan.ad.device.OrientationManager.getInstance().bind(getApplicationContext());
        com.baidu.haokan.widget.dialog.event.DialogManager.getInstance().showPendingAdDialog(this);
        isFirstResume = false;
        // A countdown still visible on resume means its flow was interrupted, so it is removed and
        // the top-view fade-in starts as after a timeout.
        if (topViewCountDownView != null && topViewCountDownView.getVisibility() == View.VISIBLE) {
            mRootView.removeView(topViewCountDownView);
            topViewCountDownView = null;
            adGDTopViewTimeOut(true);
        }
    }

    /**
     * Runs once after picture-in-picture ends. The index feed view is rebound to the entity that
     * played in the small window, then the saved entity is dropped.
     */
    private void resetItemPositionBackFromPip() {
        if (PictureInPictureUtils.backFromPip) {//从pip返回
            PictureInPictureUtils.backFromPip = false;
            IndexAct indexFragment = this.getIndexFragment();
            if (indexFragment != null) {
                IndexView indexView = indexFragment.getIndexView();
                if (indexView != null) {
                    indexView.bindVideo(pipVideoEntity);
                }
            }
            pipVideoEntity = null;
        }
    }








    /**
     * Attaches the floating manager to this activity for task ids 225, 96 and 22.
     */
    private void registerActivity() {
        List<Integer> tasks = new ArrayList<>();
        tasks.add(225);
        tasks.add(96);
        tasks.add(22);
        FloatingManager.getInstance().attachForTasks(this, tasks);
    }

    private boolean isVideoFullScreen() {
        return mVideoView != null && mVideoView.isFullscreen();
    }

    /**
     * Removing message 1001 stops the red number from appearing while away; onResume recomputes it
     * from onStopTime. Only the showing detail or the current tab page is paused. Playback pauses
     * when the picture-in-picture helper says so, outside multi-window mode. Mini-video guides and
     * the guide's player listeners are removed.
     */
    @Override
    public void onPause() {
        super.onPause();

        TopViewAdManager.sTopViewEnabled = true; //设置开屏广告可以开启

        isResume = false;

        getHandler().removeMessages(1001);

        onStopTime = System.currentTimeMillis();

        if (isDetailShow()) {
            if (mVideoDetailFragment != null) {
                mVideoDetailFragment.onFragmentPause();
            }
        } else if (isAdDetailShow()) {
            if (mAdVideoDetailFragment != null) {
                mAdVideoDetailFragment.onFragmentPause();
            }
        } else if (getFragment(lastTag) != null) {
            ((FragmentState) getFragment(lastTag)).onFragmentPause();
        }

        if (PictureInPictureUtils.isPauseOnLeaveEnabled(this) && !isInMultiWindowMode()) {
            pauseVideoView();
        }
        hinddenHomeGuideForType("mv");
        // 首页引导弹框在这里移除底层视频监听
        if (mGuideController != null) {
            mGuideController.removeVideoListeners();
        }
        FloatingManager.getInstance().onPause(this);
        VideoSchemeTracker.reportExitAsync();
    }

    /**
     * Pauses before it resumes, and either side may be null.
     */
    final void performLifeState(FragmentState fragmentFrom, FragmentState fragmentTo) {
        if (fragmentFrom != null) {
            fragmentFrom.onFragmentPause();
        }
        if (fragmentTo != null) {
            fragmentTo.onFragmentResume();
        }
    }

    /**
     * Recommendations are enabled only for the index tab; unknown tags leave the setting
     * unchanged.
     */
    public void setVideoviewTabIndex(String vtab) {
        if (mVideoView == null) {
            return;
        }
        switch (vtab) {
            case "index":
                mVideoView.setRecommendEnable(true);
                break;
            case "my":
                mVideoView.setRecommendEnable(false);
                break;
            case "live":
                mVideoView.setRecommendEnable(false);
                break;
            case "mini_video":
                mVideoView.setRecommendEnable(false);
                break;
            case "follow":
                mVideoView.setRecommendEnable(false);
                break;
            default:
                break;

        }
    }

    public HkVideoView getHkVideoView() {
        return mVideoView;
    }

    /**
     * 释放全屏广告
     */
    public boolean releaseFullscreenAdVideoView() {
        if (isLastFullscreenAd) {
            // Cleared before hiding: hideVideoView calls the hide listener, which calls this again.
            isLastFullscreenAd = false;
            if (PreLoadConfig.isTopViewEnabled()) {
                mVideoView.hideVideoView();
                mVideoView = null;
                return true;
            }
        }
        return false;
    }

    public HkVideoView createHkVideoView() {
        return createHkVideoView(null);
    }

    public HkVideoView createHkVideoView(VideoEntity vid) {
        return createHkVideoView(vid, false);
    }

    /**
     * Returns the existing player unchanged. A new one gets a height from the video's type, full
     * screen for an ad, and starts hidden in back-play mode. It is inserted at child index 3 so it
     * sits between lower background layers and the bars added later. The gold, hot-comment and
     * debug controllers, the loading and hide listeners and face model loading are attached once,
     * on creation.
     */
    public HkVideoView createHkVideoView(VideoEntity vid, boolean isFullscreenAd) {
        if (mVideoView == null) {
            CommonUtil.logInStackTrace(HkVideoManager.LOG_TAG);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.getFeedItemHeight());
            if (VideoTypeUtils.isAutoPlayPortraitLive(vid)) {
                params.height = ViewUtils.getFeedPortraitLiveItemHeight(mContext);
            } else if (VideoTypeUtils.isFeedSmallVideo(vid)) {
                params.height = ViewUtils.getFeedSmallVideoItemHeight(mContext, vid);
            }

            mVideoView = new HkVideoView(this, isFullscreenAd);
            if (HkVideoView.isBackPlayMode()) {
                mVideoView.setVisibility(View.GONE);
            }
            if (isFullscreenAd) {
                initSplashAdVideo(params);
            }
            mVideoView.setLayoutParams(params);
            // 由于视频view和top栏等的层级的不同，使用index作为层级的标识；
            mRootView.addView(mVideoView, 3);

            initGoldController();
            initHotCommentController();

            mVideoView.setLoadingListener(new HkVideoView.LoadingListener() {
                @Override
                public void onPlayerLoading(String path) {
                }

                @Override
                public void onPlayerPlaying(boolean isPlayByLocal, String path) {
                    FloatingManager.getInstance().updateVideoView(HomeActivity.this, mVideoView);
                }
            });
            // On hide, the player settings reset and the hot comment bubble hides. If the hidden
            // player was a full-screen ad it is removed from the root, the guide layers and then
            // the bottom bar are raised again, and the field is nulled, so the next request builds
            // a feed-sized player.
            mVideoView.setHideVideoViewListener(new HkVideoView.HideVideoViewListener() {
                @Override
                public void onHide() {
                    if (mVideoView != null) {
                        mVideoView.resetSettings();
                        mHotCommentController.hide();
                    }
                    HkVideoView releasedView = mVideoView;
                    if (releaseFullscreenAdVideoView()) {
                        mRootView.removeView(releasedView);
                        if (mGuideController != null) {
                            // The guide's views are raised above the other children; the bottom bar
                            // is then raised above the guide.
                            mGuideController.bringToFront();
                        }
                        mBottomBarContainer.bringToFront();
                        mVideoView = null;
                    }
                }
            });
            mVideoView.setmHotCommentListener(mHotCommentOperationListener);
            initDebugViewController();
            FaceModelLoader.bindFirstDisplayListener(mVideoView);
        }
        return mVideoView;
    }

    /**
     * Called only from createHkVideoView after mVideoView exists. The controller is added hidden
     * inside the player at feed item height.
     */
    public void initGoldController() {
        if (mGoldController == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.getFeedItemHeight());
            mGoldController = new GoldController(this);
            mGoldController.setLayoutParams(params);
            mGoldController.setPlayerInfo(mVideoView);

            mGoldController.hide();
            mVideoView.addView(mGoldController);
        }
    }

    /**
     * Created once and added inside the player at full size; its playback listener is stored for
     * setmHotCommentListener.
     */
    public void initHotCommentController() {
        if (mHotCommentController == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mHotCommentController = new HotCommentController(this);
            mHotCommentController.setLayoutParams(params);
            mHotCommentController.setVideoPlayer(mVideoView);

            mVideoView.addView(mHotCommentController);
            mHotCommentOperationListener = new HotCommentPlayerListener(mHotCommentController);
        }
    }


    /**
     * The debug controller is created once and bound to whatever player exists at each call.
     */
    public void initDebugViewController() {
        if (mStrategyDebugViewController == null) {
            mStrategyDebugViewController = new StrategyDebugController(this, mVideoView);
        }
        if (mVideoView != null) {
            mVideoView.setStrategyDebugListener(mStrategyDebugViewController);
        }
    }

    public GoldController getGoldController() {
        return mGoldController;
    }

    public HotCommentController getmHotCommentController() {
        return mHotCommentController;
    }

    /**
     * Only a visible player is hidden; collect and attention guides are dismissed in every case
     * because they point at the player.
     */
    public void hideVideoView() {
        if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE) {
            mVideoView.hideVideoView();
        }
        hinddenHomeGuideForType("feed_collect", "feed_attention");
    }

    public boolean isVideoViewShowing() {
        return mVideoView != null && mVideoView.getVisibility() == View.VISIBLE;
    }

    public void resumeVideoView() {
        if (mVideoView != null) {
            mVideoView.resume();
            // 更新indexfragment当前的播放视频位置
            if (mUpdateCurrentVidListener != null) {
                mUpdateCurrentVidListener.onCurrentVidUpdate();
            }
        }
    }

    public void setUpdateCurrentVidListener(Callback2 listener) {
        mUpdateCurrentVidListener = listener;
    }

    public void pauseVideoView() {
        if (mVideoView != null) {
            mVideoView.pause(false);
        }
    }

    /** The top bar stands fully in view and the bottom menu shows. */
    public boolean isShowTopBarAndBottomMenu() {
        return mTopBarLayout != null && mTopBarLayout.getTranslationY() == 0
                && mBottomBarContainer != null && mBottomBarContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * bringToFront moves a child to the end of the draw order, so the bottom bar ends on top, the
     * guide layers below it and the top bar below both.
     */
    public void bringTopBottomBarToFront() {
        mTopBarLayout.bringToFront();
        if (mGuideController != null) {
            mGuideController.bringToFront();
        }
        mBottomBarContainer.bringToFront();
    }

    public void showTopBarChild(View child) {
        internalShowTopBarChild(mTopBarContainer, child);
    }

    /**
     * Shows one child in the container and hides the others. A child not yet in the container is
     * added. The status bar padding is added once, marked by the view tag; below API level 19 the
     * status bar placeholder is hidden instead.
     */
    private void internalShowTopBarChild(FrameLayout containerView, View child) {
        if (child == null) {
            return;
        }
        containerView.setVisibility(View.VISIBLE);

        for (int i = 0; i < containerView.getChildCount(); i++) {
            View view = containerView.getChildAt(i);
            if (view == child) {
                continue;
            }
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }

        int index = containerView.indexOfChild(child);
        if (index != -1) {
            containerView.getChildAt(index).setVisibility(View.VISIBLE);
        } else {
            containerView.addView(child);
        }

        if (containerView.getTag() == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = ScreenManager.get().getStatusBarHeight();
            containerView.setPadding(containerView.getPaddingLeft(), containerView.getPaddingTop() + statusBarHeight, containerView.getPaddingRight(), containerView.getPaddingBottom());
            containerView.setTag(true);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mTopStatusBar.setVisibility(View.GONE);
        }
    }

    public void hideTopBarChild(View child) {
        if (child == null) {
            return;
        }

        int index = mTopBarContainer.indexOfChild(child);
        if (index != -1) {
            mTopBarContainer.getChildAt(index).setVisibility(View.GONE);
        }
    }

    /**
     * Creates the player if needed, records the click time for the vid, then starts playback and
     * tags the view with the vid.
     */
    public void startVideo(final VideoEntity entity, final SerialSwitcher.SerialSwitchListener switchListener) {
        if (entity == null) {
            return;
        }
        HkVideoView videoView = getHkVideoView();
        if (null == videoView) {
            videoView = createHkVideoView();
        }
        ClickRecord.getInstance().save(entity.vid, System.currentTimeMillis());
        videoView.startPlayback(entity, switchListener);
        videoView.setEntityVid(entity.vid);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The screenshot request code captures on grant and shows a permission dialog on denial. Code
     * 101 resets the cached device id and mirrors the result into the ad SDK's four permission
     * settings. Code 1002 saves the last shared picture when allowed and a URL exists. Other codes
     * go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == ScreenshotController.writePermissionRequestCode) {
            boolean allow = PermissionUtils.verifyPermissions(grantResults);
            if (allow) {
                if (getHkVideoView() != null && getHkVideoView().screenshotController != null) {
                    getHkVideoView().screenshotController.captureAndShow();
                }
            } else {
                DialogUtils.showPermissionDialog(mContext);
            }
        } else if (requestCode == 101) {
            PreInitUtil.resetImei();
            boolean allow = PermissionUtils.verifyPermissions(grantResults);
            MobadsPermissionSettings.setPermissionReadDeviceID(allow);
            MobadsPermissionSettings.setPermissionLocation(allow);
            MobadsPermissionSettings.setPermissionAppList(allow);
            MobadsPermissionSettings.setPermissionStorage(allow);
        } else if (requestCode == 1002) {
            boolean allow = PermissionUtils.verifyPermissions(grantResults);
            if (allow && !TextUtils.isEmpty(FeelingImageShareView.getLastPicUrl())) {
                ImageSaver.saveImage(this, FeelingImageShareView.getLastPicUrl(), 2);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public FrameLayout getTopBar() {
        return mTopBarContainer;
    }

    public ImageView getTopBarThemeBg() {
        return mTopBarBg;
    }

    /**
     * Skipped during a full-screen ad, and also while detail shows in the dynamic tab. Index and
     * long_video use detail, immersive or feed type 5 styling; vlog sets system UI flags; other
     * tabs use feed type 3 in detail and color_bg1 otherwise.
     */
    final void updateStatusBar() {
        if (isFullScreenAdPlaying) {
            return;
        }
        int index = mPageTagList.indexOf("index");
        int longIndex = mPageTagList.indexOf("long_video");
        int vlogIndex = mPageTagList.indexOf("vlog");
        int dynamicIndex = mPageTagList.indexOf("dynamic");
        if (isDetailShow() && mTabLayout.getSelectedTabPosition() == dynamicIndex) {
            return;
        }
        if (mTabLayout.getSelectedTabPosition() == index
                || mTabLayout.getSelectedTabPosition() == longIndex) {
            if (isDetailShow()) {
                if (NotchUtils.hasNotchInScreen(getApplicationContext())) {
                    StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg1), false);
                } else {
                    HKStatusBarUtils.setFeedStatusBarType(getWindow(), 3);
                }
            } else if (isImmersiveStyle()) {
                StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.immersive_statusbar_color), false);
            } else {
                HKStatusBarUtils.setFeedStatusBarType(getWindow(), 5, isSearchBarShow());
            }
        } else if (mTabLayout.getSelectedTabPosition() == vlogIndex) {
            StatusBarUtils.setSystemUiFlags(getWindow(), true, true, false);
        } else {
            if (isDetailShow()) {
                HKStatusBarUtils.setFeedStatusBarType(getWindow(), 3);
            } else {
                StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg1), false);
            }
        }
    }

    public void setShowIndexStatusBarGradual(boolean isInit, IndexBaseAct indexTypeFragment) {
        setShowIndexStatusBarGradual(isInit, indexTypeFragment, mVideoView == null ? false : mVideoView.isFullscreen());
    }

    /**
     * Calls from pages other than the current channel page are ignored, so a background page
     * cannot change the status bar. Fullscreen uses feed type 3, otherwise type 5, and both pass
     * the gradual flag.
     */
    public void setShowIndexStatusBarGradual(boolean isInit, IndexBaseAct indexTypeFragment, boolean isFullScreen) {
        if (!isCurrentIndexBaseFragment(indexTypeFragment)) {
            return;
        }
        isShowIndexStatusBarGradual = isInit;
        if (isFullScreen) {
            HKStatusBarUtils.setFeedStatusBarType(getWindow(), 3, isInit);
        } else {
            HKStatusBarUtils.setFeedStatusBarType(getWindow(), 5, isInit);
        }
    }

    public boolean isShowIndexStatusBarGradual() {
        return isShowIndexStatusBarGradual;
    }



    /**
     * True only when the given page is the current channel page of the current tab: index,
     * long_video or dynamic. Any other tab gives false.
     */
    public boolean isCurrentIndexBaseFragment(IndexBaseAct currentAct) {
        boolean ret = false;
        if (isInIndexTab()) {
            if (indexFragment == null) {
                BaseAct baseAct = getFragment("index");
                if (baseAct != null) {
                    if (baseAct instanceof IndexAct) {
                        indexFragment = (IndexAct) baseAct;
                    }
                }
            }
            if (indexFragment == null) {
                return false;
            }
            return currentAct == indexFragment.getCurrentChannelAct();
        } else if (isInLongVideoTab()) {
            BaseAct baseAct = getFragment("long_video");
            if (baseAct != null) {
                if (baseAct instanceof LongVideoAct) {
                    LongVideoAct longVideoAct = (LongVideoAct) baseAct;
                    return currentAct == longVideoAct.getCurrentChannelAct();
                }
            }
            return ret;
        } else if (isInDynamicTab()) {
            BaseAct baseAct = getFragment("dynamic");
            if (baseAct != null) {
                if (baseAct instanceof DynamicHomeAct) {
                    DynamicHomeAct dynamicHomeAct = (DynamicHomeAct) baseAct;
                    return currentAct == dynamicHomeAct.getCurrentIndexAct();
                }
            }
            return ret;
        }
        return false;
    }

    /**
     * Caches the index page on first lookup. The cache is not invalidated afterwards, so it keeps
     * the first IndexAct found.
     */
    public IndexAct getIndexFragment() {
        if (indexFragment == null) {
            BaseAct baseAct = getFragment("index");
            if (baseAct != null) {
                if (baseAct instanceof IndexAct) {
                    indexFragment = (IndexAct) baseAct;
                }
            }
        }
        return indexFragment;
    }

    /**
     * With paused true (from onResume) it runs the default launch handling, except on the first
     * resume; otherwise it handles the given intent.
     */
    public boolean onHandleIntent(Intent intent, boolean paused) {
        return paused ? !isFirstResume && HomeLaunchHelper.handleDefaultLaunch(this) : HomeLaunchHelper.handleIntentDefault(HomeActivity.this, intent);
    }

    /**
     * Restarts the home screen: refreshing is stopped, this instance finishes and releases, and a
     * new one is started with NEW_TASK, CLEAR_TOP and SINGLE_TOP from the application context.
     */
    final void switchToLongVideo() {
        CommonConfig.getInstance().setRefreshing(false);
        finish();
        Application application = Application.get();
        Intent intent = new Intent(application, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityUtils.startActivitySafely(application, intent);
    }

    /**
     * Same restart, with the switch_young_mode extra so the new instance skips fetching young mode
     * info.
     */
    final void switchYoungMode() {
        CommonConfig.getInstance().setRefreshing(false);
        finish();
        Application application = Application.get();
        Intent intent = new Intent(application, HomeActivity.class);
        intent.putExtra("switch_young_mode", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityUtils.startActivitySafely(application, intent);
    }

    final void openOrCloseImmersiveMode() {
        CommonConfig.getInstance().setRefreshing(false);
        finish();
        Application application = Application.get();
        Intent intent = new Intent(application, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityUtils.startActivitySafely(application, intent);
    }

    public ViewGroup getmRootView() {
        return mRootView;
    }

    /**
     * Created once, so the same listener instance can be unregistered in releaseCache.
     */
    private ThemeManager2.ThemeRefreshListener initThemeChangeListener() {
        if (mThemeChangeListener == null) {
            mThemeChangeListener = new HomeActivity$28(this);
        }
        return mThemeChangeListener;
    }

    /**
     * Runs once after the first feed item is drawn, as a chain: main-thread work, background work,
     * main-thread work posted back if the activity is not destroyed, then more background work.
     */
    final void doOnFeedFirstItemDrawn() {
        if (mIsAfterFirstDrawTaskDone) {
            return;
        }

        mIsAfterFirstDrawTaskDone = true;
        doInMainThread();
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                doInBackground();
                ThreadManager.getInstance().postUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            delayDoInMainThread();
                            ThreadManager.getInstance().run(() -> delayDoInBackground());
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates the home shortcut and dismisses the young-mode second tip. When auto play is on, the
     * feed shadow shows unless auto-play type four is set; the not-on-wifi tip is marked shown for
     * the on and alternate styles and reset otherwise. The window background is set through
     * SplashUtils.
     */
    private void doInMainThread() {
        // 添加快捷方式
        LauncherUtils.createMainShortCut(this);

        YoungModeManager.getInstance().dismissSecondTip(this);

        // 自动播放开启时按类型决定是否显示蒙层
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            if (feedShadowView != null) {
                feedShadowView.setVisibility(AutoPlayHelper.isAutoPlayTypeFour() ? View.GONE : View.VISIBLE);
            }

            CommonConfig.notWifiTipShown = true;
        } else if (AutoPlayHelper.isAutoPlayTypeAlternate()) {
            CommonConfig.notWifiTipShown = true;
        } else {
            CommonConfig.getInstance().setWifiTipShown(false);
            if (feedShadowView != null) {
                feedShadowView.setVisibility(View.GONE);
            }
        }

        SplashUtils.setWindowBackground(HomeActivity.this);
    }

    /**
     * Releases the cached bottom bar capture for the current tab and tells the "my" tab to build
     * its background.
     */
    final void delayDoInMainThread() {
        ThreadManager.getInstance().run(() -> {
                    SaveFlowApi.checkAndReportSaveFlow();
                }
        );

        if (mBottomBarContainer != null) {
            BarCacheHelper.releaseEntryCapture(mBottomBarContainer,lastTag);
        }

        if (mTabMy != null) {
            mTabMy.setBuildBg(true);
        }
    }

    /**
     * Runs on a ThreadManager worker. The 25003 event posted here arrives on this worker and is
     * posted on to the TabLayout, so the deferred initTabLayout runs on the UI thread. Location is
     * requested first when a location permission is held or the privacy agreement was clicked
     * before initialisation, and the realtime config is requested after the location arrives;
     * otherwise the config is requested at once.
     */
    final void doInBackground() {
        // 初始化皮肤
        SkinManager.getInstance().initSkin();
        PictureInPictureUtils.mainTaskId = getTaskId();
        // 清空开屏广告
        setSplashAdEntity(null);

        EventBus.getDefault().post(new TabParamBuilder()
                .setType(25003));

        // 已有定位权限，或隐私协议状态允许时请求定位
        if (PermissionUtils.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionUtils.hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                || PrivacyManager.isClicked() && !PrivacyManager.initialized) {
            LocationCacheManager.getInstance(this).requestLocation(new ILbsRequestListener() {
                @Override
                public void onRequestLoc(DVLocation loc) {
                    RealtimeConfigManager.getInstance().requestRealtimeConfig(); // the split-out HomeActivity$30
                }
            });
        }
        // 请求线上动态的开关
        else {
            RealtimeConfigManager.getInstance().requestRealtimeConfig();
        }

        SaveFlowApi.checkSaveFlowBind();

        // The dialog item list is requested only on a first launch not started for another target.
        if (!isStartFromOther && HomeLaunchHelper.isFirstLaunch()) {
            com.baidu.haokan.widget.dialog.event.DialogManager.getInstance().requestItemList();
        }

        HomeLaunchHelper.onHomeStart(0);

        Preference.setIsShowedUploadBubble(false);

        tryToShowUploadVLogView();

        // 请求推送
        PushGuideScheduler.getInstance().triggerScenes("video_read", "update");

        if (LoginController.isLogin() && !mIsFromSwitchMode) {
            YoungModeManager.getInstance().fetchYoungModeInfo(true);
        }
        OaidManager.requestOaid();

        com.baidu.helios.clouds.cuidstore.a_2.a_3.a(getApplicationContext()).a().a();

        // With playback enabled the plugin loads here; otherwise delayDoInBackground loads it.
        if (VideoPlayerUtils.isPlaybackEnabled()) {
            loadTnPlugin();
        }

        // mHandler must already exist here; it is first created through getHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadManager.detectCpuCoreCountAsync(); // the split-out HomeActivity$31
            }
        }, 20000);
        PrefsCache.putString("launch", "lite_identification", SplashUtils.buildUserAgent(this));

        if (LaunchPrefs.isNeedMessageNumFirstLaunch()) {
            LaunchPrefs.setNeedMessageNumFirstLaunch(false);
            MessageCounter.fetchMsgNum(mContext, null);
        }

        KPILog.sendCuidDiffStartLog(this);
    }

    /**
     * Runs on a worker after delayDoInMainThread. It fetches config, sends log reports, starts
     * storage and crash handling, and the tracker panel initialises on the UI thread 10 seconds
     * later.
     */
    final void delayDoInBackground() {
        UserEntity.get().isLogin();
        CommonConfigManager.getInstance().fetchConfig(true);
        //发送通知权限的日志
        KPILog.sendNotificationPermissionLog();
        //发送Imei日志
        KPILog.sendImeiLog();
        HuaweiChannelReporter.bindHuaweiChannelService();

        CuidReporter.reportCuidOnce(common.device.CuidHelper.getCuid(getApplicationContext()));

        if (!VideoPlayerUtils.isPlaybackEnabled()) {
            loadTnPlugin();
        }

        UiUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                TrackerPanel.getInstance().init(getApplicationContext()); // the split-out HomeActivity$32
            }
        }, 10000L);

        StorageMonitor.scheduleStorageCheck();

        CrashRecords.handlePendingCrash(this);

        DiskSpaceCleaner.reportSpaceLogIfDue();

        BundleManager.fetchBundleInfo2();
    }

    /**
     * A new user's cold launch gets the plugin handle after 30 seconds on the UI thread; any other
     * launch gets it immediately.
     */
    private void loadTnPlugin() {
        // 新用户冷启动时延迟 30 秒加载
        if (!LaunchState.isNewUserLaunch() || LaunchState.isHotLaunch()) {
            TurbonetPlugin.getTurbonetHandle();
        } else {
            UiUtils.runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    TurbonetPlugin.getTurbonetHandle();
                }
            }, 30000L);
        }
    }


    /**
     * Skipped when the index page is missing or paused, or when video is fullscreen. The bottom
     * bar is raised before the guide shows.
     */
    final void showFeedAutoPlayMobileNetworkDialog() {
        IndexAct indexFragment = getIndexFragment();
        if (indexFragment == null || indexFragment.isFragmentPaused || isVideoFullScreen()) {
            return;
        }
        if (mGuideController != null) {
            //解决在信息流页面切页面，蒙层盖底导航栏的问题
            mBottomBarContainer.bringToFront();
            mGuideController.showAutoPlayGuide(this);
        }
    }

    /**
     * On entry, the small window gets pause or play actions matching the playback state, and a
     * media_control receiver. Bubbles and the main container are hidden, and the player releases
     * part of its state. On exit, the entity is saved for the next onResume, the receiver is
     * unregistered, and a paused player replays the last control action. A prior onStop means the
     * window was closed, otherwise the user came back. The layout height returns to feed size and
     * backFromPip is set.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (mVideoView == null) {
            return;
        }

        mVideoView.onPictureInPictureModeChanged(isInPictureInPictureMode);
        FlagHolder.getInstance().setEnabled(isInPictureInPictureMode);
        if (isInPictureInPictureMode) {
            //绑定movie事件控制
            mVideoView.setMovieListener(new PipActionFactory());
            mVideoView.showLandscapeUi();

            //显示小窗播放控制item
            if (mVideoView.isPlaying()) {
                PictureInPictureUtils.updatePipActions(HomeActivity.this, mVideoView, R.drawable.small_new_pip_pause, getString(R.string.pause), 2, 2);
                PictureInPictureUtils.lastControlType = 2;
            } else {
                PictureInPictureUtils.updatePipActions(HomeActivity.this, mVideoView, R.drawable.small_new_pip_play, getString(R.string.play), 1, 1);
                PictureInPictureUtils.lastControlType = 1;
            }
            //注册小窗控制接收器
            mReceiver = new PictureInPictureReceiver(mVideoView);
            try {
                registerReceiver(mReceiver, new IntentFilter("media_control"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //隐藏评论气泡
            if (mHotCommentController != null && mHotCommentController.isShown()) {
                mHotCommentController.hide();
            }
            //隐藏元宝气泡
            if (mGoldController != null && mGoldController.isShown()) {
                mGoldController.hide();
            }

            // 隐藏竖屏浏览主界面
            mContainer.setVisibility(View.GONE);

            mVideoView.resetViews();

            mVideoView.release3();
            SmallWindowLogHelper.startStayTimer();
            //缓存当前任务栈号
            PictureInPictureUtils.mainTaskId = getTaskId();

        } else {
            // 保存当前播放实体以便退出小窗时使用
            pipVideoEntity = mVideoView.getVideoEntity();
            //统计小窗停留时长埋点
            SmallWindowLogHelper.reportStayTimeLog();
            if (PictureInPictureUtils.isPipActive()) {
                PictureInPictureUtils.pipSwitching = true;
            }
            mVideoView.onPictureInPictureModeChanged(false);
            PictureInPictureUtils.pipSwitching = false;

            if (mReceiver != null) {
                try {
                    unregisterReceiver(mReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mReceiver = null;
            if (!mVideoView.isPlaying()) {
                mVideoView.onPlaybackEvent(PictureInPictureUtils.lastControlType);
            }

            String pipVid = null;
            if (mVideoView.getVideoEntity() != null) {
                pipVid = mVideoView.getVideoEntity().vid;
            }
            // Closing the small window reports the global play state. Coming back also clears the
            // picture-in-picture state for this activity.
            if (isStop) {
                PictureInPictureUtils.reportPipCloseClick(pipVid, PlayerStateManager.getInstance().getGlobalPlayState());
            } else {
                PictureInPictureUtils.reportPipBackClick(pipVid);
                PictureInPictureUtils.clear(this);
            }
            isStop = false;
            PictureInPictureUtils.finishOtherTasks(this);

            mVideoView.setMovieListener(null);
            mVideoView.restoreFromPip();
            mContainer.setVisibility(View.VISIBLE);

            mVideoView.getLayoutParams().height = ViewUtils.getFeedItemHeight();
            PictureInPictureUtils.backFromPip = true;

        }
    }

    /**
     * When picture-in-picture is active the activity is reordered to the front first. The player's
     * ad click runs 800 ms later in every case where a player exists.
     */
    private void handleAbnormalPipState() {
        if (mVideoView == null) {
            return;
        } else if (PictureInPictureUtils.isPipActive()) {
            Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        mVideoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoView.onAdClicked();
            }
        }, 800);
    }

    /**
     * Entering the small window on leave happens only for playing video that was not marked as
     * jumping out; the mark is cleared either way.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (mVideoView != null && mVideoView.isPlaying() && !isJumpOut) {
            mVideoView.autoEnterSmallWindow(false);
        }

        isJumpOut = false;
    }

    public void setFeedTab() {
        if (mTabLayout != null) {
            if (mTabLayout.getTabAt(0) != null) {
                mTabLayout.getTabAt(0).select();
            }
        }
    }

    public SplashImageEntity getSplashAdEntity() {
        return mSplashAdEntity;
    }

    public void setSplashAdEntity(SplashImageEntity entity) {
        mSplashAdEntity = entity;
    }

    /**
     * Resumes playback only after the first resume, when picture-in-picture allows it and outside
     * multi-window mode.
     */
    private void handleResumeVideoView() {
        if (!isFirstResume && PictureInPictureUtils.canResumeFromPip(this)
                && !isInMultiWindowMode()) {
            resumeVideoView();
        }
    }

    // 进入开屏广告播放
    private void playSplashAdVideo() {
        SplashTopViewManager splashTopViewManager = SplashTopViewManager.getInstance();
        SplashImageEntity splashImageEntity = mSplashAdEntity;
        isFullScreenAdPlaying = true;
        isFullScreenAdPlayingEnter = true;

        mFullScreenAdEntity = new AdVideoEntity(splashImageEntity.getAdFeedVideoModel());
        mFullScreenAdEntity.splashImageEntity = splashImageEntity;
        mFullScreenAdEntity.video_src = splashImageEntity.getImageCachePath();
        mFullScreenAdEntity.url = splashImageEntity.getImageCachePath();
        mFullScreenAdEntity.isTopView = true;

        HkVideoView videoView = getHkVideoView();
        if (videoView == null) {
            videoView = createHkVideoView(null, true);
        }

        videoView.startPlayback(null, mFullScreenAdEntity, new int[]{0, 0}, null, 0);
        videoView.setFullScreenAd(true);
        videoView.setVideoControlsShown(false);
        videoView.setControlsVisible(false);
        videoView.setScreenshotVisible(false);
        videoView.setLuckySmileVisible(false);
        videoView.bringToFront();
        splashTopViewManager.onSplashShown(splashImageEntity);

        StatusBarUtils.setSystemUiFlags(((Activity) mContext).getWindow(), false, false, false);
    }

    // 开屏广告播放
    private void initSplashAdVideo(ViewGroup.LayoutParams params) {
        if (mVideoView != null && params != null) {
            // 垂直全屏
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoView.setFullScreenAd(true);
            mVideoView.setmOnAdVideoErrorListener(new HkVideoPlayer.AdErrorListener() {
                @Override
                public void onError(int what, int extra) {
                    SplashUI ui = (SplashUI) SplashUIController.getInstance().getTopUI();
                    if (ui != null) {
                        ui.resumeHomeFullscreenFlag();
                        ui.jumpOver();
                    }
                }

                @Override
                public void onAdFinished() {
                    onError(0, 0);
                }
            });
            mVideoView.setOnAdFirstFrameDisplayListener(new HkVideoPlayer.AdFirstFrameListener() {
                @Override
                public void onAdFirstFrame() {
                    SplashUI ui = (SplashUI) SplashUIController.getInstance().getTopUI();
                    if (ui != null) {
                        ui.recordInteractTimeFromStartMax3s();
                    }
                }
            });
            mVideoView.setOnFullScreenAdListener(new OnFullScreenAdListener() {
                @Override
                public void onCompletion() {
                    SplashUI ui = (SplashUI) SplashUIController.getInstance().getTopUI();
                    if (ui != null) {
                        ui.resumeHomeFullscreenFlag();
                        ui.jumpOver();
                    }
                }

                @Override
                public void onClicked(boolean autoStart) {
                    SplashUI ui = (SplashUI) SplashUIController.getInstance().getTopUI();
                    if (ui != null) {
                        ui.onSplashClick("video");
                    }
                }
            });
        }
    }






    /**
     * Values posted to HomeHandler: 1001 shows the index tab's active number, 1002 broadcasts the
     * feed refresh animation end, and 1003 broadcasts a tab's refresh animation end with the tab
     * id in obj.
     */
    private static final int MSG_REFRESH_ACTIVE_NUMBER = 1001;
    private static final int MSG_WAIT_REPORT_INDEX_LIST = 1002;
    private static final int MSG_WAIT_REPORT_HOME_TAB = 1003;

    private class VideoRapTracker {
        private VideoRapTracker() {
        }

        /**
         * With video playing, mNewRapPlayIndex is raised once per "video" block up to and
         * including the playing vid. For example, blocks video, article, video(playing) add 2. If
         * the video detail is visible it takes the index; otherwise the guide shows for the index
         * page's tab, tag and vid.
         */
        public void invoke() {
            if (mVideoView != null && mVideoView.isPlaying()) {//正在播放视频
                VideoEntity videoEntity = mVideoView.getVideoEntity();
                IndexAct indexAct = getIndexFragment();
                if (indexAct != null) {
                    IndexView indexView = indexAct.getIndexView();
                    if (indexView != null) {
                        for (FeedEntity feedEntity : indexView.getBlocks()) {
                            if (feedEntity.type.equals("video")) {
                                mNewRapPlayIndex++;
                            }
                            if (TextUtils.equals(videoEntity.getVid(), feedEntity.vid)) {
                                break;
                            }
                        }
                    }
                }
            }
            //如果进入详情，上报专用
            if (mVideoDetailFragment != null && mVideoDetailFragment.isVisible()) {
                mVideoDetailFragment.handleRapTask(mNewRapPlayIndex);
                return;
            }
            //video 视频流上报专用
            BaseAct act = getIndexFragment();
            if (mVideoView != null) {
                VideoEntity videoEntity = mVideoView.getVideoEntity();
                String vidForRap = videoEntity != null ? videoEntity.getVid() : "";
                if (act!= null && act instanceof BaseAct) {
                    if (mGuideController != null) {
                        mGuideController.showRap(HomeActivity.this, mNewRapPlayIndex, act.mPageTab, act.mPageTag, vidForRap);
                    }
                }
            }
        }
    }

    /**
     * Holds the activity weakly so delayed messages do not keep a finished activity alive;
     * messages that arrive after collection are ignored.
     */
    private static class HomeHandler extends Handler {
        public WeakReference<HomeActivity> activityRef;

        public HomeHandler(HomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == MSG_REFRESH_ACTIVE_NUMBER) {
                    TabMainItemView view = activity.mTabIndex;
                    String num = CommonConfig.getInstance().getActiveNum();
                    if (view != null && !TextUtils.isEmpty(num) && !num.equals("0")) {
                        view.setRedNumVisible(true);
                        view.setRedNum(num);
                    }
                } else if (msg.what == MSG_WAIT_REPORT_INDEX_LIST) {
                    Application.get().sendHao123LocalBroadcast(new Intent("feed_refresh_anim_stop"));
                } else if (msg.what == MSG_WAIT_REPORT_HOME_TAB) {
                    String tabId = (String) msg.obj;
                    Application.get().sendHao123LocalBroadcast(new Intent("home_tab_refresh_anim_stop").putExtra("tabId", tabId));
                }
            }
        }
    }

    /**
     * Handles local broadcasts. Back-to-index and back-to-feature switch pages and re-broadcast
     * the intent under a new action. Animation-stop actions clear tab icon states on the main
     * thread and restart the red-number timer. A login refresh hides guides and, with status 0,
     * refetches young-mode info.
     */
    class HomeLocalReceiver extends BroadcastReceiver {

        private HomeLocalReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = TextUtils.isEmpty(intent.getAction()) ? "" : intent.getAction();
            if (action.equals("action_back_index")) {
                focusView("index");
                setFragment("index", null);
                intent.setAction("action_index_tab_change");
                Application.get().sendHao123LocalBroadcast(intent);
            } else if (action.equals("action_back_feature")) {
                focusView("my");
                setFragment("my", null);
                String content = intent.getStringExtra("action_back_feature_content");
                // Requires the action_back_feature_content extra; only "score" is forwarded.
                if (content.equals("score")) {
                    intent.setAction("score");
                    Application.get().sendHao123LocalBroadcast(intent);
                }
            } else if (action.equals("feed_refresh_anim_stop")) {
                if (mTabIndex != null) {
                    mTabIndex.setRedNumVisible(false);
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                mTabIndex.clearIconState();
                            }
                        });
                    } else {
                        mTabIndex.clearIconState();
                    }
                }
                getHandler().removeMessages(MSG_WAIT_REPORT_INDEX_LIST);
                getHandler().removeMessages(MSG_REFRESH_ACTIVE_NUMBER);
                getHandler().sendEmptyMessageDelayed(MSG_REFRESH_ACTIVE_NUMBER, CommonConfig.getInstance().getActiveTime());
            } else if (action.equals("splash_update_finish")) {
            } else if (action.equals("home_tab_refresh_anim_stop")) {
                String tabId = intent.getStringExtra("tabId");
                if (!TextUtils.isEmpty(tabId)) {
                    int position = mPageTagList.indexOf(tabId);
                    TabLayout.Tab tab = mTabLayout.getTabAt(position);
                    if (tab != null) {
                        final TabItemView tabView = (TabItemView) tab.getCustomView();
                        if (tabView != null) {
                            if (Looper.myLooper() != Looper.getMainLooper()) {
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tabView.clearIconState();
                                    }
                                });
                            } else {
                                tabView.clearIconState();
                            }
                        }
                    }
                    // Only a pending message 1003 whose obj equals this tab id is removed.
                    getHandler().removeMessages(MSG_WAIT_REPORT_HOME_TAB, tabId);
                }
            } else if (action.equals("action_refresh_login")) {
                if (UserEntity.get().isLogin()) {
                    if (mGuideController != null) {
                        mGuideController.hideGuides();
                    }
                    int type = intent.getIntExtra("status", -1);
                    if (type == 0) {
                        YoungModeManager.getInstance().fetchYoungModeInfo(false);
                    }
                }
            }
        }

        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_back_index");
            filter.addAction("action_back_feature");
            filter.addAction("feed_refresh_anim_stop");
            filter.addAction("splash_update_finish");
            filter.addAction("home_tab_refresh_anim_stop");
            filter.addAction("action_refresh_login");
            Application.get().registerHao123LocalReceiver(this, filter);
        }

        /**
         * Unregistering a receiver that was never registered throws IllegalArgumentException,
         * which is swallowed.
         */
        public void unregister() {
            try {
                Application.get().unregisterHao123LocalReceiver(this);
            } catch (IllegalArgumentException excp) {
            }
        }

    }

    @Override
    public int getContentId() {
        return R.id.container;
    }

    /**
     * Because super is not called, no view or fragment state is written to outState; the code
     * commits its fragment transactions with state loss allowed for the same reason.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // no instance state is saved
    }


    public boolean isFullScreenAdPlaying() {
        return isFullScreenAdPlaying;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (mVideoView != null && mVideoView.isFullscreen()) {
            mVideoView.setShareButtonVisible(isInMultiWindowMode);
        }
    }

    /**
     * The measured height is 0 before the first layout pass, so callers fall back to the dimension
     * when they get 0.
     */
    public int getBottomBarHeight() {
        if (mTabLayout == null) {
            return getResources().getDimensionPixelSize(R.dimen.home_tab_bar_height);
        }
        return mTabLayout.getMeasuredHeight();
    }

    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new HomeHandler(this);
        }
        return mHandler;
    }

    @Subscribe
    public void onEventMainThread(BackToComeInfo info) {
    }

    @Override
    public void onBindListener() {
    }

    public VideoDetailFragment getmVideoDetailFragment() {
        return mVideoDetailFragment;
    }

    /**
     * Vertical ad videos count as normal-sized in detail when their float-scroll delay is
     * positive; other ads read the experiment flag. A null entity gives false.
     */
    private boolean hasEnterDetailNormal(AdVideoEntity entity) {
        if (entity != null && entity.isAdVerticalVideo()) {
            return entity.model.verticalPlayerFloatScrollDelay > 0;
        } else {
            return entity != null && entity.model.mExperiment.adDetailFragmentShowNormalVideo;
        }
    }

    /**
     * Visible unless the subscribe recommendation shows on the subscribe channel.
     */
    public void changeImmersiveModeBottomBar(boolean isActive) {
        changeImmersiveModeBottomBar(!mIsSubscribeRecShow || !TextUtils.equals(IndexAct.sActChannel, "subscribe"), isActive);
    }

    /**
     * Mode B or an H5 immersive page forces the bar hidden-style. The index tab with a visible bar
     * gets immersive navigation bar, bar and status bar colours; otherwise default colours. An
     * active skin's bottom bar drawable overrides the background in either case.
     */
    public void changeImmersiveModeBottomBar(boolean visible, boolean isActive) {
        if (mTabLayout == null) {
            return;
        }
        boolean isImmersive = false;
        if (IndexAct.sActImmersive != null) {
            isImmersive = IndexAct.sActImmersive.isH5();
        }
        if (IndexImmersiveMode.isModeBActive() || isImmersive) {
            visible = false;
        }
        if (isInIndexTab() && visible) {
            HKNavigationBarUtils.setImmersiveNavigationBarColor(getWindow(), getResources().getColor(R.color.immersive_home_bottom_bar_color));
            mTabLayout.setBackgroundResource(R.color.immersive_home_bottom_bar_color);
            StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.immersive_statusbar_color), false);
        } else {
            HKNavigationBarUtils.setImmersiveNavigationBarColor(getWindow(), getResources().getColor(R.color.home_bottome_bar_color));
            mTabLayout.setBackgroundResource(R.color.home_bottome_bar_color);
        }
        ThemeConfig config = ThemeManager2.getInstance().getCurrentTheme();
        if (config != null && config.isSkinActive()) {
            Drawable drawable = config.getBottomBarBackground(getApplicationContext());
            if (drawable != null) {
                mTabLayout.setBackground(drawable);
            }
        }
        BottomBarManager.getInstance().updateTabStyles(mTabLayout, lastTag, visible, isActive);
    }

    /**
     * Applies to the content container found by getContentId; nothing happens before it exists.
     */
    public void resetContentBottomMargin(int bottomMargin) {
        View view = findViewById(getContentId());
        if (view != null) {
            TopViewAdManager.getInstance().applyBottomMargin(view, bottomMargin);
        }
    }

    /**
     * Also tells TopViewAdManager whether the bar is showing.
     */
    public void notifyTabChange(boolean toIndex) {
        if (mBottomBarContainer != null) {
            mBottomBarContainer.setVisibility(toIndex ? View.VISIBLE : View.GONE);
            TopViewAdManager.getInstance().setShowed(toIndex);
        }
    }

    public int[] getBottomLayoutLocation() {
        if (mTabLayout == null) {
            return null;
        }
        int[] location = new int[2];
        mTabLayout.getLocationInWindow(location);
        return location;
    }

    /**
     * The first call captures the container's paddings. Full mode hides both bars, zeroes padding
     * and margins and saves the margins; normal mode restores them. Margins saved only by a full
     * call, so a false call before any true call restores zeros.
     */
    public void expandContentLayout(boolean full) {
        if (bottomPadding == -1) {
            bottomPadding = mContainer.getPaddingBottom();
            topPadding = mContainer.getPaddingTop();
        }
        mBottomBarContainer.setVisibility(full? View.GONE: View.VISIBLE);
        mTopBarLayout.setVisibility(full? View.GONE: View.VISIBLE);
        mContainer.setPadding(
                full ? 0 : mContainer.getPaddingLeft(),
                full ? 0 : topPadding,
                full ? 0 : mContainer.getPaddingRight(),
                full ? 0 : bottomPadding
        );

        if (full) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContainer.getLayoutParams();
            topMargin = params.topMargin;
            bottomMargin = params.bottomMargin;
            leftMargin = params.leftMargin;
            rightMargin = params.rightMargin;
            params.topMargin = 0;
            params.bottomMargin = 0;
            params.leftMargin = 0;
            params.rightMargin = 0;
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContainer.getLayoutParams();
            params.topMargin = topMargin;
            params.bottomMargin = bottomMargin;
            params.leftMargin = leftMargin;
            params.rightMargin = rightMargin;
        }
    }

    public void expandScreen(boolean full) {
        if (indexFragment != null) {
            final boolean isImmersive = indexFragment.getCurrentAct() instanceof IndexChannelImmersiveAct;
        }
    }

    /**
     * Ends full-screen ad mode: the status bar is restored and the player goes back to feed
     * height. isLastFullscreenAd lets the next hide drop the ad player. Finally the delayed start
     * task runs with the splash background off, so its no-show log is sent.
     */
    final void handleFullScreenAdEnd() {
        isFullScreenAdPlaying = false;
        updateStatusBar();
        if (mVideoView != null) {
            mVideoView.setOnVideoErrordListener(null);
            int finalHeight = ViewUtils.getFeedItemHeight();
            ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
            if (layoutParams != null && layoutParams.height != finalHeight) {
                layoutParams.height = finalHeight;
                mVideoView.setLayoutParams(layoutParams);
                mVideoView.setFullScreenAd(false);
            }
        }
        isLastFullscreenAd = true;
        doApplyDataDelayTask(false);
    }

    /**
     * Immersive styling needs big-screen mode in the index tab, not the subscribe recommendation
     * on the subscribe channel, and either mode B off or a white tab holder requested by the
     * channel page.
     */
    private boolean isImmersiveStyle() {
        return IndexImmersiveMode.isBigScreenEnabled() && isInIndexTab()
                && (!mIsSubscribeRecShow || !TextUtils.equals(IndexAct.sActChannel, "subscribe"))
                && (!IndexImmersiveMode.isModeBActive() ||  isNeedWhiteTabHolder());
    }

    /**
     * Reads the cached index page directly, so it is false until getIndexFragment has cached it.
     */
    private boolean isNeedWhiteTabHolder() {
        if (indexFragment != null) {
            IndexBaseAct indexAct = indexFragment.getCurrentAct();
            if (indexAct instanceof IndexChannelImmersiveAct) {
                return ((IndexChannelImmersiveAct) indexAct).isNeedWhiteTabHolder();
            }
        }
        return false;
    }


}
