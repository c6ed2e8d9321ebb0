/*
 * Runs the main vertical video feed screen and ties together everything drawn over it. A
 * FeedDataStore holds the loaded batches, FeedPresenterImpl fetches feed, user, category and popup
 * data and answers through the FeedPageView callbacks, and FeedColumnController drives the
 * FeedRecyclerView and its current column holder. onCreate builds the data layer before the views,
 * because initViews attaches the controller to the recycler view; it then loads the launch videos,
 * registers on EventBus and adds the chocliz and record fragments that overlay the feed. Lifecycle
 * steps and many EventBus events fan out to the FeedComponent list through the notify methods. The
 * startup popup request is sent at most once per activity, and only after user info is ready, the
 * version check is done and the startup popup step is done.
 */
package com.lorvidor.elvetor.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.danikula.videocache.s;
import com.google.gson.Gson;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.lahm.library.f;
import com.lorvidor.elvetor.CollectedPreviewActivity;
import com.lorvidor.elvetor.FeedbackActivity;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.MyExpertActivity;
import com.lorvidor.elvetor.SplashScreenActivity;
import com.lorvidor.elvetor.UserAgreementActivity;
import com.lorvidor.elvetor.UserProfileActivity;
import com.lorvidor.elvetor.UserSettingActivity;
import com.lorvidor.elvetor.UserVideosActivity;
import com.lorvidor.elvetor.activity.feed_component.FeedComponent;
import com.lorvidor.elvetor.activity.feed_component.FeedView;
import com.lorvidor.elvetor.activity.feed_component.component.AntiAddictionComponent;
import com.lorvidor.elvetor.activity.feed_component.component.LeftComponent;
import com.lorvidor.elvetor.activity.feed_component.component.LeftDrawerComponent;
import com.lorvidor.elvetor.activity.feed_component.component.RightTopComponent;
import com.lorvidor.elvetor.adapter.LeftAdapter;
import com.lorvidor.elvetor.adstrategy.util.AdStrategyChecker;
import com.lorvidor.elvetor.bar.BarSearchActivity;
import com.lorvidor.elvetor.chat.PrivateChatActivity;
import com.lorvidor.elvetor.chat.ServantShowLog;
import com.lorvidor.elvetor.chatgroup.ChatManager;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.AppInfo;
import com.lorvidor.elvetor.commonlib.BackgroundExecutor;
import com.lorvidor.elvetor.commonlib.ImageLoadUtil;
import com.lorvidor.elvetor.commonlib.LiveUtils;
import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.lorvidor.elvetor.commonlib.NumberFormatter;
import com.lorvidor.elvetor.commonlib.PrefUtils;
import com.lorvidor.elvetor.commonlib.StorageHelper;
import com.lorvidor.elvetor.commonlib.TraceLog;
import com.lorvidor.elvetor.commonlib.UserInfoProvider;
import com.lorvidor.elvetor.deamon.DeamonService;
import com.lorvidor.elvetor.dialog.ChoclizShareDialogActivity;
import com.lorvidor.elvetor.eventbus.ActivityFinishEvent;
import com.lorvidor.elvetor.eventbus.AntiAddictionEvent;
import com.lorvidor.elvetor.eventbus.CategoryBlankEvent;
import com.lorvidor.elvetor.eventbus.CategoryFollowEvent;
import com.lorvidor.elvetor.eventbus.CategoryReadyEvent;
import com.lorvidor.elvetor.eventbus.CommentEvent;
import com.lorvidor.elvetor.eventbus.DiscussionDeleteEvent;
import com.lorvidor.elvetor.eventbus.FavoriteCountEvent;
import com.lorvidor.elvetor.eventbus.FeedDestroyEvent;
import com.lorvidor.elvetor.eventbus.FeedRefreshEvent;
import com.lorvidor.elvetor.eventbus.LoginStateEvent;
import com.lorvidor.elvetor.eventbus.ProfileCategoryEvent;
import com.lorvidor.elvetor.eventbus.SideBarRefreshEvent;
import com.lorvidor.elvetor.events.UserHeadUpdateEvent;
import com.lorvidor.elvetor.jsbridge.base.UserMsgActivity;
import com.lorvidor.elvetor.jsbridge.manager.JsBridgeManager;
import com.lorvidor.elvetor.libs.feed.FeedBatch;
import com.lorvidor.elvetor.libs.feed.FeedColumnCategoryViewHolder;
import com.lorvidor.elvetor.libs.feed.FeedColumnController;
import com.lorvidor.elvetor.libs.feed.FeedDataStore;
import com.lorvidor.elvetor.libs.feed.FeedHeaderView;
import com.lorvidor.elvetor.libs.feed.FeedPauseState;
import com.lorvidor.elvetor.libs.feed.FeedRecyclerView;
import com.lorvidor.elvetor.libs.feed.FeedVideoView;
import com.lorvidor.elvetor.libs.feed.pojo.GetShareInfoReq;
import com.lorvidor.elvetor.libs.feed.pojo.GetShareInfoRsp;
import com.lorvidor.elvetor.log.LogBuilder;
import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.messages.MessageManager;
import com.lorvidor.elvetor.mvp.feed.FeedPageView;
import com.lorvidor.elvetor.mvp.feed.FeedPresenter;
import com.lorvidor.elvetor.mvp.feed.FeedPresenterImpl;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoReq;
import com.lorvidor.elvetor.network.app.CheckLatestRsp;
import com.lorvidor.elvetor.network.app.PopupFormRsp;
import com.lorvidor.elvetor.network.download.DownloaderWrapper;
import com.lorvidor.elvetor.network.user.UserInfo;
import com.lorvidor.elvetor.param.AppData;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.log.CommentLikeOptionLog;
import com.lorvidor.elvetor.param.log.LightFeedClickEvent;
import com.lorvidor.elvetor.param.log.LightFeedOnEvent;
import com.lorvidor.elvetor.param.log.SideActivity;
import com.lorvidor.elvetor.param.log.SideEnter;
import com.lorvidor.elvetor.param.log.SideFavorite;
import com.lorvidor.elvetor.param.log.SideIncome;
import com.lorvidor.elvetor.param.log.SideMoment;
import com.lorvidor.elvetor.param.log.SideNotice;
import com.lorvidor.elvetor.param.log.SideSettings;
import com.lorvidor.elvetor.param.log.SideWallet;
import com.lorvidor.elvetor.param.log.SlideGuideShow;
import com.lorvidor.elvetor.param.log.TeenageEventLog;
import com.lorvidor.elvetor.param.log.UpdateEvent;
import com.lorvidor.elvetor.seele.InstallService;
import com.lorvidor.elvetor.seele.PullService;
import com.lorvidor.elvetor.seele.PullServiceManager;
import com.lorvidor.elvetor.service.ILogService;
import com.lorvidor.elvetor.service.LogService;
import com.lorvidor.elvetor.service.LogServiceRunner;
import com.lorvidor.elvetor.share.TencentShareListener;
import com.lorvidor.elvetor.startup.StartupPopupRepo;
import com.lorvidor.elvetor.startup.model.StartupPopup;
import com.lorvidor.elvetor.teenage.AntiAddictionActivity;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.AppExitHelper;
import com.lorvidor.elvetor.util.AudioSessionHelper;
import com.lorvidor.elvetor.util.CategoryCache;
import com.lorvidor.elvetor.util.ContentViewCache;
import com.lorvidor.elvetor.util.DeviceIdUtil;
import com.lorvidor.elvetor.util.DeviceStateUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventTracker;
import com.lorvidor.elvetor.util.FollowCategoryManager;
import com.lorvidor.elvetor.util.HandlerRegistry;
import com.lorvidor.elvetor.util.PopupGuard;
import com.lorvidor.elvetor.util.ScreenUtil;
import com.lorvidor.elvetor.util.SessionManager;
import com.lorvidor.elvetor.util.ViewCache;
import com.lorvidor.elvetor.util.cache.audio.AudioCacheManager;
import com.lorvidor.elvetor.utilView.UpdateDialog;
import com.tencent.tauth.Tencent;
import com.zalretor.android.chocliz.machine.ChoclizMachineDispatcher;
import com.zalretor.android.chocliz.repo.ChoclizRepo;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.chocliz.view.AudioPlayCallback;
import com.zalretor.android.chocliz.view.ChoclizActivityInterface;
import com.zalretor.android.chocliz.view.ChoclizAudioRecordFragment;
import com.zalretor.android.chocliz.view.ChoclizFragment;
import com.zalretor.android.chocliz.view.ChoclizTouchDelegate;
import com.zalretor.android.chocliz.view.MainFeedCallback;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.analysis.Analysis;
import com.zalretor.android.lib.analysis.analyzer.SystemDetector;
import com.zalretor.android.lib.analysis.analyzer.YiAnalyzer;
import com.zalretor.android.lib.core.base.param.CommentData;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.core.eventbus.OnPageColumnChangEvent;
import com.zalretor.android.lib.core.eventbus.OnPageRowChangEvent;
import com.zalretor.android.lib.util.DateUtil;
import com.zalretor.comment.bean.log.AudioVolumeLog;
import com.zalretor.comment.eventbus.AudioCallbackEvent;
import com.zalretor.comment.eventbus.AudioChatPauseEvent;
import com.zalretor.comment.eventbus.AudioFavoriteEvent;
import com.zalretor.comment.eventbus.AudioPauseEvent;
import com.zalretor.comment.eventbus.AudioSameCityEvent;
import com.zalretor.comment.eventbus.AudioTipsEvent;
import com.zalretor.comment.eventbus.AudioVolumeEvent;
import com.zalretor.comment.eventbus.CommentNumEvent;
import com.zalretor.comment.eventbus.FeedChatEvent;
import com.zalretor.comment.eventbus.FloatCommentLikeEvent;
import com.zalretor.comment.eventbus.MainOnMuteEvent;
import com.zalretor.comment.eventbus.MainOnPauseEvent;
import com.zalretor.comment.eventbus.MainOnResumeEvent;
import com.zalretor.comment.eventbus.MainOnUnMuteEvent;
import com.zalretor.comment.eventbus.UnFavouritelEvent;
import com.zalretor.comment.util.LogSender;
import com.zalretor.libs.glide.GlideApp;
import com.zalretor.live.business.pullstream.livehall.LiveHallActivity;
import com.zalretor.live.log.LiveLogger;
import com.zalretor.login.LoginManager;
import com.zalretor.login.LoginWrapper;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.record.event.RecordStateEvent;
import com.zalretor.record.manager.RecordManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MainFeedActivity extends BaseActivity implements FeedView, FeedPageView, AudioPlayCallback, ChoclizActivityInterface {

    /**
     * Static, so it counts detection runs across activity instances in the same process; together
     * with the "Yi_Detect" timestamp in sharedPreferences it lets runYiDetection skip a repeat run
     * inside a 300000 ms window.
     */
    private static int yiDetectCount;

    LoginWrapper loginWrapper;
    ObjectAnimator alphaAnimator;
    RelativeLayout emptyLayout;
    RelativeLayout loadingLayout;
    TextView pressHint;
    TextView skipText;
    LottieAnimationView loadingAnimation;
    ViewStub emptyStub;
    LinearLayout bottomBar;
    ImageView followIcon;
    LottieAnimationView followAnimation;
    LeftAdapter leftAdapter;
    ChoclizTouchDelegate touchDelegate;
    /**
     * Found in onCreate and resized there to the full screen width and height; the record fragment
     * is placed in a container with the same id, its alpha follows vertical scrolling, and it is
     * hidden for ad videos and while the bar page is shown.
     */
    FrameLayout floatLayout;//放chocliz
    ViewStub waitStub;

    private View incomeItem;
    private View hotItem;
    private ImageView liveEntryIcon;
    private RelativeLayout liveLayout;
    private RelativeLayout refreshLayout;
    private ImageView refreshIcon;
    private LottieAnimationView favoriteAnimation;
    private ViewStub lottieStub;
    private ViewStub drawStub;
    /**
     * Passed to LeftComponent as its parent in initFeedComponents, faded by applyFeedAlpha, and
     * hidden by showBarPage and showEmptyFeed.
     */
    private ViewGroup cardsLayout;//用于整体控制显示和隐藏
    private LinearLayout.LayoutParams maskParams;
    private View maskView;
    private String shareTitle;
    private String shareSubTitle;
    private ChoclizFragment choclizFragment;
    private ChoclizAudioRecordFragment recordFragment;
    /**
     * Once true, startDownload does nothing and stopDownload returns at once; only stopDownload
     * sets it, and onDestroy calls stopDownload.
     */
    private boolean downloadStopped;
    private RelativeLayout noLoginLayout;//未登录视图
    private RelativeLayout loginLayout;
    private TextView nickNameText;
    private TextView joinDateText;
    private TextView likeCountText;
    private TextView focusCountText;
    private View leftUserCenter;//用于隐藏显示
    /**
     * Created in initDataAndPresenter around the same dataStore the column controller uses; its
     * results come back through the FeedPageView methods of this activity.
     */
    private FeedPresenter<FeedPageView> presenter;
    private FeedDataStore dataStore;
    private FeedRecyclerView recyclerView;
    private FeedColumnController columnController;
    /**
     * Real window height in pixels; onVerticalScroll divides scrollOffset by it, so a full screen
     * of movement maps to one full unit of alpha.
     */
    private float screenHeight;
    private DrawerLayout drawerLayout;
    private LinearLayout drawerContent;
    private RelativeLayout headFrame;//头像
    private TextView midTitle;
    private ImageView headImage;
    private TextView loginTips;
    private TextView feedbackBadge;
    private TextView headTips;
    private TextView focusCountLabel;//关注
    private TextView favoriteCountLabel;//喜欢
    private TextView coinCountLabel;
    private ImageView newIcon;
    private ImageView userHead;
    private ImageView userHeadCorner;
    private View noticeItem;
    /**
     * Filled in onCreate from getStatusBarHeight; public so other feed code can read it.
     */
    public int statusBarHeight;
    private LottieAnimationView waitAnimator;
    private LottieAnimationView rightGuideAnimation;
    private LottieAnimationView upGuideAnimation;
    private TextView fansCountText;
    private TextView newFansText;//增量查询得到关注的新用户数量
    private View focusMoreView;
    private View followersMoreView;
    private TextView loginLogoutText;
    private RelativeLayout momentItem;
    private RelativeLayout collectionItem;
    private RelativeLayout feedbackItem;
    private RelativeLayout teenageItem;
    private RelativeLayout activityItem;
    private RelativeLayout walletItem;
    private RelativeLayout settingItem;
    /**
     * One of the three gates checked by tryShowPopup. It becomes true when the activity starts
     * from a chat push, when the startup popup switch is off, or when the startup popup load
     * returns null or fails.
     */
    private boolean startupPopupDone;
    private AudioManager audioManager;
    /**
     * Set only when starting LogService throws; onDestroy stops it and then drops the reference.
     */
    private LogServiceRunner logRunner;
    /**
     * Single-thread executor created together with logRunner in the fallback path; onDestroy shuts
     * it down.
     */
    private ExecutorService logExecutor;
    public TextView coinNumText;
    RelativeLayout feedContainer;
    String launchFrom;
    /**
     * Only three values matter here: 0 resets the fade in onScrollStateChanged, 1 makes
     * onVerticalScroll subtract from scrollOffset and 2 makes it add.
     */
    int scrollState;
    /**
     * Reset to screenHeight in onCreate and whenever the scroll state returns to 0.
     */
    float scrollOffset;//先记录移动前的位置，移动后计算偏移
    PopupWindow rightGuidePopup;
    PopupWindow upGuidePopup;
    ServiceConnection logServiceConnection;
    RightTopComponent rightTopComponent;//右侧按钮控件
    LeftDrawerComponent leftDrawerComponent;
    LeftComponent leftComponent;
    AntiAddictionComponent antiAddictionComponent;
    DownloaderWrapper downloader;

    final String bulbLoginValue = "bulb_login_value";
    private final int loginRequestCode = 1011;
    /**
     * Set by handlePauseState and cleared at the end of handleResumeRefresh. While it is set,
     * playHandler drops every message, and a resume only replays the feed when it is set.
     */
    public boolean wasPaused = false;
    boolean fromExternal = false;//app外推至前台
    /**
     * Set when a launch or new intent carries a single video; it is read and cleared right after,
     * so the wechat launch branch is skipped for that intent.
     */
    boolean fromH5Video = false;
    boolean leftTipShown = false;//左侧弹框
    boolean startupPopupShown = false;//启动弹框
    boolean versionChecked = false;
    boolean userInfoReady = false;
    /**
     * Guards startPopupRequest so presenter.requestPopupForm runs at most once per activity
     * instance.
     */
    boolean popupRequested = false;
    /**
     * Chooses the source field of LightFeedOnEvent after a successful follow: Feed when true,
     * BarPage when false. toggleLightFeed sets it to true.
     */
    boolean lightFeedFromFeed = true;
    /**
     * While true, onResume and onPause skip their refresh and pause work. onResume clears it after
     * one skip, and a ProfileCategoryEvent clears it before selecting a category.
     */
    boolean bgPlay = false;
    /**
     * Filled during initViews in this order: leftDrawerComponent from initDrawerLayout, then
     * leftComponent and rightTopComponent from initFeedComponents. antiAddictionComponent is never
     * added, so it gets none of the notify callbacks.
     */
    ArrayList<FeedComponent> components = new ArrayList<>();
    /**
     * True while rightGuideRunnable is waiting on tipHandler; onColumnSelected removes the pending
     * runnable and clears this before it decides again.
     */
    boolean rightGuideScheduled = false;
    boolean topTipShown = false;
    /**
     * Replaced wholesale by onFollowedCategoriesLoaded, edited one entry at a time by
     * onFollowCategoryResult, and cleared on logout. When it is empty, a CategoryReadyEvent
     * triggers a reload from the server.
     */
    List<CategoryData> followedCategories = new ArrayList<>();

    /**
     * Posted 4000 ms after a column at index 3 or higher is selected; it only goes through
     * scheduleRightGuide, which still checks the stored tip index.
     */
    Runnable rightGuideRunnable = new Runnable() {
        @Override
        public void run() {
            scheduleRightGuide();
        }
    };

    /**
     * Main-looper handler registered in HandlerRegistry, so other code can send it play requests.
     * Message 1 replays the current column; message 2 first checks whether mobile data downloads
     * are allowed.
     */
    Handler playHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // Every request is dropped while the keyguard is locked, the app is in the background,
            // the activity has been paused without resuming, or no column is loaded yet.
            if (isKeyguardLocked() || DeviceStateUtil.isInBackground(MainFeedActivity.this) || wasPaused
                    || dataStore.getColumnCount() < 1) {
                return;
            }
            switch (message.what) {
                case 1:
                    refreshFeed();
                    break;
                // When mobile data downloads are not allowed and a current holder exists, the
                // video view is told it is on a mobile network instead of being played. With no
                // holder, or with downloads allowed, the column replays.
                case 2: {
                    FeedColumnCategoryViewHolder holder = columnController.getCurrentHolder();
                    if (!isAllow4gDownload() && holder != null) {
                        FeedVideoView videoView = holder.getVideoView();
                        if (videoView != null) {
                            videoView.onMobileNetwork();
                        }
                    } else {
                        refreshFeed();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Main-looper handler for guide messages and for the activity's delayed runnables: the pull
     * service start, live room opening, drawer closing and the right guide. onDestroy removes all
     * of its callbacks and messages.
     */
    Handler tipHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // Codes in use: 1001 shows the comment tip, 1002 and 1004 show the right-swipe guide,
            // 1003 shows the swipe-up guide. showFirstGuide sends 1002, scheduleRightGuide sends
            // 1004 and scheduleUpGuide sends 1003.
            int what = message.what;
            if (what == 1001) {
                showCommentTip();
            } else if (what == 1002 || what == 1004) {
                showRightGuide();
            } else if (what == 1003) {
                showUpGuide();
            }
        }
    };

    /**
     * Passed to PopupGuard.showIfNeeded in onColumnSelected, so when that popup closes, the tip
     * chain goes on with showAudioTipOrGuide.
     */
    DialogInterface.OnDismissListener audioTipDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            showAudioTipOrGuide();
        }
    };

    /**
     * True between onResume and onPause. It gates the delayed PullService start, the share dialogs
     * and the popup form.
     */
    public boolean foreground = false;//app当前是否在前台

    /**
     * Runs once, 30000 ms after onCreate. If the activity is not in the foreground at that moment,
     * the service is not started and the start is not retried.
     */
    Runnable pullServiceRunnable = new Runnable() {
        @Override
        public void run() {
            if (foreground) {
                startServiceSafely(PullService.class);
            }
        }
    };

    /**
     * Time of the latest handlePauseState call; handleResumeRefresh compares it with 1000 ms to
     * choose the replay mode.
     */
    private long lastPauseTime = 0L;
    /**
     * Time of the latest back press that showed the exit toast; a second press within
     * backPressInterval exits.
     */
    private long lastBackPressTime = 0L;
    /**
     * Window in milliseconds for the double back press exit; see onKeyDown.
     */
    private long backPressInterval = 2000L;
    private boolean barPageShowing = false;
    /**
     * 1 means refreshLayout was visible and was hidden by showBarPage or showEmptyFeed;
     * hideBarPage and hideEmptyFeed make it visible again only in that case and reset the flag to
     * 0.
     */
    private int refreshHiddenFlag = 0;
    /**
     * Set when a share dialog is opened for a chocliz of the current video. While it is true,
     * handlePauseState leaves the feed audio alone; resume and AudioPauseEvent clear it.
     */
    private boolean sharingAudio = false;

    /**
     * Gets the results of an audio recording from the record fragment: success inserts the new
     * chocliz into the list, and failure or cancel turns the feed video sound back on.
     */
    ChoclizAudioRecordFragment.OnAudioStatusListener audioStatusListener = new ChoclizAudioRecordFragment.OnAudioStatusListener() {
        @Override
        public void onAudioSuccess(Chocliz chocliz, boolean isCurrent, String url) {
            // A result marked current is inserted only while the feed still shows a video whose
            // vid equals chocliz.cid. Results not marked current are always inserted.
            if (isCurrent) {
                VideoData video = getCurrentVideoData();
                if (video != null && video.getVid() == chocliz.cid) {
                    choclizFragment.insertChocliz(chocliz, isCurrent);
                }
            } else {
                choclizFragment.insertChocliz(chocliz, isCurrent);
            }
            // Runs only for a current result while ChatManager reports the guide view visible.
            // audioPop returning 1 opens the campaign popup, 2 opens the share flow, and any other
            // value does nothing.
            if (isCurrent && ChatManager.isGuideViewIsVisible()) {
                switch (recordFragment.audioPop(chocliz)) {
                    case 1:
                        showActivityPop(url, chocliz);
                        break;
                    case 2:
                        shareChocliz(chocliz);
                        break;
                    default:
                        break;
                }
            }
        }

        // Opens the campaign dialog for the url from the record result, then 700 ms later pauses
        // that chocliz through tipHandler.
        private void showActivityPop(String url, final Chocliz chocliz) {
            CampaignDialogActivity.start(url, EMConstant.LoginPageSource.feed, "activity_pop", false);
            tipHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    choclizFragment.pauseIndexChocliz(chocliz);
                }
            }, 700L);
        }

        // Recording failed, so the video, which the record flow muted, gets its sound back.
        @Override
        public void onAudioFail(Chocliz chocliz) {
            setVideoUnMute();
        }

        @Override
        public void onAudioCancel(int code) {
            setVideoUnMute();
        }

        @Override
        public void copyFile(String path, File file) {
        }
    };

    /**
     * Records in showBarPage whether the audio session bar was showing, so hideBarPage shows it
     * again only if it was showing before.
     */
    private boolean noticeBarWasShowing = false;
    /**
     * Set by openLeftDrawerLayout just before it opens the drawer, so onDrawerOpened logs a slide
     * SideEnter only for drawers opened by a swipe. The flag is cleared by the first open that
     * sees it.
     */
    private boolean drawerOpenedByClick = false;

    /**
     * Drawer listener added in initDrawerLayout. Opening refreshes the column state, calls
     * pauseCurrentAudio and loads the author counts; closing replays the current column.
     */
    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerOpened(View view) {
            // A click has already logged its SideEnter in openLeftDrawerLayout, so this consumes
            // the flag instead of logging a second time.
            if (drawerOpenedByClick) {
                drawerOpenedByClick = false;
            } else {
                EventTracker.get().send(new SideEnter(EMConstant.SideSource.slide));
            }
            if (UserInfoProvider.isLogin(MainFeedActivity.this)) {
                nickNameText.setText("" + UserInfoProvider.getNickName(MainFeedActivity.this));
            }
            // Done on every open, so the followers, fans and like counts loaded by loadAuthorInfo
            // are fresh each time the drawer is shown.
            refreshColumnOnDrawer();
            pauseCurrentAudio(true);
            loadAuthorInfo();
        }

        // Closing the drawer replays the current column as a user action, with isDown false.
        @Override
        public void onDrawerClosed(View view) {
            handleFeedRefresh(false, true);
        }

        @Override
        public void onDrawerSlide(View view, float offset) {
        }

        @Override
        public void onDrawerStateChanged(int state) {
        }
    };

    /**
     * Handed to LoginWrapper for the drawer's login widgets. Success closes the drawer, marks the
     * followed categories as needing a refresh, reloads user info, clears the category cache,
     * reloads the followed categories and the current category, posts FavoriteCountEvent(0), and
     * shows the logged-in drawer layout.
     */
    private LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onLoginSuccess() {
            drawerLayout.closeDrawers();
            FollowCategoryManager.getInstance().setNeedRefresh(true);
            MainFeedActivity.this.loadFeedData();
            CategoryCache.getInstance().clear();
            MainFeedActivity.this.refreshUserFeed();
            MainFeedActivity.this.updateLightFeed();
            MainFeedActivity.this.postLoginEvent();
            MainFeedActivity.this.updateLeftDrawerContent(true);
        }

        @Override
        public void onLoginCancel() {
            drawerLayout.closeDrawers();
        }

        // Logout marks the followed categories stale and then runs the same reset as the
        // LoginStateEvent logout path.
        @Override
        public void onLogout() {
            FollowCategoryManager.getInstance().setNeedRefresh(true);
            MainFeedActivity.this.onLogoutUi();
        }

        @Override
        public void onLoginFail(EMConstant.LoginFailEnum failEnum) {
            drawerLayout.closeDrawers();
        }

        @Override
        public void onUserPrivacy() {
            // Opens the privacy page in UserAgreementActivity, with its title taken from a string
            // resource.
            UserAgreementActivity.start(MainFeedActivity.this, "https://license.example/privacy.html?brand=v82",
                    MainFeedActivity.this.getString(2131755497));
        }

        @Override
        public void onUserMent() {
            UserAgreementActivity.start(MainFeedActivity.this,
                    "https://license.example/agreement-4.0.0.html?brand=v82",
                    MainFeedActivity.this.getString(2131755636));
        }

        @Override
        public void onCloseDrawers() {
            drawerLayout.closeDrawers();
        }
    };

    /**
     * Reacts only to clicks from the view with id 2131298682, the id initDrawerLayout uses for
     * nickNameText; any other view is ignored.
     */
    private View.OnClickListener headClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == 2131298682) {
                onUserHeadClick(view.getId());
            }
        }
    };

    /**
     * Set on every drawer menu row in initDrawerLayout; sideBarClic tells the rows apart by view
     * id.
     */
    private View.OnClickListener sideBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sideBarClic(view);
        }
    };

    /**
     * Filled from the share info response and reset to an empty string in onDestroy.
     */
    private String shareAb = "";
    private String shareSource = "default";
    private Long pendingVid = 0L;
    private Integer pendingIndex = 0;
    /**
     * Times of the last shown up and right guides; both use guideInterval as the minimum gap
     * between two shows of the same guide.
     */
    private long lastUpGuideTime = 0L;
    /**
     * Minimum gap in milliseconds between two shows of the same guide; a request 2500 ms or less
     * after the last one is dropped.
     */
    private long guideInterval = 2500L;
    private long lastRightGuideTime = 0L;

    /**
     * Shared by liveEntryIcon and the two count rows in the drawer. The live icon opens the live
     * hall; the followers row (2131297430) and the focus row (2131297482) close the drawer and
     * open the user list, passing the logged-in uid as both uid and focusuid.
     */
    private View.OnClickListener drawerUserClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == 2131297126) {
                LiveHallActivity.start(MainFeedActivity.this);
            } else if (id == 2131297430) {
                // Closing the drawer first keeps it from showing when the user comes back from the
                // list.
                if (drawerLayout.isDrawerOpen(drawerContent)) {
                    drawerLayout.closeDrawer(drawerContent);
                }
                if (newFansText != null && newFansText.getVisibility() == View.VISIBLE) {
                    newFansText.setVisibility(View.INVISIBLE);
                }
                // The followers row also hides the "+n" new-fans badge, since the user is now
                // looking at that list.
                Intent intent = new Intent(MainFeedActivity.this, UserMsgActivity.class);
                intent.putExtra("isStoredList", true);
                intent.putExtra("uid", UserInfoProvider.getUid(MainFeedActivity.this));
                intent.putExtra("focusuid", UserInfoProvider.getUid(MainFeedActivity.this));
                intent.putExtra("source", "follow");
                intent.putExtra("from", "left_bar");
                startActivity(intent);
            } else if (id == 2131297482) {
                if (drawerLayout.isDrawerOpen(drawerContent)) {
                    drawerLayout.closeDrawer(drawerContent);
                }
                Intent intent = new Intent(MainFeedActivity.this, UserMsgActivity.class);
                intent.putExtra("isStoredList", true);
                intent.putExtra("uid", UserInfoProvider.getUid(MainFeedActivity.this));
                intent.putExtra("focusuid", UserInfoProvider.getUid(MainFeedActivity.this));
                intent.putExtra("source", "focus");
                intent.putExtra("from", "left_bar");
                startActivity(intent);
            }
        }
    };

    /**
     * Read by isCompactGuide and reloaded from AppConfig2 by refreshCompactGuide right before each
     * guide is built, so a config change takes effect on the next guide.
     */
    Boolean compactGuide = false;//使用简洁方案

    /**
     * Assumes a current column holder exists; getCurrentHolder() is not checked for null here, so
     * callers must only use this after columns are bound.
     */
    @Override
    public FeedVideoView getCurrentVideoRowItemView() {
        return columnController.getCurrentHolder().getVideoView();
    }

    @Override
    public RelativeLayout getLiveLayout() {
        return liveLayout;
    }

    /**
     * The share dialog opens only when the chocliz belongs to the current video. sharingAudio is
     * set for that video even when the activity is in the background, so the next pause does not
     * call pauseCurrentAudio.
     */
    @Override
    public void onAudioShareByChocliz(Chocliz chocliz) {
        VideoData data = getCurrentVideoData();
        if (data != null && data.getCid() == chocliz.cid) {
            sharingAudio = true;
            if (chocliz != null && foreground) {
                ChoclizShareDialogActivity.start(data, chocliz, 0, 0);
            }
        }
    }

    /**
     * Same checks as onAudioShareByChocliz, but the dialog goes through showSharePopup, which also
     * requires ChatManager's guide view to be visible.
     */
    public void shareChocliz(Chocliz chocliz) {
        VideoData data = getCurrentVideoData();
        if (data != null && data.getCid() == chocliz.cid) {
            sharingAudio = true;
            if (chocliz != null && foreground) {
                showSharePopup(data, chocliz);
            }
        }
    }

    /**
     * Opens the share dialog at position 0, 0 only while ChatManager reports its guide view
     * visible; otherwise nothing is shown.
     */
    private void showSharePopup(VideoData data, Chocliz chocliz) {
        if (ChatManager.isGuideViewIsVisible()) {
            ChoclizShareDialogActivity.start(data, chocliz, 0, 0);
        }
    }

    /**
     * Sends GetShareInfoReq with the video's vid and category id plus zero defaults, and enqueues
     * it on the app's HTTP client, so the answer arrives later through the RspCall.
     */
    @Override
    public void getShareInfoFromServer(VideoData videoData) {
        String body = new Gson().toJson(new GetShareInfoReq(videoData.getVid(), videoData.getCategoryId(), 0L, 0));
        Call<BaseRsp> call = MainApplication.get().getHttp().getApi().getShareInfo(body);
        RspCall rspCall = new RspCall(GetShareInfoRsp.class) {
            @Override
            public void onReturn(Object rsp) {
                handleShareInfo((RealRsp<GetShareInfoRsp>) rsp);
            }

            // The title, subtitle and ab values are replaced only when the response carries data;
            // otherwise the earlier values stay. showSharePop is called in both cases.
            private void handleShareInfo(RealRsp<GetShareInfoRsp> response) {
                if (response != null && response.data != null) {
                    shareTitle = response.data.getTitle();
                    shareSubTitle = response.data.getSub_title();
                    shareAb = response.data.getAb();
                }
                showSharePop();
            }

            // A failed request still calls showSharePop, with whatever share texts are already
            // stored.
            @Override
            public void onError(Throwable t) {
                showSharePop();
            }
        };
        MainApplication.get().getHttp().enqueue(call, rspCall);
    }

    /**
     * Order matters here: the data layer is built before the views, the views before the launch
     * intent is handled, and the fragments after the full-screen float container is sized.
     * Long-running work is sent to BackgroundExecutor, and the remaining startup steps (log
     * service, user info, install and pull services) follow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing 0, 0 turns off the window enter animation for this activity.
        overridePendingTransition(0, 0);
        SystemDetector.scanWifiNetworks();
        TraceLog.d("feedtrace", "MainActivity onCreate");
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        TraceLog.d("feedtrace", "MainActivity onCreate 111");
        // A content view inflated ahead of time is used when ContentViewCache has one; otherwise
        // the layout is inflated here. onDestroy clears that cache.
        View cached = ContentViewCache.take();
        if (cached != null) {
            setContentView(cached);
        } else {
            setContentView(2131427391);
        }
        TraceLog.d("feedtrace", "MainActivity onCreate 111.1");
        // Must come before initViews, because initViews calls columnController.attach and the
        // presenter must already exist.
        initDataAndPresenter();
        TraceLog.d("feedtrace", "MainActivity onCreate 222");
        initViews();
        TraceLog.d("feedtrace", "MainActivity onCreate 333");
        // May already feed videos into the controller or start a feed load, so the views and
        // presenter from the two steps above must be ready.
        handleLaunchIntent();
        TraceLog.d("feedtrace", "MainActivity onCreate 444");
        // Registering playHandler lets other code post play requests to it; onDestroy unregisters
        // it and clears the registry.
        HandlerRegistry handlerRegistry = HandlerRegistry.getInstance();
        if (handlerRegistry != null) {
            handlerRegistry.register(playHandler);
        }
        TraceLog.d("feedtrace", "MainActivity onCreate 555");
        // From here on the @Subscribe methods receive events; the sticky ActivityFinishEvent, if
        // one was posted before, is delivered at this point too. onDestroy unregisters.
        EventBus.getDefault().register(this);
        TraceLog.d("feedtrace", "MainActivity onCreate 666");

        // The float container is stretched to the full screen width and height before the record
        // fragment is placed inside a container with the same id.
        floatLayout = (FrameLayout) findViewById(2131297468);
        ViewGroup.LayoutParams params = floatLayout.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(this);
        params.height = ScreenUtil.getScreenHeight(this);
        floatLayout.setLayoutParams(params);

        // The chocliz fragment is added without waiting, while the record fragment is committed
        // synchronously, so recordFragment is attached before the callback below is set.
        initChoclizFragment();
        initRecordFragment();

        // When the record fragment starts audio and secret chat is enabled, the secret chat entry
        // is shown once: a ServantShowLog is sent for the current video, the entry animates with
        // the guide only if it was never guided, and it is marked visible. Each play also marks it
        // triggered.
        recordFragment.setChatCallback(new ChoclizAudioRecordFragment.SecretChatCallback() {
            @Override
            public void audioPlay() {
                if (MainApplication.get().isSecretChatEnabled()) {
                    if (!MainApplication.get().isSecretChatVisible()) {
                        VideoData video = getCurrentVideoData();
                        if (null != video) {
                            EventTracker.get().send(new ServantShowLog(video));
                        }
                        // The guide animation is passed as true only while isSecretChatGuided() is
                        // still false.
                        recordFragment.animSecretChat(!MainApplication.get().isSecretChatGuided());
                        MainApplication.get().setSecretChatVisible(true);
                    }
                    MainApplication.get().setSecretChatTriggered(true);
                }
            }

            @Override
            public void open() {
            }
        });

        // scrollOffset starts at the full screen height, the same value onScrollStateChanged
        // resets it to, so the first fade step starts from full opacity.
        statusBarHeight = getStatusBarHeight();
        screenHeight = getWindowRealWH().y;
        scrollOffset = screenHeight;
        Log.i("udid", MainApplication.get().getUdid());

        //启动日志上传
        LogSender.getInstance().setUp(EventTracker.get());

        // The live entry icon shows only when the live entry switch is exactly 1; the icon image
        // loads through Glide only when ImageLoadUtil.isValid accepts this activity, so the
        // placeholder may stay.
        if (AppConfig2.getLiveEntrySwitch() == 1) {
            String iconUrl = AppConfig2.getLiveEntryIcon();
            LogUtil2.info("main feed", iconUrl);
            liveEntryIcon.setVisibility(View.VISIBLE);
            if (ImageLoadUtil.isValid(this)) {
                GlideApp.with(this).load(iconUrl).placeholder(2131231604).centerCrop().into(liveEntryIcon);
            }
            LiveLogger.reportSwitch();
        }

        // Starts the log service, asks the presenter for user info, starts InstallService, and
        // schedules PullService 30000 ms later.
        startLogService();

        loadFeedData();

        startServiceSafely(InstallService.class);

        postPullDelayed(30000L);

        TraceLog.d("feedtrace", "MainActivity onCreate end");

        // The login state is read off the main thread and then applied to the drawer on the UI
        // thread.
        BackgroundExecutor.get().execute(() -> refreshLoginUi());

        presenter.start();

        // This listener logs the IM component out after both a login and a logout, so its session
        // is rebuilt for the new account.
        LoginManager.getInstance().addListener(new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                super.onLoginSuccess();
                ChatManager.get().getImComponent().logout();
            }

            @Override
            public void onLogout() {
                super.onLogout();
                ChatManager.get().getImComponent().logout();
            }
        });
    }

    /**
     * Runs on BackgroundExecutor; only the drawer update is posted back to the UI thread.
     */
    private void refreshLoginUi() {
        final boolean isLogin = UserInfoProvider.isLogin(this);
        runOnUiThread(() -> applyLoginState(isLogin));
    }

    private void applyLoginState(boolean isLogin) {
        updateLeftDrawerContent(isLogin);
    }

    /**
     * Does nothing when the detect switch is below 1. In a new process the first call always runs;
     * after that, a run happens only once 300000 ms have passed since the stored time. For
     * example, with the last run at time t, a call at t plus 120000 ms is skipped and a call at t
     * plus 300000 ms runs.
     */
    private void runYiDetection(int delay) {
        if (AppConfig2.getYiDetectSwitch() < 1) {
            return;
        }
        // The "Yi_Detect" preference holds the time of the last run; it is written before the work
        // is submitted, so a run that fails still counts.
        long lastDetect = sharedPreferences.getLong("Yi_Detect", 0L);
        if (yiDetectCount >= 1 && System.currentTimeMillis() - lastDetect < 300000L) {
            return;
        }
        yiDetectCount++;
        sharedPreferences.edit().putLong("Yi_Detect", System.currentTimeMillis()).apply();
        // The submitted task only posts runDetection to the main looper, so the flag is computed
        // on the main thread and the YiAnalyzer work then goes back onto BackgroundExecutor.
        BackgroundExecutor.get().submit(new Callable() {
            @Override
            public Object call() throws Exception {
                new Handler(Looper.getMainLooper()).post(() -> runDetection());
                return null;
            }

            // Turns the boolean from f.a().d() into 1 or 0 and passes it to YiAnalyzer.Yii.
            private void runDetection() {
                int flag = f.a().d() ? 1 : 0;
                BackgroundExecutor.get().execute(new YiAnalyzer(new YiAnalyzer.Yii(flag)));
            }
        });
    }

    /**
     * Creates the touch delegate once, using the view's hit rectangle at the time of the first
     * call, and installs it on the view with the recycler view's id. If choclizFragment is still
     * null, nothing is created and a later call tries again.
     */
    @Override
    public void attachTargetView(View view) {
        if (touchDelegate == null) {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            if (choclizFragment != null) {
                touchDelegate = new ChoclizTouchDelegate(bounds, view, choclizFragment);
                findViewById(2131297809).setTouchDelegate(touchDelegate);
                touchDelegate.attachTargetView(view);
            }
        }
    }

    /**
     * Skips the work when the fragment field is set and the manager still holds a fragment tagged
     * "chocliz". The commit is asynchronous and allows state loss, and the audio callback is set
     * right after.
     */
    private void initChoclizFragment() {
        if (choclizFragment != null && getSupportFragmentManager().findFragmentByTag("chocliz") != null) {
            return;
        }
        choclizFragment = ChoclizFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(2131296820, choclizFragment, "chocliz")
                .commitAllowingStateLoss();
        choclizFragment.setAudioPlayCallback(this);
    }

    /**
     * Committed with commitNowAllowingStateLoss, so the fragment is attached when this returns;
     * the status listener is set afterwards.
     */
    private void initRecordFragment() {
        if (recordFragment != null && getSupportFragmentManager().findFragmentByTag("chocliz_record") != null) {
            return;
        }
        recordFragment = new ChoclizAudioRecordFragment();
        // Both callbacks do nothing once the activity is finishing. Pausing passes true to
        // setVideoMute, so the mute does not call back into recordFragment.audioPlay.
        recordFragment.setMainFeedCallback(new MainFeedCallback() {
            @Override
            public void pauseFeedAudio() {
                if (!MainFeedActivity.this.isFinishing()) {
                    MainFeedActivity.this.pauseCurrentAudio(true);
                    MainFeedActivity.this.setVideoMute(true);
                }
            }

            @Override
            public void removeFeedAudio() {
                if (!MainFeedActivity.this.isFinishing()) {
                    MainFeedActivity.this.removeCurrentAudio();
                }
            }
        });
        getSupportFragmentManager().beginTransaction().replace(2131297468, recordFragment, "chocliz_record")
                .commitNowAllowingStateLoss();
        recordFragment.setOnAudioStatusListener(audioStatusListener);
    }

    /**
     * 初始化登录模块
     */
    public void initLoginWrapper(View view) {
        loginWrapper = new LoginWrapper();
        // Maps the head, login and name widget ids to the keys LoginWrapper uses, and passes the
        // ids of userHead, userHeadCorner and nickNameText together with loginCallback.
        HashMap<String, String> idWidgetMap = new HashMap<>();
        idWidgetMap.put("2131297350", "head");
        idWidgetMap.put("2131297351", "login");
        idWidgetMap.put("2131297352", "name");
        loginCallback.setKey("login_left_bar_call_back");
        loginWrapper.init(view, idWidgetMap, 2131298820, 2131298845, 2131298682, loginCallback, this);
    }

    /**
     * On Android 8.0 and later the log service is bound with BIND_AUTO_CREATE and told to start
     * through its AIDL interface once connected; on older versions it is started directly. If any
     * of this throws, the same work runs in-process on a single-thread executor.
     */
    private void startLogService() {
        try {
            Intent intent = new Intent(this, LogService.class);
            // Binding is used from Android 8.0 on, where the platform limits starting background
            // services.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                logServiceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder binder) {
                        if (binder != null) {
                            try {
                                ILogService.Stub.asInterface(binder).start();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                };
                bindService(intent, logServiceConnection, BIND_AUTO_CREATE);
            } else {
                startService(intent);
            }
        } catch (Exception ex) {
            // Only errors thrown while binding or starting reach this fallback; an error inside
            // onServiceConnected is caught there and does not switch to the thread runner.
            ex.printStackTrace();
            Log.e("MainFeedActivity", "log service start fail, use thread instead");
            logRunner = new LogServiceRunner();
            logExecutor = Executors.newSingleThreadExecutor();
            logExecutor.submit(() -> runLogServiceFallback());
        }
    }

    private void runLogServiceFallback() {
        logRunner.start();
    }

    /**
     * Reports the launch time once the window is attached, and only when both the application
     * launch time and EMConstant.appStartTime are positive.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (MainApplication.get().getLaunchTime() > 0L && EMConstant.appStartTime > 0L) {
            long openDuration = System.currentTimeMillis() - EMConstant.appStartTime;
            MainApplication.get().reportLaunchTime();
        }
        TraceLog.d("feedtrace", "MainActivity, onAttachedToWindow");
    }

    /**
     * Any exception from startService, such as the IllegalStateException Android throws when an
     * app in the background starts a service, is printed and ignored.
     */
    private void startServiceSafely(Class<?> cls) {
        try {
            startService(new Intent(this, cls));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posted on tipHandler, so onDestroy's removeCallbacksAndMessages cancels it if it has not run
     * yet.
     */
    private void postPullDelayed(long delay) {
        tipHandler.postDelayed(pullServiceRunnable, delay);
    }

    /**
     * Order matters: storage and feed config come first, then the data store, the presenter bound
     * to it, and the column controller that needs both. The HMS connection runs in the background,
     * and the launch intent's nested goto intent is handled before any view exists.
     */
    private void initDataAndPresenter() {
        StorageHelper.init(AppInfo.getContext(), "uh");
        PrefUtils.saveFeedConfig(this, AppConfig2.getFeedConfig());
        dataStore = new FeedDataStore();
        presenter = new FeedPresenterImpl<>(this, dataStore);
        presenter.attachView(this);
        columnController = new FeedColumnController(this, dataStore, presenter);
        // The HMS connect, token and notify steps run off the main thread.
        BackgroundExecutor.get().execute(() -> connectHmsInBackground());
        handleGotoIntent(getIntent());
        // The application context is used for the AudioManager, so getCurrentVolume keeps working
        // without holding this activity's context.
        audioManager = (AudioManager) AppManger.getInstance().getApp().getSystemService(Context.AUDIO_SERVICE);
    }

    private void connectHmsInBackground() {
        connectHmsPush();
    }

    /**
     * Does nothing on devices that DeviceStateUtil does not report as Huawei. The connect, token
     * and notify-enable calls are started one after another, and each result code is only logged.
     */
    private void connectHmsPush() {
        MainApplication application = (MainApplication) getApplication();
        if (!DeviceStateUtil.isHuaweiDevice(this)) {
            return;
        }
        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                Log.i("hmspush", "HSM connect r = " + rst);
            }
        });
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rst) {
                Log.i("hmspush", "HSM getToken r = " + rst);
            }
        });
        HMSAgent.Push.enableReceiveNotifyMsg(true, new EnableReceiveNotifyMsgHandler() {
            @Override
            public void onResult(int rst) {
                Log.i("hmspush", "HSM enableReceiveNotifyMsg r = " + rst);
            }
        });
    }

    /**
     * Handles a nested intent stored under the "goto" extra. Any such intent sets fromExternal, so
     * the next pause and the next resume skip their feed work.
     */
    private void handleGotoIntent(Intent intent) {
        Intent gotoIntent = (Intent) intent.getParcelableExtra("goto");
        if (gotoIntent != null) {
            fromExternal = true;
            ComponentName cn = gotoIntent.getComponent();
            if (cn != null && CampaignActivity.class.getName().equals(cn.getClassName())) {
                EMConstant.LoginPageSource source = (EMConstant.LoginPageSource) gotoIntent.getSerializableExtra("from");
                String channel = null;
                // Push maps to channel "push", Splash to "flash", and any other source
                // leaves the channel null.
                if (EMConstant.LoginPageSource.push.equals(source)) {
                    channel = "push";
                } else if (EMConstant.LoginPageSource.Splash.equals(source)) {
                    channel = "flash";
                }
                // 进入 campaign 页面
                CampaignActivity.startCampaignWithFrom(gotoIntent.getStringExtra("url"), source, channel);
            } else {
                // The nested intent is started only when it resolves to an activity in this app's
                // own package; otherwise it is dropped.
                ComponentName target = gotoIntent.resolveActivity(getPackageManager());
                if (target != null && getPackageName().equals(target.getPackageName())) {
                    gotoIntent.setComponent(target);
                    // The four URI grant flags are cleared before forwarding, so the nested intent
                    // cannot pass read, write, persistable or prefix URI grants to the target.
                    gotoIntent.setFlags(gotoIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    startActivity(gotoIntent);
                }
            }
        }
    }

    /**
     * The recycler view is attached to the controller before anything else. initFeedComponents
     * runs last because it needs cardsLayout from initLottieViews and feedContainer from the top
     * of this method.
     */
    private void initViews() {
        feedContainer = (RelativeLayout) findViewById(2131298024);
        recyclerView = (FeedRecyclerView) findViewById(2131297809);
        columnController.attach(recyclerView);
        refreshLayout = (RelativeLayout) findViewById(2131297308);
        refreshIcon = (ImageView) findViewById(2131296346);
        TraceLog.d("feedtrace", "setUp 111");
        initLeftAdapter();
        TraceLog.d("feedtrace", "setUp 222");
        initDrawerLayout();
        TraceLog.d("feedtrace", "setUp 444");
        initLottieViews();
        TraceLog.d("feedtrace", "setUp 555");
        initStubs();
        TraceLog.d("feedtrace", "setUp 666");
        initBottomBar();
        TraceLog.d("feedtrace", "setUp 777");
        initFeedComponents();
    }

    /**
     * leftComponent is created under cardsLayout and rightTopComponent under feedContainer; both
     * are appended after leftDrawerComponent, which initDrawerLayout already added.
     */
    private void initFeedComponents() {
        leftComponent = new LeftComponent();
        leftComponent.onCreate(cardsLayout, this);
        rightTopComponent = new RightTopComponent();//右侧悬浮按钮组件
        rightTopComponent.onCreate(feedContainer, this);
        rightTopComponent.setArrowView((ImageView) findViewById(2131296828));
        // The anti-addiction component is kept apart from the components list, so lifecycle
        // notifications do not reach it.
        antiAddictionComponent = new AntiAddictionComponent(this);
        AppConfig2.load(MainApplication.get());
        components.add(leftComponent);
        components.add(rightTopComponent);
    }

    private void handleLaunchIntent() {
        parseIntentSource();
    }

    /**
     * Three kinds of launch. An h5 launch with a live room key opens the room 1000 ms later and
     * stops. An h5 launch with a video shows that one video at once and then asks the presenter
     * for a fresh feed. A category launch selects the category later on the main looper. Any other
     * launch loads the splash videos. An h5 launch with neither extra loads no videos here.
     */
    private void parseIntentSource() {// 根据进入方式来做不同事情
        final Intent intent = getIntent();
        launchFrom = intent.getStringExtra("from");
        if (launchFrom != null && launchFrom.equals("h5")) {
            String pushLiveRoomKey = intent.getStringExtra("push_live_room_key");
            String pushLiveShowKey = intent.getStringExtra("push_live_show_key");
            if (!TextUtils.isEmpty(pushLiveRoomKey)) {
                openLiveRoomDelayed(pushLiveRoomKey, pushLiveShowKey);
                return;
            }
            // onFeedLoaded puts the single video in front, and loadFeed(true) then fetches the
            // rest of the feed.
            VideoData video = (VideoData) intent.getParcelableExtra("video");
            if (video != null) {
                List<VideoData> videos = new ArrayList<>();
                videos.add(video);
                onFeedLoaded(videos);
                presenter.loadFeed(true);
                fromH5Video = true;
            }
        } else if (isCategoryPush()) {
            // Posted rather than run inline, so the category is selected after onCreate has
            // finished its own setup.
            tipHandler.post(new Runnable() {
                @Override
                public void run() {
                    int categoryId = intent.getIntExtra("category_id", 0);
                    columnController.selectCategory(categoryId);
                }
            });
        } else {
            loadLaunchVideos();
        }

        // Consumed here, so an h5 video launch never reaches the wechat launch check below.
        if (fromH5Video) {
            fromH5Video = false;
            return;
        }

        if ("wechat".equals(MainApplication.get().getLaunchSource()) && MainApplication.get().getWechatData() != null
                && tipHandler != null) {
            handleWechatLaunch();
        }
    }

    /**
     * The stub is inflated only while it still has a parent, which is true only before its first
     * inflate; later calls reuse the inflated Lottie view. A repeat count of -1 loops the
     * animation until hideLoadingAnimation cancels it.
     */
    private void showLoadingAnimation() {
        if (waitStub.getParent() != null) {
            waitStub.inflate();
        }
        waitAnimator = (LottieAnimationView) findViewById(2131297509);
        waitAnimator.setVisibility(View.VISIBLE);
        waitAnimator.setRepeatCount(-1);
        waitAnimator.playAnimation();
    }

    private void hideLoadingAnimation() {
        if (waitAnimator != null && waitAnimator.getVisibility() == View.VISIBLE) {
            waitAnimator.cancelAnimation();
            waitAnimator.setVisibility(View.GONE);
        }
    }

    /**
     * The spinner is shown on the UI thread first; the splash list is read on BackgroundExecutor.
     */
    private void loadLaunchVideos() {
        showLoadingAnimation();
        BackgroundExecutor.get().execute(() -> fetchSplashVideos());
    }

    /**
     * Joins the videos the splash screen prepared under SplashScreenActivity.videoLock. For
     * example, one splash video plus two cached ones gives three videos: all three are handed to
     * onFeedLoaded, and the one at index 1 is downloaded ahead. With nothing prepared, the
     * presenter loads the feed instead.
     */
    private void fetchSplashVideos() {
        SplashScreenActivity.videoLock.lock();
        List<VideoData> splashList = EMConstant.splashVideos;
        VideoData[] cacheData = SplashScreenActivity.cachedVideos;
        // When EMConstant.splashVideos already exists, the cached array is appended to that same
        // static list; a new list is made only when it is null.
        if (cacheData != null && cacheData.length > 0) {
            if (splashList == null) {
                splashList = new ArrayList<>();
            }
            Collections.addAll(splashList, cacheData);
        }
        try {
            SplashScreenActivity.videoLock.unlock();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Each video passes through DownloaderWrapper.fake403 before it is shown.
        if (splashList != null && splashList.size() > 0) {
            for (VideoData video : splashList) {
                DownloaderWrapper.fake403(video);
            }
            onFeedLoaded(splashList);
            if (splashList.size() >= 2) {
                startDownload(splashList.get(1));
            }
            // Posted after onFeedLoaded's own post, so the static list is cleared only after
            // onVideosLoaded has run on the main thread.
            runOnUiThread(() -> clearCachedVideos());
        } else {
            presenter.loadFeed(true);
        }
    }

    private static void clearCachedVideos() {
        if (EMConstant.splashVideos != null) {
            EMConstant.splashVideos.clear();
        }
    }

    /**
     * Opens the live hall 1000 ms later through tipHandler, so onDestroy drops it if the activity
     * goes away first.
     */
    private void openLiveRoomDelayed(final String roomKey, final String showKey) {
        tipHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LiveHallActivity.start(MainFeedActivity.this, roomKey, showKey);
            }
        }, 1000L);
    }

    /**
     * Each call makes a new DownloaderWrapper and overwrites the field, so only the latest
     * downloader can be stopped by stopDownload.
     */
    private void startDownload(VideoData data) {
        if (downloadStopped) {
            return;
        }
        downloader = new DownloaderWrapper(mContext, mUdid, data, null);
        downloader.startDownloading();
    }

    /**
     * Runs once: the flag is set even when no downloader exists, so later startDownload calls are
     * ignored too.
     */
    private void stopDownload() {
        if (downloadStopped) {
            return;
        }
        if (downloader != null) {
            downloader.stopDownloading();
        }
        downloadStopped = true;
    }

    private boolean isCategoryPush() {
        return launchFrom != null && "category".equals(launchFrom);
    }

    /**
     * Writing -100 makes every later "> 0" check on VIDEO_Left_TIP_UP_4_INDEX fail, so the right
     * guide chain is scheduled at most once per install; the field stops repeat writes in this
     * instance.
     */
    public void markLeftTipShown() {
        if (leftTipShown) {
            return;
        }
        sharedPreferences.edit().putInt("VIDEO_Left_TIP_UP_4_INDEX", -100).apply();
        leftTipShown = true;
    }

    /**
     * The version check and popup chain start at most once per activity, whether called from
     * showFirstGuide or from the right guide's dismiss listener.
     */
    private void showPopupOnce() {
        if (startupPopupShown) {
            return;
        }
        checkPopupFrequency();
        startupPopupShown = true;
    }

    /**
     * The stored time is divided into whole days, so 2.9 days gives 2 and skips the check while
     * exactly 3 days gives 3 and asks the presenter. A skipped check counts as done for the popup
     * gate.
     */
    private void checkPopupFrequency() {
        // 距离上次检查更新不足三天时不再检查
        if ((System.currentTimeMillis() - Long.valueOf(PrefUtils.getLastCheckTime(this))) / 86400000L < 3L) {
            setPopupReady(true);
            return;
        }
        presenter.checkLatestVersion();
    }

    /**
     * Stores the version gate and retries the popup; tryShowPopup proceeds only once all three
     * gates are true.
     */
    private void setPopupReady(boolean isReady) {
        versionChecked = isReady;
        tryShowPopup();
    }

    /**
     * False unless the user allowed downloads over mobile data; playHandler message 2 reads it.
     */
    private boolean isAllow4gDownload() {
        return sharedPreferences.getBoolean("allow_4g_download", false);
    }

    /**
     * Reports whether the lock screen restricts input; a missing service or any exception counts
     * as unlocked.
     */
    private boolean isKeyguardLocked() {
        try {
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (km != null) {
                return km.inKeyguardRestrictedInputMode();
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * A missing service or any exception counts as screen off, which makes handleResumeRefresh
     * return early and leaves wasPaused set.
     */
    private boolean isScreenOn() {
        try {
            PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (power != null) {
                return power.isScreenOn();
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * The presenter may call this off the main thread, so the handling is posted to the UI thread.
     */
    @Override
    public void onFeedLoadFailed(int code) {
        runOnUiThread(() -> handleLoadResult(code));
    }

    /**
     * Code -2 shows a toast and marks the store as failed. Whatever the code, an empty store shows
     * the empty view and stops both loading animations.
     */
    private void handleLoadResult(int code) {
        if (code == -2) {
            showToast(getString(2131755194));
            dataStore.setLoadError(true);
        }
        if (dataStore.getColumnCount() < 1) {
            showEmptyFeed();
            hideLoadingOverlay();
            hideLoadingAnimation();
        }
    }

    /**
     * A launch from a chat push skips the startup popup entirely and counts that gate as done;
     * this check runs on every onStart.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (getIntent().getBooleanExtra("from_chat_push", false)) {
            startupPopupDone = true;
            return;
        }
        //开屏请求
        checkFromChatPush();
    }

    private void checkFromChatPush() {
        loadStartupData();
    }

    /**
     * With the startup popup switch not equal to 1 the gate is done at once. Otherwise the popup
     * loads on the io scheduler and is handled on the main thread.
     */
    private void loadStartupData() {
        if (AppConfig2.getStartPopupSwitch() != 1) {
            startupPopupDone = true;
            return;
        }
        // Only null results and errors mark the startup popup gate as done here; when a popup is
        // shown, this observer leaves startupPopupDone unchanged.
        StartupPopupRepo.getInstance().load().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onNext(Object object) {
                        onStartupData((StartupPopup) object);
                    }

                    private void onStartupData(StartupPopup popup) {
                        if (popup == null) {
                            startupPopupDone = true;
                            tryShowPopup();
                            return;
                        }
                        popup.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        startupPopupDone = true;
                        tryShowPopup();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Starts DeamonService and tells the components on every resume. A pending background-play
     * resume is consumed here and skips the replay, the unmute and the delayed detection.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startServiceSafely(DeamonService.class);
        notifyResume();
        TraceLog.d("feedtrace", "MainActivity onResume 111");
        foreground = true;
        if (bgPlay) {
            bgPlay = false;
            return;
        }
        handleResumeRefresh(false);
        // The video sound returns only when no chocliz audio is playing and nothing is being
        // recorded or uploaded, so the two sounds do not overlap.
        if (isNotPlayingAudio() && !isRecordingOrUploading()) {
            setVideoUnMute();
        }
        TraceLog.d("feedtrace", "MainActivity onResume 222");
        // Posted on each resume; runYiDetection's own time window limits how often it really runs.
        tipHandler.postDelayed(() -> resumeDelayedRefresh(), 10000L);
    }

    private void resumeDelayedRefresh() {
        runYiDetection(0);
    }

    /**
     * A missing chocliz fragment counts as not playing.
     */
    private boolean isNotPlayingAudio() {
        return choclizFragment == null || !choclizFragment.isPlayingAudio();
    }

    private boolean isRecordingOrUploading() {
        return recordFragment != null && (recordFragment.isRecording() || recordFragment.isUploading());
    }

    /**
     * Clears the global FeedPauseState and, after a real pause with the drawer closed, replays the
     * current column. A resume within 1000 ms of the pause replays with isDown false; a longer gap
     * uses true. For example, a pause at t and a resume at t plus 400 ms gives false, and t plus
     * 5000 ms gives true.
     */
    private void handleResumeRefresh(boolean force) {
        FeedPauseState.paused = false;
        // Returning here leaves wasPaused set, so playHandler keeps dropping messages until a
        // later resume gets past this check.
        if (!isScreenOn() || fromExternal) {
            return;
        }
        // With no batches loaded at all, the feed is requested again instead of replayed.
        if (!dataStore.getBatches().isEmpty()) {
            if (!drawerLayout.isDrawerOpen(drawerContent) && wasPaused) {
                // lastPauseTime is written by handlePauseState, so this measures how long the feed
                // was paused.
                if (System.currentTimeMillis() - lastPauseTime < 1000L) {
                    handleFeedRefresh(false, true);
                } else {
                    handleFeedRefresh(true, true);
                }
                VideoData video = getCurrentVideoData();
                if (video != null) {
                    video.setIsPush(false);
                }
            }
        } else {// 空feed流刷新
            // An empty feed always asks the presenter for a fresh load, even when the drawer is
            // open.
            presenter.loadFeed(true);
        }
        wasPaused = false;
        // While in the foreground, sharingAudio always ends up false after a resume.
        if (foreground) {
            if (sharingAudio) {
                sharingAudio = false;
            } else {
                sharingAudio = false;
            }
        }
    }

    /**
     * Only asks the presenter for user info; the result arrives in onUserInfoLoaded or
     * onUserInfoFailed.
     */
    private void loadFeedData() {
        presenter.loadUserInfo();
    }

    /**
     * Logged in, the avatar and nickname come from UserInfoProvider and the logged-in layout is
     * shown; logged out, only the layout switches.
     */
    private void updateLeftDrawerContent(boolean isLogin) {
        if (isLogin) {
            ImageLoadUtil.load(this, UserInfoProvider.getIcon(this), 2131231168, userHead);
            // The corner badge shows for original authors; an anchor account also shows it and
            // changes its image.
            userHeadCorner.setVisibility(UserInfoProvider.getIsOriginal(this) == 1 ? View.VISIBLE : View.GONE);
            if (UserInfoProvider.getIsAnchor(this) == 1) {
                userHeadCorner.setVisibility(View.VISIBLE);
                userHeadCorner.setImageResource(2131230859);
            }
            noLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            String nickName = UserInfoProvider.getNickName(this);
            // An empty nickname leaves the text view with whatever it showed before.
            if (!TextUtils.isEmpty(nickName)) {
                nickNameText.setText(nickName);
            }
        } else {
            noLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tells the components and leaves the foreground on every pause. During background play the
     * feed keeps playing, and bgPlay stays set until onResume clears it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        notifyPause();
        foreground = false;
        // Unlike onResume, the flag is not cleared here.
        if (bgPlay) {
            return;
        }
        handlePauseState(false);
    }

    /**
     * Records the pause time and sets both pause flags, then pauses the current column holder. The
     * first pause after an external goto intent only clears fromExternal and keeps playing.
     */
    private void handlePauseState(boolean isCallback) {
        lastPauseTime = System.currentTimeMillis();
        FeedPauseState.paused = true;
        wasPaused = true;
        // Paired with handleResumeRefresh, which also returns early while fromExternal is true.
        if (fromExternal) {
            fromExternal = false;
            return;
        }
        // With no columns there is no holder to pause.
        if (dataStore.getColumnCount() == 0) {
            return;
        }
        FeedColumnCategoryViewHolder holder = columnController.getCurrentHolder();
        if (holder != null) {
            holder.pause();
        }
        // While a share dialog for the current audio is open, pauseCurrentAudio is not called.
        if (!sharingAudio) {
            pauseCurrentAudio(isCallback);
        }
    }

    @Override
    public void removeCurrentAudio() {
        choclizFragment.deleteCurrentPlayingChocliz();
    }

    /**
     * An AudioPauseEvent from other screens calls pauseCurrentAudio and ends any pending share
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void audioPauseEvent(AudioPauseEvent event) {
        pauseCurrentAudio(true);
        sharingAudio = false;
    }

    /**
     * Mirrors parseIntentSource for a running activity, but an h5 video is inserted into the
     * existing columns instead of replacing the data, and a category is selected right away.
     * getIntent() still returns the launch intent, since setIntent is not called, so onStart's
     * chat push check keeps reading the original intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // A nested goto intent is forwarded even when the new intent has no "from" extra.
        handleGotoIntent(intent);
        String from = intent.getStringExtra("from");
        if (from == null) {
            return;
        }
        if (from.equals("h5")) {
            // The current holder is reset before the h5 content arrives.
            FeedColumnCategoryViewHolder holder = columnController.getCurrentHolder();
            if (holder != null) {
                holder.reset();
            }
            String pushLiveRoomKey = intent.getStringExtra("push_live_room_key");
            String pushLiveShowKey = intent.getStringExtra("push_live_show_key");
            if (!TextUtils.isEmpty(pushLiveRoomKey)) {
                openLiveRoomDelayed(pushLiveRoomKey, pushLiveShowKey);
                return;
            }
            VideoData video = (VideoData) intent.getParcelableExtra("video");
            if (video != null) {
                List<VideoData> videos = new ArrayList<>();
                videos.add(video);
                // Passing false to insertVideos adds the pushed video to the existing feed instead
                // of replacing the columns.
                columnController.insertVideos(videos, false);
                fromH5Video = true;
            }
            // A guide dialog still showing would cover the pushed video, so it is dismissed.
            if (columnController != null && columnController.guideDialog != null
                    && columnController.guideDialog.isShowing()) {
                columnController.guideDialog.dismiss();
            }
        } else if ("category".equals(from)) {
            Log.i("category_push_4", String.valueOf(3));
            int categoryId = intent.getIntExtra("category_id", 0);
            Log.i("category_push_5", String.valueOf(categoryId));
            // Here views and data already exist, so the category is selected directly instead of
            // being posted.
            columnController.selectCategory(categoryId);
        }
        // As in parseIntentSource, an h5 video intent does not go on to the wechat check.
        if (fromH5Video) {
            fromH5Video = false;
            return;
        }
        if ("wechat".equals(MainApplication.get().getLaunchSource()) && MainApplication.get().getWechatData() != null
                && tipHandler != null) {
            handleWechatLaunch();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Back goes through three levels: an open drawer closes first, then page 0 of the current
     * holder's pager passes back to the header view, and otherwise two presses within
     * backPressInterval leave the app. The key is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(drawerContent)) {
                drawerLayout.closeDrawers();
            } else if (isFirstColumnSelected()) {
                // getCurrentHolder() returned a pager here, since isFirstColumnSelected only
                // returns true when that call chain succeeded.
                FeedHeaderView headerView = columnController.getCurrentHolder().getHeaderView();
                if (headerView != null) {
                    headerView.onBackPressed();
                }
            } else if (System.currentTimeMillis() - lastBackPressTime > backPressInterval) {
                // For example, a first press at time t shows this toast, a second press at t plus
                // 1500 ms exits, and a press at t plus 2500 ms only shows the toast again.
                ToastUtil.show(getApplicationContext(), getString(2131755193));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // Before calling super.onBackPressed, the exit is recorded, the app is marked as
                // exiting, and the temporary file at EMConstant.tempFilePath is deleted if it
                // exists.
                AppExitHelper.getInstance().recordExit(EMConstant.AppExitSource.BackTwice, System.currentTimeMillis());
                AppExitHelper.getInstance().setExiting(true);
                File file = new File(EMConstant.tempFilePath);
                if (file.exists()) {
                    file.delete();
                }
                super.onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any exception, such as a null holder or pager, counts as not on page 0, so back falls
     * through to the exit logic.
     */
    private boolean isFirstColumnSelected() {
        try {
            return columnController.getCurrentHolder().getViewPager().getCurrentItem() == 0;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Detection runs again on stop; the 300000 ms window in runYiDetection still applies.
     */
    @Override
    protected void onStop() {
        super.onStop();
        resetPendingStop();
        runYiDetection(0);
    }

    /**
     * Releases in a fixed order: pending tipHandler work is removed early, so no delayed runnable
     * runs against the objects released below. FeedDestroyEvent is posted before this activity
     * unregisters from EventBus, and super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        SystemDetector.unRegisterScanWifiNetworks();
        shareAb = "";
        stopDownload();
        if (AppConfig2.getJsBridgeSwitch() == 1) {
            JsBridgeManager.getInstance().release();
        }
        // Clearing with a null token removes every runnable and message on tipHandler, including
        // the pull service start and guide messages.
        tipHandler.removeCallbacksAndMessages(null);
        try {
            Analysis.get().unregisterAct(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Error listeners are cleared before the shared proxy is shut down, and the application is
        // then told to build a new one; a failed shutdown is ignored.
        HttpProxyCacheServer proxy = MainApplication.getProxy();
        if (proxy != null) {
            List sources = proxy.getErrorListeners();
            if (sources != null && !sources.isEmpty()) {
                sources.clear();
            }
            try {
                proxy.shutdown();
            } catch (Exception ex) {
            }
            MainApplication application = MainApplication.get();
            if (application != null) {
                application.resetProxy();
            }
        }
        LiveUtils.release(this);
        try {
            if (rightGuidePopup != null && rightGuidePopup.isShowing() && !isFinishing()) {
                rightGuidePopup.dismiss();
            }
            if (upGuidePopup != null && upGuidePopup.isShowing() && !isFinishing()) {
                upGuidePopup.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // playHandler is taken out of the shared registry, and the registry is cleared.
        HandlerRegistry handlerRegistry = HandlerRegistry.getInstance();
        if (playHandler != null && handlerRegistry != null) {
            handlerRegistry.unregister(playHandler);
            handlerRegistry.clear();
        }
        if (recyclerView != null) {
            recyclerView.release();
        }
        FeedColumnCategoryViewHolder holder = columnController.getCurrentHolder();
        if (holder != null) {
            holder.release();
        }
        // Other subscribers hear about the destroy before this activity stops listening.
        EventBus.getDefault().post(new FeedDestroyEvent());
        EventBus.getDefault().unregister(this);
        dataStore.clear();
        CategoryCache.getInstance().clear();
        SessionManager.getInstance().release();
        PullServiceManager.get(getApplicationContext()).stop();
        stopService(new Intent(this, LogService.class));
        BackgroundExecutor.get().execute(() -> releaseAudioCache());
        AudioSessionHelper.getInstance().release();
        RecordManager.getInstance().listener = null;
        // The chocliz fragment is reset, the shared ChoclizRepo cleared and the fragment removed
        // synchronously before the dispatcher is released.
        if (choclizFragment != null) {
            choclizFragment.reset(false);
            ChoclizRepo.get().clear();
            getSupportFragmentManager().beginTransaction().remove(choclizFragment).commitNowAllowingStateLoss();
        }
        ChoclizMachineDispatcher.getDispatcher().release();
        if (touchDelegate != null) {
            touchDelegate.onClear();
        }
        // Matches startLogService: from Android 8.0 the service was bound, so it is unbound;
        // before that it was started, so it is stopped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (logServiceConnection != null) {
                unbindService(logServiceConnection);
            }
        } else {
            stopService(new Intent(this, LogService.class));
        }
        try {
            if (logRunner != null) {
                logRunner.stop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        logRunner = null;
        try {
            if (logExecutor != null) {
                logExecutor.shutdown();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        logExecutor = null;
        // Components get onDestroy after the fragments and log service have been released.
        notifyDestroy();
        ViewCache.clear();
        ContentViewCache.clear();
        if (loginWrapper != null) {
            loginWrapper.release();
        }
        LoginManager.getInstance().release();
        MessageManager.getInstance().setListener(null);
        // Kept last so the base class tears down after all of this activity's own resources.
        super.onDestroy();
    }

    /**
     * Run on BackgroundExecutor from onDestroy, so releasing the audio cache does not block the
     * main thread.
     */
    private static void releaseAudioCache() {
        AudioCacheManager.getInstance().release();
    }

    /**
     * Called from BackgroundExecutor and the presenter, so the binding is posted to the UI thread.
     */
    @Override
    public void onFeedLoaded(List<VideoData> videos) {
        runOnUiThread(() -> onVideosLoaded(videos));
    }

    /**
     * Replaces the controller's data with the list, then shows or hides the empty view by column
     * count and clears the load error flag.
     */
    private void onVideosLoaded(List videos) {
        hideLoadingOverlay();
        columnController.setData(videos);
        if (dataStore.getColumnCount() > 0) {
            hideEmptyFeed();
        } else {
            showEmptyFeed();
        }
        // A successful load clears any error left by handleLoadResult.
        dataStore.setLoadError(false);
    }

    /**
     * Unlike onFeedLoaded, this calls the controller on the calling thread with no post.
     */
    @Override
    public void onFeedAppended(List<VideoData> videos) {
        columnController.appendData(videos);
    }

    public void showToast(String message) {
        ToastUtil.show(this, message);
    }

    /**
     * Marks whether the comment came from this device by comparing its udid, shows the configured
     * toast, and adds one to the comment count of the matching video.
     */
    public void onCommentPosted(CommentData commentData) {
        if (commentData == null) {
            return;
        }
        // mUdid is the receiver of equals, so a null udid on the comment just counts as another
        // device.
        if (mUdid.equals(commentData.getUdid())) {
            commentData.setThisDevice(true);
        } else {
            commentData.setThisDevice(false);
        }
        ToastUtil.show(this, AppConfig2.getCommentToast());
        VideoData video = getCurrentVideoData();
        // A comment on the current video also updates the visible count.
        if (video != null && video.getCid() == commentData.getCid()) {
            video.setCommentNum(video.getCommentNum() + 1);
            setCommentCount(video.getCommentNum());
        } else {
            // For any other video, only the stored count in the batches is raised.
            bumpCommentCount(commentData);
        }
    }

    /**
     * Offers the update dialog only when the server's suggested version is newer than the
     * installed one. The popup gate is marked done when the dialog closes, or at once when no
     * update is offered.
     */
    @Override
    public void onCheckLatest(CheckLatestRsp data) {
        if (data != null
                && !NumberFormatter.isLatestVersion(mContext, data.getSuggestVersion(), AppData.getInstance(mContext).getvApp())) {
            UpdateDialog dialog = new UpdateDialog(this, data);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    EventTracker.get().send(new UpdateEvent(EMConstant.UpdateEventSource.Cancel));
                }
            });
            // Dismissal covers both update and cancel, so the popup chain goes on either way.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    setPopupReady(true);
                }
            });
            // While finishing, the dialog is not shown, so its dismiss listener never marks the
            // version check done.
            if (!isFinishing()) {
                dialog.show();
            }
            // The check time is stored only when an update was offered, so a result with no update
            // leaves the three-day window unchanged.
            PrefUtils.saveLastCheckTime(this, String.valueOf(System.currentTimeMillis()));
        } else {
            setPopupReady(true);
        }
    }

    /**
     * For a logged-out user, the icon and original flag from the response are stored and shown in
     * the drawer; a logged-in user's avatar comes from updateLeftDrawerContent instead. City,
     * province and the anti-addiction state are always applied, and the user info gate is then
     * marked ready.
     */
    @Override
    public void onUserInfoLoaded(UserInfo info) {
        if (!UserInfoProvider.isLogin(this)) {
            UserInfoProvider.setIcon(this, info.getIcon());
            UserInfoProvider.setIsOriginal(this, info.getIs_original());
            ImageLoadUtil.load(this, info.getIcon(), 2131231168, userHead);
            userHeadCorner.setVisibility(info.getIs_original() == 1 ? View.VISIBLE : View.GONE);
            if (UserInfoProvider.getIsAnchor(this) == 1) {
                userHeadCorner.setVisibility(View.VISIBLE);
                userHeadCorner.setImageResource(2131230859);
            }
            headFrame.setBackgroundResource(2131231527);
        }
        // Stored for both logged-in and logged-out users.
        UserInfoProvider.setCity(this, info.getCity());
        UserInfoProvider.setProvince(this, info.getProvince());
        antiAddictionComponent.setAntiAddiction(info.getAnti_addiction());
        leftDrawerComponent.setAntiAddiction(info.getAnti_addiction());
        updateLiveEntryIcon(info.getAnti_addiction());
        // The user info gate opens here on success and in onUserInfoFailed on failure.
        setTeenageReady(true);
    }

    /**
     * The icon shows only when the live switch is 1 and anti-addiction is 0; for example switch 1
     * with anti-addiction 1 hides it.
     */
    private void updateLiveEntryIcon(int antiAddiction) {
        liveEntryIcon.setVisibility(AppConfig2.getLiveEntrySwitch() == 1 && antiAddiction == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A failed load still opens the gate, so the popup chain is not blocked by a failed user info
     * request.
     */
    @Override
    public void onUserInfoFailed() {
        setTeenageReady(true);
    }

    /**
     * Each gate setter calls tryShowPopup, so whichever of the three finishes last sends the
     * request.
     */
    private void setTeenageReady(boolean isReady) {
        userInfoReady = isReady;
        tryShowPopup();
    }

    /**
     * The popup request goes out only when all three gates are true and checkAntiAddiction()
     * returns false.
     */
    private void tryShowPopup() {
        TraceLog.d("feedtrace", "teenageStart");
        // The gates are versionChecked from the update check, userInfoReady from the user info
        // load, and startupPopupDone from onStart.
        if (userInfoReady && versionChecked && startupPopupDone) {
            if (!antiAddictionComponent.checkAntiAddiction()) {
                startPopupRequest();
            }
        }
        TraceLog.d("feedtrace", "teenageEnd");
    }

    /**
     * Public so other code can ask for the popup directly; popupRequested still limits it to one
     * request per activity.
     */
    @Override
    public void startPopupRequest() {
        if (!popupRequested) {
            popupRequested = true;
            requestStartupPopup();
        }
    }

    private void requestStartupPopup() {
        presenter.requestPopupForm();
    }

    /**
     * The form opens as a dialog using the url from the response, and only while the activity is
     * in the foreground; openCampaignOrDialog also skips it while the bar page is showing.
     */
    @Override
    public void onPopupForm(PopupFormRsp data) {
        if (foreground) {
            openCampaignOrDialog(true, true, data.getForms_url(), null);
        }
    }

    public void reloadFeed() {
        columnController.reload();
    }

    /**
     * Turning scrolling off also locks the drawer closed; turning it on does not unlock the
     * drawer, which hideBarPage does.
     */
    public void setFeedScrollEnabled(boolean isEnable) {
        columnController.setScrollEnabled(isEnable);
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer from opening by a swipe while the feed cannot
        // scroll.
        if (!isEnable) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Returning to state 0 restores full opacity and resets the offset, so the next drag starts
     * fading from a full screen again.
     */
    public void onScrollStateChanged(int state) {
        scrollState = state;
        if (state == 0) {
            scrollOffset = screenHeight;
            applyFeedAlpha(1.0F);
        }
    }

    /**
     * Every pixel of movement counts twice, and 0.2 is subtracted from the ratio. For example,
     * with screenHeight 2000, state 1 and moveY 300, the offset drops from 2000 to 1400 and alpha
     * becomes 0.7 minus 0.2, which is 0.5; any offset of 400 or less gives 0.
     */
    public void onVerticalScroll(int moveY) {
        if (scrollState == 1) {
            // The sign of moveY is dropped, so the direction comes only from scrollState.
            scrollOffset -= (float) Math.abs(moveY * 2);
            float alpha = scrollOffset / screenHeight - 0.2F;
            applyFeedAlpha(alpha < 0.0F ? 0.0F : alpha);
        } else if (scrollState == 2) {
            // In state 2 the offset grows back toward and past screenHeight, raising the alpha
            // again.
            scrollOffset += (float) Math.abs(moveY * 2);
            float alpha = scrollOffset / screenHeight - 0.2F;
            applyFeedAlpha(alpha < 0.0F ? 0.0F : alpha);
        }
    }

    /**
     * Components are told first, then the overlay views take the same alpha; the refresh layout is
     * faded only while it is visible.
     */
    private void applyFeedAlpha(float alpha) {
        notifyScrollAlpha(alpha);
        cardsLayout.setAlpha(alpha);
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.setAlpha(alpha);
        }
        leftUserCenter.setAlpha(alpha);
        floatLayout.setAlpha(alpha);
    }

    public void onHorizontalScroll(float alpha) {
        notifyHorizontalScroll(alpha);
    }

    /**
     * Undoes showBarPage. The chocliz containers stay hidden for a video whose getObject() is
     * non-null, the refresh layout and audio session bar come back only if showBarPage hid them,
     * the follow state is refreshed, ad videos hide the float layout again, the drawer is unlocked
     * and the chocliz audio resumes.
     */
    public void hideBarPage() {
        barPageShowing = false;
        notifyBarPageHide();
        // Nothing is shown for the containers when there is no current video.
        if (getCurrentVideoData() != null) {
            if (getCurrentVideoData().getObject() != null) {
                findViewById(2131297468).setVisibility(View.INVISIBLE);
                findViewById(2131296396).setVisibility(View.INVISIBLE);
            } else {
                findViewById(2131297468).setVisibility(View.VISIBLE);
                findViewById(2131296396).setVisibility(View.VISIBLE);
            }
        }
        cardsLayout.setVisibility(View.VISIBLE);
        // Only restores the refresh layout when it was visible before it was hidden.
        if (refreshHiddenFlag == 1) {
            refreshLayout.setVisibility(View.VISIBLE);
            refreshHiddenFlag = 0;
        }
        leftUserCenter.setVisibility(View.VISIBLE);
        liveLayout.setVisibility(View.VISIBLE);
        // The audio session bar comes back only if it was showing when the bar page opened.
        if (noticeBarWasShowing) {
            AudioSessionHelper.getInstance().show();
            noticeBarWasShowing = false;
        }
        VideoData video = getCurrentVideoData();
        if (video != null) {
            // Follow state is refreshed from the cached category, so a follow changed on the bar
            // page shows on return.
            CategoryData category = CategoryCache.getInstance().get(video.getCategoryId());
            if (category != null) {
                updateFollowState(category, false);
            }
            if (AdStrategyChecker.isAd(video)) {
                floatLayout.setVisibility(View.GONE);
            }
        }
        // Reverses the lock that setFeedScrollEnabled(false) may have set.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        resumeChocliz();
    }

    /**
     * Uses EventBus's default thread mode, so it runs on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(ChoclizResumeEvent choclizResumeEvent) {
        resumeChocliz();
    }

    private void resumeChocliz() {
        //继续播放 最近的一条 声音
        choclizFragment.resumeCurrentPauseChocliz();
        //设置底部contain 显示
        choclizFragment.showChoclizConstain();
    }

    /**
     * Hides the overlays while the bar page is open: the audio session bar's state is recorded
     * before it is hidden, the refresh layout is flagged only if it was visible, the current
     * holder's bottom view, secret chat and chocliz container are hidden, and pauseCurrentAudio is
     * called.
     */
    public void showBarPage() {
        notifyBarPageShow();
        // Read before hide(), otherwise hideBarPage could never tell it had been showing.
        noticeBarWasShowing = AudioSessionHelper.getInstance().isShowing();
        barPageShowing = true;
        AudioSessionHelper.getInstance().hide();
        leftUserCenter.setVisibility(View.INVISIBLE);
        cardsLayout.setVisibility(View.INVISIBLE);
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.setVisibility(View.INVISIBLE);
            // Marks that hideBarPage must restore the refresh layout.
            refreshHiddenFlag = 1;
        }
        liveLayout.setVisibility(View.GONE);
        findViewById(2131296396).setVisibility(View.INVISIBLE);
        floatLayout.setVisibility(View.INVISIBLE);
        if (columnController.getCurrentHolder() != null && columnController.getCurrentHolder().bottomView != null) {
            columnController.getCurrentHolder().bottomView.setVisibility(View.INVISIBLE);
        }
        // Secret chat is marked not visible as well, so the next audioPlay callback animates it in
        // again.
        recordFragment.hideSecretChat();
        choclizFragment.hideChoclizConstain();
        MainApplication.get().setSecretChatVisible(false);
        pauseCurrentAudio(true);
    }

    /**
     * hideBarPage does not restore the holder's bottom view, so this is the separate way to show
     * it again.
     */
    public void showHolderBottomView() {
        if (columnController.getCurrentHolder() != null && columnController.getCurrentHolder().bottomView != null) {
            columnController.getCurrentHolder().bottomView.setVisibility(View.VISIBLE);
        }
    }

    private void refreshColumnOnDrawer() {
        columnController.onDrawerOpened();
    }

    /**
     * Replays the current column as a non-user action with isDown false; playHandler uses it.
     */
    private void refreshFeed() {
        columnController.play(false, false);
    }

    /**
     * Thin wrapper so the drawer listener and resume code can choose the replay mode.
     */
    private void handleFeedRefresh(boolean isDown, boolean isUserAction) {
        columnController.play(isDown, isUserAction);
    }

    /**
     * Looks up the video at the controller's current column index; the callers here check the
     * result for null.
     */
    @Override
    public VideoData getCurrentVideoData() {
        return dataStore.getVideo(columnController.getCurrentColumnIndex());
    }

    /**
     * Reuses a drawer view from ViewCache when one is ready and inflates the drawer layout
     * otherwise. LoginWrapper is set up on that view before its widgets are looked up, and the
     * view finally goes into drawerContent with width WRAP_CONTENT (-2) and height MATCH_PARENT
     * (-1).
     */
    private void initDrawerLayout() {
        drawerContent = (LinearLayout) findViewById(2131297288);
        drawerContent.setFitsSystemWindows(true);
        drawerLayout = (DrawerLayout) findViewById(2131296768);
        drawerLayout.addDrawerListener(drawerListener);
        TraceLog.d("initDrawerLayout 111");
        // onDestroy clears ViewCache, so a new activity may have to inflate the drawer again.
        View leftView = ViewCache.take();
        if (leftView == null) {
            leftView = getLayoutInflater().inflate(2131428000, null);
        }
        //初始化登录模块
        initLoginWrapper(leftView);
        TraceLog.d("initDrawerLayout 222");
        userHead = (ImageView) leftView.findViewById(2131298820);
        userHeadCorner = (ImageView) leftView.findViewById(2131298845);
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserHeadClick(v.getId());
            }
        });
        // Added to components before initFeedComponents runs, so it is first in notification
        // order.
        leftDrawerComponent = new LeftDrawerComponent();
        leftDrawerComponent.onCreate(leftView, this);
        components.add(leftDrawerComponent);
        noticeItem = leftView.findViewById(2131297363);
        noticeItem.setOnClickListener(sideBarClickListener);
        incomeItem = leftView.findViewById(2131297362);
        incomeItem.setOnClickListener(sideBarClickListener);
        hotItem = leftView.findViewById(2131297302);
        hotItem.setOnClickListener(sideBarClickListener);
        momentItem = (RelativeLayout) leftView.findViewById(2131297361);
        momentItem.setOnClickListener(sideBarClickListener);
        collectionItem = (RelativeLayout) leftView.findViewById(2131297299);
        collectionItem.setOnClickListener(sideBarClickListener);
        teenageItem = (RelativeLayout) leftView.findViewById(2131297298);
        teenageItem.setOnClickListener(sideBarClickListener);
        activityItem = (RelativeLayout) leftView.findViewById(2131297297);
        activityItem.setOnClickListener(sideBarClickListener);
        coinNumText = (TextView) leftView.findViewById(2131297368);
        walletItem = (RelativeLayout) leftView.findViewById(2131297364);
        walletItem.setOnClickListener(sideBarClickListener);
        feedbackItem = (RelativeLayout) leftView.findViewById(2131297300);
        feedbackBadge = (TextView) leftView.findViewById(2131297366);
        feedbackItem.setOnClickListener(sideBarClickListener);
        settingItem = (RelativeLayout) leftView.findViewById(2131297301);
        settingItem.setOnClickListener(sideBarClickListener);
        midTitle = (TextView) leftView.findViewById(2131297352);
        headImage = (ImageView) leftView.findViewById(2131297350);
        loginTips = (TextView) leftView.findViewById(2131297351);
        headTips = (TextView) leftView.findViewById(2131297360);
        headFrame = (RelativeLayout) leftView.findViewById(2131297359);//头像
        focusCountLabel = (TextView) leftView.findViewById(2131297374);
        favoriteCountLabel = (TextView) leftView.findViewById(2131297376);
        coinCountLabel = (TextView) leftView.findViewById(2131297367);
        loginLogoutText = (TextView) leftView.findViewById(2131297351);
        midTitle.getPaint().setFakeBoldText(true);
        noLoginLayout = (RelativeLayout) leftView.findViewById(2131298001);//未登录视图
        loginLayout = (RelativeLayout) leftView.findViewById(2131298000);
        nickNameText = (TextView) leftView.findViewById(2131298682);
        joinDateText = (TextView) leftView.findViewById(2131298681);
        likeCountText = (TextView) leftView.findViewById(2131298687);
        focusCountText = (TextView) leftView.findViewById(2131298634);
        fansCountText = (TextView) leftView.findViewById(2131298637);
        newFansText = (TextView) leftView.findViewById(2131298636);
        focusMoreView = leftView.findViewById(2131297482);
        followersMoreView = leftView.findViewById(2131297430);
        focusMoreView.setOnClickListener(drawerUserClickListener);
        followersMoreView.setOnClickListener(drawerUserClickListener);
        headFrame = (RelativeLayout) leftView.findViewById(2131297359);
        leftView.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
        drawerContent.addView(leftView);
    }

    /**
     * Toggles the drawer. On open it logs the click, marks the activity red dot as seen if it is
     * showing, sets drawerOpenedByClick so the listener does not log a slide, and tells the
     * components.
     */
    @Override
    public void openLeftDrawerLayout() {
        if (drawerLayout.isDrawerOpen(drawerContent)) {
            drawerLayout.closeDrawer(drawerContent);
        } else {
            // Set before openDrawer so onDrawerOpened sees it.
            drawerOpenedByClick = true;
            EventTracker.get().send(new SideEnter(EMConstant.SideSource.click));
            if (newIcon != null && newIcon.getVisibility() == View.VISIBLE) {
                // Passing true stores the current activity id as seen for the "my" dot before
                // logging the extra click_activity event.
                updateRedDot(true);
                EventTracker.get().send(new SideEnter(EMConstant.SideSource.click_activity));
            }
            drawerLayout.openDrawer(drawerContent);
            notifyLeftDrawerOpen();
        }
    }

    @Override
    public boolean isFeedFinishing() {
        return isFinishing();
    }

    /**
     * True only when neither the drawer nor the bar page covers the feed.
     */
    @Override
    public boolean isMainFeedView() {
        return !drawerLayout.isDrawerOpen(drawerContent) && !barPageShowing;
    }

    /**
     * The flag is read by the next onPause and onResume.
     */
    @Override
    public void setBgPlay(boolean isPlay) {
        bgPlay = isPlay;
    }

    @Override
    public int getColumnCount() {
        return dataStore.getColumnCount();
    }

    /**
     * Closes the drawer first. A logged-out user goes to login with the Name source when the click
     * came from midTitle's id and the Head source otherwise; a logged-in user with a non-empty uid
     * opens their own profile.
     */
    private void onUserHeadClick(int id) {
        drawerLayout.closeDrawers();
        if (!UserInfoProvider.isLogin(this)) {
            loginFromSource(id == 2131297352 ? EMConstant.LoginPageSource.Name.toString()
                    : EMConstant.LoginPageSource.Head.toString());
        } else if (!TextUtils.isEmpty(UserInfoProvider.getUid(this))) {
            openUserProfile(Long.valueOf(UserInfoProvider.getUid(this)));
        }
    }

    /**
     * On success this reloads user info, clears the category cache, reloads the followed
     * categories and the current category and posts FavoriteCountEvent(0); unlike loginCallback it
     * does not close the drawer, mark follows stale or redraw the drawer header.
     */
    public void loginFromSource(String source) {
        LoginManager.getInstance().login(source).setCallback(new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                MainFeedActivity.this.loadFeedData();
                CategoryCache.getInstance().clear();
                MainFeedActivity.this.refreshUserFeed();
                MainFeedActivity.this.updateLightFeed();
                MainFeedActivity.this.postLoginEvent();
            }

            @Override
            public void onLogout() {
                MainFeedActivity.this.onLogoutUi();
            }
        });
    }

    private void openUserProfile(long uid) {
        UserProfileActivity.start(this, uid);
    }

    /**
     * Runs only for logged-in users and fills the drawer's focus, fans and like counts and join
     * date from the response. A failed request leaves the previous values.
     */
    private void loadAuthorInfo() {
        if (!UserInfoProvider.isLogin(this)) {
            return;
        }
        // The request carries the numeric uid and the device id.
        String body = new Gson()
                .toJson(new AuthorInfoReq(Long.valueOf(UserInfoProvider.getUid(this)), DeviceIdUtil.getDeviceId(this)));
        Call<BaseRsp> call = MainApplication.get().getHttp().getApi().getAuthorInfo(body);
        RspCall rspCall = new RspCall(AuthorInfoRsp.class) {
            @Override
            public void onReturn(Object rsp) {
                handleAuthorInfo((RealRsp<AuthorInfoRsp>) rsp);
            }

            private void handleAuthorInfo(RealRsp<AuthorInfoRsp> response) {
                if (response.data != null) {
                    focusCountText.setText("" + response.data.getFocus_count());
                    fansCountText.setText("" + response.data.getFollowers_count());
                    likeCountText.setText(NumberFormatter.formatCount(response.data.getUser_favorite_count()));
                    // The join date is formatted by DateUtil and followed by the "加入" suffix.
                    joinDateText.setText(String.format("%s加入",
                            DateUtil.getDateFormatYYMMDDHH(response.data.getAddTime())));
                    // New followers show as "+n", for example "+3"; zero hides the badge but keeps
                    // its space (INVISIBLE).
                    if (response.data.getNew_followers_count() > 0) {
                        newFansText.setVisibility(View.VISIBLE);
                        newFansText.setText("+" + response.data.getNew_followers_count());
                    } else {
                        newFansText.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Errors are ignored, so the counts keep their earlier values.
            @Override
            public void onError(Throwable t) {
            }
        };
        MainApplication.get().getHttp().enqueue(call, rspCall);
    }

    /**
     * The activity starts at once with FLAG_ACTIVITY_NEW_TASK, and the drawer is closed 300 ms
     * later on tipHandler rather than before the start.
     */
    private void startActivityDelayed(Class<?> cls) {
        tipHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawers();
            }
        }, 300L);
        // Only the class is set; no extras are passed.
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Each drawer row, chosen by view id, logs its event where it has one and then opens its
     * screen. Some rows close the drawer themselves, while others rely on the delayed close in
     * startActivityDelayed.
     */
    public void sideBarClic(View v) {
        switch (v.getId()) {
            case 2131297297://活动
                EventTracker.get().send(new SideActivity());
                drawerLayout.closeDrawers();
                openCampaign(false, "banner");
                // After the activity page opens, the "new" dot follows the feedback badge, so it
                // stays only while a feedback notice is still pending.
                newIcon.setVisibility(feedbackBadge.getVisibility());
                break;
            case 2131297298:
                TeenageEventLog.newInstance().setEventType("teen_teenage").send();
                drawerLayout.closeDrawers();
                AntiAddictionActivity.start(this, "teenage");
                break;
            case 2131297299:
                EventTracker.get().send(new SideFavorite());
                startActivityDelayed(CollectedPreviewActivity.class);
                break;
            case 2131297300:
                startActivityDelayed(FeedbackActivity.class);
                feedbackBadge.setVisibility(View.GONE);
                // With feedback read, the "new" dot follows the activity bubble instead.
                newIcon.setVisibility(leftDrawerComponent.mActivityBubbleTextView.getVisibility());
                break;
            case 2131297301:
                EventTracker.get().send(new SideSettings());
                startActivityDelayed(UserSettingActivity.class);
                break;
            case 2131297361:
                EventTracker.get().send(new SideMoment(EMConstant.SideSource.click));
                startActivityDelayed(UserVideosActivity.class);
                break;
            case 2131297362:
                EventTracker.get().send(new SideIncome(EMConstant.SideSource.click));
                // This row closes the drawer at once, and startActivityDelayed closes it again 300
                // ms later.
                drawerLayout.closeDrawers();
                startActivityDelayed(MyExpertActivity.class);
                break;
            case 2131297363:
                // 个人消息
                startActivityDelayed(UserMsgActivity.class);
                EventTracker.get().send(new SideNotice(EMConstant.SideSource.sidebar));
                break;
            case 2131297364:
                EventTracker.get().send(new SideWallet(EMConstant.SideSource.click));
                drawerLayout.closeDrawers();
                // The wallet row opens a fixed web page through CampaignActivity with the wallet
                // source.
                CampaignActivity.startCampaign("https://h5.example/wallet/", EMConstant.LoginPageSource.wallet);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the overlay views, inflates the Lottie stub and adds a full-window mask of black at
     * alpha 128 of 255, hidden until used. liveEntryIcon gets the shared click listener that opens
     * the live hall.
     */
    private void initLottieViews() {
        cardsLayout = (ViewGroup) findViewById(2131297337);
        // This first lookup can come back empty; inflateLottieStub looks the view up again after
        // inflating.
        favoriteAnimation = (LottieAnimationView) findViewById(2131298929);
        drawStub = (ViewStub) findViewById(2131298908);
        lottieStub = (ViewStub) findViewById(2131298930);
        // Must run only once: ViewStub.inflate throws when the stub has already been replaced.
        inflateLottieStub();
        maskParams = new LinearLayout.LayoutParams(-1, -1);
        maskView = new View(this);
        // addContentView puts the mask on top of the existing content, covering the full window.
        maskView.setBackgroundColor(Color.argb(128, 0, 0, 0));
        maskView.setVisibility(View.GONE);
        getWindow().addContentView(maskView, maskParams);
        newIcon = (ImageView) findViewById(2131297737);
        liveEntryIcon = (ImageView) findViewById(2131297126);
        // The listener matches the icon's id 2131297126 to open the live hall.
        liveEntryIcon.setOnClickListener(drawerUserClickListener);
        liveLayout = (RelativeLayout) findViewById(2131297964);
    }

    /**
     * After inflating, the Lottie view with that id exists, so favoriteAnimation is looked up
     * again.
     */
    private void inflateLottieStub() {
        lottieStub.inflate();
        favoriteAnimation = (LottieAnimationView) findViewById(2131298929);
    }

    /**
     * The presenter answers with onAuthorInfoLoaded, which opens that author's profile.
     */
    public void requestAuthorInfo(long authorId) {
        presenter.requestAuthorInfo(authorId);
    }

    /**
     * Opens the profile of the uid returned by the server, not the one requested.
     */
    @Override
    public void onAuthorInfoLoaded(AuthorInfoRsp data) {
        UserInfoProvider.getUid(this);
        UserProfileActivity.start(this, data.getUid());
    }

    /**
     * Raises the local share count by one, shows it without animation and reports the share to the
     * server; a null video is ignored.
     */
    private void increaseShareNum(VideoData videoData) {
        if (videoData != null) {
            long shareNum = videoData.getShareNum() + 1L;
            videoData.setShareNum(shareNum);
            leftComponent.setShareNum(shareNum, false);
            presenter.reportShare(videoData);
        }
    }

    /**
     * Uses the video current at the moment the share returns.
     */
    public void onShareSuccess() {
        increaseShareNum(getCurrentVideoData());
    }

    public void setCommentCount(int count) {
        leftComponent.setCommentNum(count);
    }

    private void showCommentTip() {
        leftComponent.showCommentPopupTip();
    }

    /**
     * Shows the full-screen swipe-up guide, at most once per guideInterval. The compact layout and
     * a one-shot slide-up animation are used when the compact flag is on, and the popup closes
     * when that animation ends or on a tap.
     */
    private void showUpGuide() {
        long now = System.currentTimeMillis();
        // For example, calls at t and t plus 2000 ms show only the first guide; a call at t plus
        // 2600 ms shows again.
        if (now - lastUpGuideTime <= guideInterval) {
            return;
        }
        // The time is recorded before the finishing check, so a dropped show still starts a new
        // window.
        lastUpGuideTime = now;
        refreshCompactGuide();
        if (isFinishing()) {
            return;
        }
        EventTracker.get().send(new SlideGuideShow(EMConstant.SlideGuideSource.Up));
        View popupView = LayoutInflater.from(this).inflate(2131427606, null);
        // The full layout is inflated first and replaced when the compact flag is on.
        if (isCompactGuide()) {
            popupView = LayoutInflater.from(this).inflate(2131427607, null);
        }
        upGuideAnimation = (LottieAnimationView) popupView.findViewById(2131298314);
        // Only the compact animation is set to play once; the full layout keeps its own looping
        // settings.
        if (isCompactGuide() && upGuideAnimation != null) {
            upGuideAnimation.setAnimation("ani_tips_slide_up.json");
            upGuideAnimation.loop(false);
        }
        if (upGuideAnimation != null) {
            upGuideAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    MainFeedActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (upGuidePopup.isShowing() && !isFinishing()) {
                                upGuidePopup.dismiss();
                            }
                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });
        }
        // The popup is full screen with a transparent background.
        upGuidePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        upGuidePopup.setBackgroundDrawable(new ColorDrawable(0));
        // With clipping disabled, the popup may extend past the screen bounds.
        upGuidePopup.setClippingEnabled(false);
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (upGuidePopup.isShowing()) {
                    upGuidePopup.dismiss();
                }
            }
        });
        // Any exception from showing the window, such as a window token that is already gone, is
        // printed and ignored.
        try {
            if (!isFinishing()) {
                upGuidePopup.showAtLocation(feedContainer, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like showUpGuide, but only when the current holder is on column 1. Its showing and
     * dismiss handling are in showRightGuidePopup, which continues the popup chain.
     */
    private void showRightGuide() {
        long now = System.currentTimeMillis();
        if (now - lastRightGuideTime <= guideInterval) {
            return;
        }
        // Recorded even when the holder is not on column 1 and nothing is shown.
        lastRightGuideTime = now;
        if (isFinishing()) {
            return;
        }
        // When the holder is on any other column nothing is shown; the caller has already written
        // -100, so this guide will not come back by that path.
        if (columnController != null && columnController.getCurrentHolder() != null
                && columnController.getCurrentHolder().getCurrentColumn() == 1) {
            EventTracker.get().send(new SlideGuideShow(EMConstant.SlideGuideSource.Right));
            View popupView = LayoutInflater.from(this).inflate(2131427604, null);
            if (isCompactGuide()) {
                popupView = LayoutInflater.from(this).inflate(2131427605, null);
            }
            rightGuideAnimation = (LottieAnimationView) popupView.findViewById(2131297356);
            if (isCompactGuide() && rightGuideAnimation != null) {
                rightGuideAnimation.setAnimation("ani_tips_slide_left.json");
                rightGuideAnimation.loop(false);
            }
            if (rightGuideAnimation != null) {
                rightGuideAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        MainFeedActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (rightGuidePopup != null && rightGuidePopup.isShowing()
                                        && MainFeedActivity.this != null && !MainFeedActivity.this.isFinishing()) {
                                    rightGuidePopup.dismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
            }
            rightGuidePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rightGuidePopup.setBackgroundDrawable(new ColorDrawable(0));
            rightGuidePopup.setClippingEnabled(false);
            popupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rightGuidePopup.isShowing()) {
                        rightGuidePopup.dismiss();
                    }
                }
            });
            // Shows the window and attaches the dismiss listener that goes on to the popup check.
            showRightGuidePopup();
        }
    }

    public void collectVideo(boolean collect) {
        leftComponent.collectVideo(collect);
    }

    /**
     * Request code 10103 results are handed to Tencent.onActivityResultData with a listener bound
     * to the video current at that moment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new TencentShareListener(this, getCurrentVideoData()));
        }
    }

    /**
     * Raises the count of the first video whose cid matches and stops there; no UI update, since
     * the caller uses this only for videos other than the current one.
     */
    private void bumpCommentCount(CommentData commentData) {
        for (FeedBatch batch : dataStore.getBatches()) {
            for (VideoData video : batch.getVideos()) {
                if (video.getCid() == commentData.getCid()) {
                    video.setCommentNum(video.getCommentNum() + 1);
                    return;
                }
            }
        }
    }

    /**
     * Asks the presenter for the current column's category; onCategoryLoaded then redraws its
     * follow state.
     */
    private void updateLightFeed() {
        loadCategory(columnController.getCurrentCategoryId());
    }

    /**
     * Resets the drawer and follow state after logout: user info and the current category reload,
     * caches and follows are cleared, the follow icon is unselected, messages are cleared and
     * FavoriteCountEvent(0) hides the feedback badge. If a favorite column exists it is removed 30
     * ms later.
     */
    private void onLogoutUi() {
        loadFeedData();
        CategoryCache.getInstance().clear();
        updateLightFeed();
        updateLeftDrawerContent(false);
        followedCategories.clear();
        if (columnController != null && columnController.getCurrentHolder() != null
                && columnController.getCurrentHolder().followIcon != null) {
            columnController.getCurrentHolder().followIcon.setSelected(false);
        }
        MessageManager.getInstance().clear();
        // Posting a count of 0 hides the feedback badge through this activity's own
        // FavoriteCountEvent handler.
        EventBus.getDefault().post(new FavoriteCountEvent(0));
        // -1 means there is no favorite column.
        if (dataStore != null && dataStore.getFavoriteColumnIndex() != -1) {
            tipHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The index is read before deleting; adapter positions are one higher than
                    // column indexes. For example, a favorite column at index 2 is removed at
                    // position 3, and if the user was on it a toast appears and the list scrolls
                    // to position 3.
                    int idxBeforeDelete = dataStore.getFavoriteColumnIndex();
                    boolean curDeleted = false;
                    if (dataStore.getFavoriteColumnIndex() == columnController.getCurrentColumnIndex()) {
                        ToastUtil.show(MainFeedActivity.this, "暂无喜欢的视频");
                        curDeleted = true;
                    }
                    dataStore.deleteFavoriteColumn();
                    dataStore.setHasFavoriteColumn(false);
                    if (recyclerView != null && recyclerView.getAdapter() != null) {
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        // The +1 matches the offset between column index and adapter position used
                        // here.
                        int position = idxBeforeDelete + 1;
                        adapter.notifyItemRemoved(position);
                        if (curDeleted) {
                            recyclerView.smoothScrollToPosition(position);
                        }
                    }
                }
            }, 30L);
        }
    }

    /**
     * An empty favorites event removes the whole favorite column at adapter position index plus
     * one; otherwise only that video is removed and the item at the favorite column index is
     * refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnFavouritelEvent unFavouritelEvent) {
        // isEmpty means no favorites are left.
        if (unFavouritelEvent.isEmpty) {
            int idxBeforeDelete = dataStore.getFavoriteColumnIndex();
            dataStore.clearFavoriteColumn();
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyItemRemoved(idxBeforeDelete + 1);
            }
        } else {
            // Removes one video by vid from the favorite column.
            dataStore.removeFavoriteVideo(unFavouritelEvent.vid);
            recyclerView.getAdapter().notifyItemChanged(dataStore.getFavoriteColumnIndex());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserHeadUpdate(UserHeadUpdateEvent userHeadUpdate) {
        if (UserInfoProvider.isLogin(this)) {
            ImageLoadUtil.load(this, UserInfoProvider.getIcon(this), 2131231168, userHead);
        }
    }

    /**
     * Followed categories are reloaded only if none are loaded yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CategoryReadyEvent categoryReadyEvent) {
        if (followedCategories.size() == 0) {
            refreshUserFeed();
        }
    }

    /**
     * Sticky, so an ActivityFinishEvent posted before this activity registered is delivered on
     * register; this handler does not remove it. It re-reads feed config, refreshes the drawer and
     * right-top components, redraws both red dots without marking them seen, and applies the
     * content level, coupon and proxy cache switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAtyFinishEvent(ActivityFinishEvent activityFinishEvent) {
        PrefUtils.saveFeedConfig(this, AppConfig2.getFeedConfig());
        leftDrawerComponent.onAtyFinish();
        updateSideRedCorner(false);
        updateRedDot(false);
        int contentLevel = AppConfig2.getContentLevel();
        // Passes the configured content level as both arguments.
        s.a().a(contentLevel, contentLevel);
        ChatManager.setCoupon(AppConfig2.getCoupon(MainApplication.get()));
        // The shared proxy's cache is on only when the cache switch is exactly 1.
        MainApplication.getProxy().setActive(AppConfig2.getCacheSwitch() == 1);
        rightTopComponent.onAtyFinish();
    }

    /**
     * Passing true stores the current activity id as seen. The bubble shows while the configured
     * id is above the stored one: for example id 7 with 5 stored shows it, and after a notify 7 is
     * stored and it hides.
     */
    private void updateSideRedCorner(boolean isNotify) {
        int activityId = AppConfig2.getActivityId();
        if (isNotify) {
            PrefUtils.putInt(this, "SP_ACTIVITY_GUIDE", "side_red_corner", activityId);
        }
        int activityGuide = PrefUtils.getInt(this, "SP_ACTIVITY_GUIDE", "side_red_corner", 0);
        leftDrawerComponent.setBubbleTextViewVisible(activityId <= activityGuide ? View.GONE : View.VISIBLE);
    }

    /**
     * Same seen-id rule as updateSideRedCorner but under "my_red_corner", and it only sets newIcon
     * when the icon is not already visible.
     */
    private void updateRedDot(boolean isNotify) {
        int activityId = AppConfig2.getActivityId();
        if (isNotify) {
            PrefUtils.putInt(this, "SP_ACTIVITY_GUIDE", "my_red_corner", activityId);
        }
        int activityGuide = PrefUtils.getInt(this, "SP_ACTIVITY_GUIDE", "my_red_corner", 0);
        // A visible newIcon is never hidden here; other code hides it.
        if (newIcon.getVisibility() != View.VISIBLE) {
            newIcon.setVisibility(activityId <= activityGuide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Reloads the current holder only when columns exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedRefreshEvent feedRefreshEvent) {
        if (dataStore.getColumnCount() == 0) {
            return;
        }
        FeedColumnCategoryViewHolder holder = columnController.getCurrentHolder();
        if (holder != null) {
            holder.reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryBlank(CategoryBlankEvent event) {
        columnController.onCategoryBlank(event.getCategoryId());
    }

    /**
     * Redraws follow state after a follow change elsewhere: the current video's category updates
     * the follow icon and, when the holder is on column 0, the header's category updates the
     * header. The cache is then updated from the last category looked up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CategoryFollowEvent categoryFollowEvent) {
        // While a login-triggered follow is pending, onCategoryLoaded applies it later, so this
        // event is ignored.
        if ("bulb_login_value".equals(EMConstant.pendingLoginAction)) {
            return;
        }
        VideoData video = getCurrentVideoData();
        CategoryData category = null;
        if (video != null) {
            category = CategoryCache.getInstance().get(video.getCategoryId());
            if (category != null) {
                updateFollowState(category, false);
            }
        }
        FeedColumnCategoryViewHolder holder = columnController.getCurrentHolder();
        // Column 0 is where the header view is shown, so only then is the header updated.
        if (holder != null && holder.getCurrentColumn() == 0) {
            FeedHeaderView header = holder.getHeaderView();
            if (header != null) {
                category = CategoryCache.getInstance().get(header.getCategoryId());
                if (category != null) {
                    header.setFollowed(category.getIsFollowed());
                }
            }
        }
        // category holds the header's category when one was found, else the current video's.
        if (category != null) {
            CategoryCache.getInstance().setFollowed(category.getCategoryId(), category.getIsFollowed());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SideBarRefreshEvent event) {
        updateRedDot(false);
    }

    /**
     * A positive count shows the feedback badge and the "new" dot; zero hides the badge and lets
     * the dot follow coinNumText.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FavoriteCountEvent event) {
        if (event.getCount() > 0) {
            feedbackBadge.setVisibility(View.VISIBLE);
            newIcon.setVisibility(View.VISIBLE);
        } else {
            feedbackBadge.setVisibility(View.GONE);
            // The dot copies coinNumText's visibility.
            newIcon.setVisibility(coinNumText.getVisibility());
        }
    }

    /**
     * Posting 0 resets the badges; both login paths call this.
     */
    private void postLoginEvent() {
        EventBus.getDefault().post(new FavoriteCountEvent(0));
    }

    /**
     * The event maps vid to the number of deleted comments. Each matching video's stored count
     * drops by that number, and the current video's count is redrawn if it was in the map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscussionDelete(DiscussionDeleteEvent onDiscussionDeleteEvent) {
        Map<Long, Integer> deleteCommentMap = onDiscussionDeleteEvent.getDeleteMap();
        if (deleteCommentMap == null || deleteCommentMap.size() < 1) {
            return;
        }
        int count = 0;
        for (FeedBatch batch : dataStore.getBatches()) {
            for (VideoData video : batch.getVideos()) {
                Long key = video.getVid();
                if (deleteCommentMap.containsKey(key)) {
                    video.setCommentNum(video.getCommentNum() - deleteCommentMap.get(key));
                    count++;
                }
            }
            // Checked once per batch, so scanning stops after the batch holding the last match.
            // For example, with {10:2, 11:1} and both videos in the first batch, count reaches 2
            // there and the loop ends.
            if (count >= deleteCommentMap.size()) {
                break;
            }
        }
        VideoData currentVideo = getCurrentVideoData();
        if (null == currentVideo) {
            return;
        }
        if (deleteCommentMap.containsKey(currentVideo.getVid())) {
            setCommentCount(currentVideo.getCommentNum());
        }
    }

    /**
     * Other screens can ask for the same resume and pause handling as the lifecycle; the event's
     * isFromCreate is passed through.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainResume(MainOnResumeEvent mainOnResumeEvent) {
        handleResumeRefresh(mainOnResumeEvent.isFromCreate);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainPause(MainOnPauseEvent mainOnPauseEvent) {
        handlePauseState(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainMute(MainOnMuteEvent mainOnMuteEvent) {
        setVideoMute(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainUnMute(MainOnUnMuteEvent mainOnUnMuteEvent) {
        setVideoUnMute();
    }

    /**
     * State 0 turns teen mode off and closes its dialog, 1 turns it on, 2 asks the component to
     * update; each of the first two toasts a message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void antiAddiction(AntiAddictionEvent event) {
        switch (event.state) {
            case 0:
                applyAntiAddiction(0);
                ToastUtil.show(this, "青少年模式已关闭");
                antiAddictionComponent.dismissDialog();
                break;
            case 1:
                applyAntiAddiction(1);
                ToastUtil.show(this, "青少年模式开启成功");
                break;
            case 2:
                antiAddictionComponent.updateAntiAddiction();
                break;
            default:
                break;
        }
    }

    /**
     * Pushes the new state to both components and the live icon, then reloads the followed
     * categories.
     */
    private void applyAntiAddiction(int antiAddiction) {
        antiAddictionComponent.setAntiAddiction(antiAddiction);
        leftDrawerComponent.setAntiAddiction(antiAddiction);
        updateLiveEntryIcon(antiAddiction);
        refreshUserFeed();
    }

    /**
     * bgPlay is cleared so the next onResume runs its normal refresh before the category is
     * selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userProfileSelectCategory(ProfileCategoryEvent profileCategoryEvent) {
        Log.i("category_push_110", "userprofileselecte");
        bgPlay = false;
        columnController.selectCategory(profileCategoryEvent.getCategoryId());
    }

    /**
     * Runs 32 ms later on tipHandler. It always hides the bar page, then, with a current video,
     * refreshes its counts and schedules the next tip. Index 3 or more waits 4000 ms for the right
     * guide, which adds 1000 ms more, about 5 s in all; lower indexes check PopupGuard on a
     * background thread.
     */
    public void onColumnSelected() {
        tipHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs even with no columns, before the column count check.
                hideBarPage();
                if (dataStore.getColumnCount() < 1) {
                    return;
                }
                VideoData video = getCurrentVideoData();
                if (video != null && !isFinishing()) {
                    onVideoChanged(video, true);
                    updateShareAndFavorite(video);
                    setCommentCount(video.getCommentNum());
                    int columnIndex = columnController.getCurrentColumnIndex();
                    // A pending right guide from an earlier column is removed so only the latest
                    // selection counts.
                    if (rightGuideScheduled) {
                        tipHandler.removeCallbacks(rightGuideRunnable);
                        rightGuideScheduled = false;
                    }
                    // Default 4 is greater than 0, so on a fresh install the right guide is
                    // scheduled until markLeftTipShown writes -100.
                    if (columnIndex >= 3) {
                        if (sharedPreferences.getInt("VIDEO_Left_TIP_UP_4_INDEX", 4) > 0) {
                            tipHandler.postDelayed(rightGuideRunnable, 4000L);
                            rightGuideScheduled = true;
                        }
                    } else {
                        // showIfNeeded runs on BackgroundExecutor; the audio tip is posted back to
                        // the UI thread.
                        BackgroundExecutor.get().execute(() -> showStartupTip());
                    }
                    // Leaving column 0 marks the top tip as shown.
                    if (columnIndex != 0) {
                        markTopTipShown();
                    }
                }
            }

            private void showStartupTip() {
                // The audio tip chain runs only when PopupGuard did not show its own popup and the
                // startup popup gate is done.
                if (!PopupGuard.showIfNeeded(MainFeedActivity.this, audioTipDismissListener) && startupPopupDone) {
                    MainFeedActivity.this.runOnUiThread(() -> showLoginTip());
                }
            }

            private void showLoginTip() {
                showAudioTipOrGuide();
            }
        }, 32L);
    }

    /**
     * The first time (flag "0") this posts AudioTipsEvent and stores "1"; this activity's handler
     * for that event calls showGuide. Later calls go straight to showGuide, so both paths end
     * there.
     */
    private void showAudioTipOrGuide() {
        if (PrefUtils.getAudioTipFlag(this).equals("0")) {
            EventBus.getDefault().post(new AudioTipsEvent(true));
            PrefUtils.setAudioTipFlag(this, "1");
        } else {
            showGuide();
        }
    }

    public void showGuide() {
        refreshCompactGuide();
        showFirstGuide(0);
    }

    /**
     * Returns the music stream volume, or 0 with no AudioManager or on any exception.
     */
    @Override
    public int getCurrentVolume() {
        try {
            if (audioManager != null) {
                return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            return 0;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Updates the overlays when the visible video changes: components are told, the chocliz
     * fragment is reset and attached to the new video, the record fragment is attached, secret
     * chat is hidden, and the counts are redrawn. Ads hide the float layout and, when the chocliz
     * switch is on, the chocliz containers too.
     */
    public void onVideoChanged(VideoData video, boolean isAutoSwitch) {
        if (isFinishing()) {
            return;
        }
        notifyVideoChange(video, isAutoSwitch);
        resetPendingStop();
        if (choclizFragment != null) {
            // Reset happens before attach so the old video's items do not stay on the new one.
            choclizFragment.reset(true);
            choclizFragment.attach(video);
        }
        if (recordFragment != null) {
            recordFragment.attach(video);
        }
        recordFragment.hideSecretChat();
        MainApplication.get().setSecretChatVisible(false);
        updateShareAndFavorite(video);
        // Visibility is chosen by AdStrategyChecker for every video change.
        if (!AdStrategyChecker.isAd(video)) {
            floatLayout.setVisibility(View.VISIBLE);
            if (MainApplication.get().getChoclizSwitch() > 0) {
                findViewById(2131296820).setVisibility(View.VISIBLE);
                findViewById(2131296396).setVisibility(View.VISIBLE);
            }
        } else {
            floatLayout.setVisibility(View.INVISIBLE);
            if (MainApplication.get().getChoclizSwitch() > 0) {
                findViewById(2131296820).setVisibility(View.INVISIBLE);
                findViewById(2131296396).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * When the stored left tip index equals tipIndex (0 by default, so on first run), the right
     * guide message goes out after 1000 ms and -100 is stored; otherwise the popup chain starts.
     * On first run showPopupOnce is reached later through the right guide's dismiss listener.
     */
    private void showFirstGuide(int tipIndex) {
        if (sharedPreferences.getInt("VIDEO_LEFT_TIP_INDEX", 0) == tipIndex) {
            tipHandler.sendEmptyMessageDelayed(1002, 1000L);
            sharedPreferences.edit().putInt("VIDEO_LEFT_TIP_INDEX", -100).apply();
        } else {
            showPopupOnce();
        }
    }

    /**
     * Shows the swipe-up guide 1000 ms later while the stored top tip index is above 0 (default
     * 4), then writes -100, so it runs once.
     */
    public void scheduleUpGuide() {
        if (sharedPreferences.getInt("VIDEO_TOP_TIP_INDEX", 4) > 0) {
            tipHandler.sendEmptyMessageDelayed(1003, 1000L);
            markTopTipShown();
        }
    }

    /**
     * Same pattern for the right guide, using message 1004 and the left tip key.
     */
    public void scheduleRightGuide() {
        if (sharedPreferences.getInt("VIDEO_Left_TIP_UP_4_INDEX", 4) > 0) {
            tipHandler.sendEmptyMessageDelayed(1004, 1000L);
            markLeftTipShown();
        }
    }

    /**
     * Writes -100 at most once per activity; later checks against "> 0" then fail.
     */
    public void markTopTipShown() {
        if (topTipShown) {
            return;
        }
        sharedPreferences.edit().putInt("VIDEO_TOP_TIP_INDEX", -100).apply();
        topTipShown = true;
    }

    /**
     * true restarts the like animation from frame 0 at full opacity; false fades it out over 600
     * ms.
     */
    public void showLikeAnimation(boolean show) {
        if (show) {
            // Cancelling the fade first matters: its cancel listener stops the Lottie view, and
            // playing after that keeps the new play from being stopped.
            if (alphaAnimator != null && alphaAnimator.isRunning()) {
                alphaAnimator.cancel();
            }
            favoriteAnimation.bringToFront();
            favoriteAnimation.setAlpha(1.0F);
            favoriteAnimation.setProgress(0.0F);
            favoriteAnimation.playAnimation();
        } else {
            fadeOutLikeAnimation();
        }
    }

    /**
     * The fade animator is created on first use and reused after.
     */
    private void fadeOutLikeAnimation() {
        if (alphaAnimator == null) {
            createFadeAnimator();
        }
        alphaAnimator.start();
    }

    /**
     * Bound to the favoriteAnimation instance present when it is first created. Both end and
     * cancel stop the Lottie playback so it does not keep running while invisible.
     */
    private void createFadeAnimator() {
        alphaAnimator = ObjectAnimator.ofFloat(favoriteAnimation, "alpha", new float[]{1.0F, 0.0F});
        alphaAnimator.setDuration(600L);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                favoriteAnimation.cancelAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                favoriteAnimation.cancelAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
    }

    private void initStubs() {
        emptyStub = (ViewStub) findViewById(2131296497);
        waitStub = (ViewStub) findViewById(2131297510);
    }

    /**
     * Inflates the empty view once and wires its controls. Pressing the hint dims it; releasing
     * restores it and, if no load is showing, shows the loading layout and reloads the feed.
     */
    private void inflateEmptyView() {
        View view = emptyStub.inflate();
        emptyLayout = (RelativeLayout) view.findViewById(2131297282);
        skipText = (TextView) view.findViewById(2131297022);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        loadingLayout = (RelativeLayout) view.findViewById(2131296818);
        loadingAnimation = (LottieAnimationView) view.findViewById(2131296819);
        loadingAnimation.loop(true);
        pressHint = (TextView) view.findViewById(2131296830);
        // Returning true for every event keeps ACTION_UP coming to this listener.
        pressHint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressHint.setAlpha(0.6F);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (FollowCategoryManager.getInstance().getFollowList() == null
                                || FollowCategoryManager.getInstance().getFollowList().size() == 0) {
                            FollowCategoryManager.getInstance().setNeedRefresh(false);
                        }
                        pressHint.setAlpha(1.0F);
                        if (!loadingLayout.isShown()) {
                            showLoadingLayout();
                            presenter.loadFeed(true);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * The empty view is inflated on first need and shown only with zero columns; it hides the
     * overlays, flags the refresh layout if it hid it, and tells the components.
     */
    private void showEmptyFeed() {
        if (emptyStub.getParent() != null) {
            inflateEmptyView();
        }
        if (dataStore.getColumnCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            liveLayout.setVisibility(View.GONE);
            cardsLayout.setVisibility(View.GONE);
            if (refreshLayout.getVisibility() == View.VISIBLE) {
                refreshLayout.setVisibility(View.GONE);
                refreshHiddenFlag = 1;
            }
            notifyEmptyShow();
            findViewById(2131297468).setVisibility(View.INVISIBLE);
            findViewById(2131296396).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs only when the empty view exists, is shown, and columns now exist, and then restores
     * what showEmptyFeed hid.
     */
    private void hideEmptyFeed() {
        if (emptyLayout != null && dataStore.getColumnCount() > 0 && emptyLayout.isShown()) {
            emptyLayout.setVisibility(View.GONE);
            liveLayout.setVisibility(View.VISIBLE);
            cardsLayout.setVisibility(View.VISIBLE);
            if (refreshHiddenFlag == 1) {
                refreshLayout.setVisibility(View.VISIBLE);
                refreshHiddenFlag = 0;
            }
            notifyEmptyHide();
            findViewById(2131297468).setVisibility(View.VISIBLE);
            findViewById(2131296396).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restarts the loading animation from frame 0.
     */
    private void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingAnimation.setProgress(0.0F);
        loadingAnimation.playAnimation();
    }

    /**
     * Safe to call before inflation because of the null check; it acts only while the layout is
     * shown.
     */
    private void hideLoadingOverlay() {
        if (loadingLayout != null && loadingLayout.isShown()) {
            loadingAnimation.cancelAnimation();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * AudioSessionHelper uses this bar for its show and hide, which the bar page toggles.
     */
    private void initBottomBar() {
        bottomBar = (LinearLayout) findViewById(2131296343);
        AudioSessionHelper.getInstance().attach(bottomBar);
    }

    private void openCampaign(boolean isPopup, String from) {
        openCampaignOrDialog(false, isPopup, null, from);
    }

    /**
     * With no url, popups use the popup url and full pages use the campaign url, and a full-page
     * fallback also marks both red dots as seen. asDialog false opens the full page with the given
     * from value; true opens a dialog unless the bar page is showing. For example, the drawer's
     * activity row calls this with false, false, null and "banner".
     */
    private void openCampaignOrDialog(boolean asDialog, boolean isPopup, String url, String from) {
        if (TextUtils.isEmpty(url)) {
            if (isPopup) {
                url = AppConfig2.getPopupUrl();
            } else {
                url = AppConfig2.getCampaignUrl();
            }
            if (!isPopup) {
                updateSideRedCorner(true);
                updateRedDot(true);
            }
        }
        if (!asDialog) {
            CampaignActivity.startCampaignWithFrom(url, EMConstant.LoginPageSource.feed, from);
        } else if (!barPageShowing) {
            CampaignDialogActivity.start(url, EMConstant.LoginPageSource.feed);
        }
    }

    /**
     * leftUserCenter is found here and faded by applyFeedAlpha; followed categories load in the
     * background.
     */
    private void initLeftAdapter() {
        leftUserCenter = findViewById(2131297427);
        leftAdapter = new LeftAdapter(this);
        BackgroundExecutor.get().execute(() -> loadCategoriesIfNeeded());
    }

    /**
     * Followed categories load when light feed mode is not 0 or the user is logged in.
     */
    private void loadCategoriesIfNeeded() {
        if (AppConfig2.getLightFeedMode() != 0 || UserInfoProvider.isLogin(this)) {
            refreshUserFeed();
        }
    }

    private void refreshUserFeed() {
        presenter.loadFollowedCategories();
    }

    /**
     * Returns the live list, not a copy, so changes made by this activity are visible to callers.
     */
    public List<CategoryData> getFollowedCategories() {
        return followedCategories;
    }

    /**
     * Replaces the list contents; a null array leaves it empty.
     */
    @Override
    public void onFollowedCategoriesLoaded(CategoryData[] categories) {
        followedCategories.clear();
        if (categories != null) {
            for (CategoryData category : categories) {
                followedCategories.add(category);
            }
        }
    }

    /**
     * Shows the right guide window, then sets its dismiss listener, which starts the popup chain
     * and tells the holder the guide is gone. If showing throws, the listener is not set.
     */
    private void showRightGuidePopup() {
        try {
            if (!isFinishing()) {
                rightGuidePopup.showAtLocation(feedContainer, 0, 0, 0);
                if (columnController != null && columnController.getCurrentHolder() != null
                        && columnController.getCurrentHolder().getViewPager() != null) {
                    columnController.getCurrentHolder().onGuideShow();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Set after showing, so dismissing this window continues to showPopupOnce.
        rightGuidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showPopupOnce();
                if (columnController != null && columnController.getCurrentHolder() != null) {
                    columnController.getCurrentHolder().onGuideDismiss();
                }
            }
        });
    }

    /**
     * With the search switch "1", BarSearchActivity opens for the current video's category and
     * vid; with no current video nothing happens. Any other switch value hands search to the
     * controller.
     */
    public void openSearch() {
        if (TextUtils.equals("1", AppConfig2.getSearchSwitch())) {
            VideoData video = getCurrentVideoData();
            if (video != null) {
                Intent intent = new Intent(this, BarSearchActivity.class);
                intent.putExtra("category_id", video.getCategoryId());
                intent.putExtra("vid", video.getVid());
                startActivity(intent);
            }
        } else {
            columnController.openSearch();
        }
    }

    /**
     * Logged out with light feed mode 0, the user is sent to login. Otherwise the current
     * category's follow state is flipped, using the controller's current category id; with no
     * cached category nothing happens.
     */
    public void toggleLightFeed() {
        lightFeedFromFeed = true;
        VideoData video = getCurrentVideoData();
        if (AppConfig2.getLightFeedMode() == 0 && !UserInfoProvider.isLogin(this)) {
            if (video != null) {
                EventTracker.get().send(new LightFeedClickEvent(EMConstant.LightFeedSource.ON, video));
            }
            loginFromSource(EMConstant.LoginPageSource.light_feed.toString());
        } else if (video != null) {
            // The cached CategoryData decides whether this is a follow or an unfollow.
            CategoryData category = CategoryCache.getInstance().get(video.getCategoryId());
            if (category != null) {
                if (category.getIsFollowed()) {
                    EventTracker.get().send(new LightFeedClickEvent(EMConstant.LightFeedSource.OFF, video));
                    followCategory(columnController.getCurrentCategoryId(), false);
                } else {
                    EventTracker.get().send(new LightFeedClickEvent(EMConstant.LightFeedSource.ON, video));
                    followCategory(columnController.getCurrentCategoryId(), true);
                }
            }
        }
    }

    public void resetFeedColumns() {
        columnController.resetColumns();
    }

    /**
     * Needs a holder with both a follow animation view and a follow icon. Followed and animated
     * plays the animation from frame 0 with the icon hidden; every other case hides the animation
     * and shows the static icon with the holder's followed state.
     */
    public void updateFollowState(CategoryData category, boolean animate) {
        FeedColumnCategoryViewHolder holder = columnController.getCurrentHolder();
        if (holder != null && holder.getFollowAnimationView() != null && holder.followIcon != null) {
            followAnimation = holder.getFollowAnimationView();
            followIcon = holder.followIcon;
            if (category.getIsFollowed()) {
                if (animate) {
                    followIcon.setVisibility(View.INVISIBLE);
                    followAnimation.setVisibility(View.VISIBLE);
                    followAnimation.setProgress(0.0F);
                    followAnimation.playAnimation();
                } else {
                    followAnimation.setVisibility(View.GONE);
                    if (columnController != null && holder.followIcon != null) {
                        followIcon.setVisibility(View.VISIBLE);
                        holder.setFollowed(true);
                    }
                }
            } else {
                followAnimation.setVisibility(View.GONE);
                if (columnController != null && holder.followIcon != null) {
                    followIcon.setVisibility(View.VISIBLE);
                    holder.setFollowed(false);
                }
            }
        }
    }

    /**
     * The result comes back through onCategoryLoaded.
     */
    public void loadCategory(int categoryId) {
        presenter.loadCategory(categoryId);
    }

    /**
     * Caches the category and redraws it without animation if it is the current one. A
     * login-triggered follow is then completed once the user is logged in.
     */
    @Override
    public void onCategoryLoaded(CategoryData category) {
        CategoryCache.getInstance().put(category);
        if (columnController.getCurrentCategoryId() == category.getCategoryId()) {
            bindCategory(category, false);
        }
        // Runs only when the category is not yet followed, the pending action equals
        // "bulb_login_value" and the user is logged in; the pending value is cleared first so it
        // runs once.
        if (!category.getIsFollowed() && "bulb_login_value".equals(EMConstant.pendingLoginAction)
                && UserInfoProvider.isLogin(this)) {
            EMConstant.pendingLoginAction = "";
            followCategory(columnController.getCurrentCategoryId(), true);
        }
    }

    /**
     * Redraws the follow icon and, when the holder is on column 0, rebinds the header to the
     * category.
     */
    private void bindCategory(CategoryData category, boolean animate) {
        updateFollowState(category, animate);
        FeedColumnCategoryViewHolder holder = columnController.getCurrentHolder();
        if (holder != null && holder.getCurrentColumn() == 0) {
            FeedHeaderView header = holder.getHeaderView();
            if (header != null) {
                header.bindCategory(category);
            }
        }
    }

    public void setLightFeedFromFeed(boolean fromFeed) {
        lightFeedFromFeed = fromFeed;
    }

    /**
     * Without a holder nothing happens. A category not yet cached is only loaded here, so the
     * follow request itself is not sent by this call.
     */
    public void followCategory(int categoryId, boolean follow) {
        if (columnController.getCurrentHolder() == null) {
            return;
        }
        // The cache must have the category before presenter.followCategory is called.
        if (CategoryCache.getInstance().get(categoryId) == null) {
            loadCategory(categoryId);
        } else {
            presenter.followCategory(categoryId, follow);
        }
    }

    /**
     * Updates the cache and FollowCategoryManager, then redraws with animation. An unfollow toasts
     * and removes the first matching entry from followedCategories. A follow toasts, logs the
     * source, adds the category if the list has entries but not this one, or reloads the whole
     * list when it is empty.
     */
    @Override
    public void onFollowCategoryResult(int categoryId, boolean follow) {
        CategoryCache.getInstance().setFollowed(categoryId, follow);
        FollowCategoryManager.getInstance().updateFollow(categoryId, follow);
        CategoryData category = CategoryCache.getInstance().get(categoryId);
        if (category == null) {
            return;
        }
        bindCategory(category, true);
        FeedColumnCategoryViewHolder holder = columnController.getCurrentHolder();
        if (holder != null) {
            holder.setFollowed(category.getIsFollowed());
        }
        // Returns after the unfollow branch; the rest handles follows.
        if (!follow) {
            ToastUtil.show(this, "已取消关注");
            int removeIndex = -1;
            for (int i = 0; i < followedCategories.size(); i++) {
                if (followedCategories.get(i).getCategoryId() == category.getCategoryId()) {
                    removeIndex = i;
                    break;
                }
            }
            if (removeIndex >= 0) {
                followedCategories.remove(removeIndex);
            }
            return;
        }
        ToastUtil.show(this, "关注成功");
        if (lightFeedFromFeed) {
            EventTracker.get().send(new LightFeedOnEvent(EMConstant.LightFeedOnSource.Feed, categoryId));
        } else {
            EventTracker.get().send(new LightFeedOnEvent(EMConstant.LightFeedOnSource.BarPage, categoryId));
        }
        // An empty local list may mean it was never loaded, so it is fetched from the server
        // instead of adding one entry.
        if (followedCategories.size() != 0) {
            boolean exists = false;
            for (CategoryData item : followedCategories) {
                if (item.getCategoryId() == category.getCategoryId()) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                followedCategories.add(category);
            }
            return;
        }
        refreshUserFeed();
    }

    public void updateShareAndFavorite(VideoData video) {
        leftComponent.setShareAndFavoriteNum(video);
    }

    /**
     * Chocliz audio starts playing from the first item when count equals the configured share
     * count; for example, with 3 configured, a count of 3 triggers it and 4 does not.
     */
    public void showShareAnim(int count) {
        leftComponent.showShareAnim(count);
        if (count == AppConfig2.getShareAnimCount()) {
            autoPlayChocliz();
        }
    }

    /**
     * When chocliz audio is playing or a recording is in progress, the video is muted. Passing
     * isRecordingOrUploading() means that with only playback running, setVideoMute also calls
     * recordFragment.audioPlay.
     */
    public void muteIfAudioActive() {
        if (!isNotPlayingAudio() || isRecordingOrUploading()) {
            setVideoMute(isRecordingOrUploading());
        }
    }

    /**
     * Does nothing without a current video or while recording.
     */
    private void autoPlayChocliz() {
        if (getCurrentVideoData() == null) {
            return;
        }
        if (!recordFragment.isRecording()) {
            choclizFragment.autoPlayFromFirst();
        }
    }

    /**
     * Null until initFeedComponents has created leftComponent.
     */
    public View getFeedAuthorView() {
        if (leftComponent != null) {
            return leftComponent.getFeedAuthor();
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageRowChangEvent(FloatCommentLikeEvent event) {
        VideoData video = getCurrentVideoData();
        if (video != null) {
            EventTracker.get().send(new CommentLikeOptionLog("feed", event.isFavourite, "like_comment", video));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPageRowChangEvent(OnPageRowChangEvent onPageRowChangEvent) {
        VideoData video = getCurrentVideoData();
        if (video != null) {
            updateShareAndFavorite(video);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPageColumnChangEvent(OnPageColumnChangEvent onPageColumnChangEvent) {
        VideoData video = getCurrentVideoData();
        if (video != null) {
            updateShareAndFavorite(video);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshComment(CommentData commentData) {
        onCommentPosted(commentData);
    }

    /**
     * A delete subtracts deleteNum, for example 10 minus 3 gives 7; any other event adds one. The
     * visible count is redrawn after.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshCommentNum(CommentNumEvent event) {
        VideoData video = getCurrentVideoData();
        if (video == null) {
            return;
        }
        if (event.isDelete) {
            video.setCommentNum(video.getCommentNum() - event.deleteNum);
        } else {
            video.setCommentNum(video.getCommentNum() + 1);
        }
        setCommentCount(video.getCommentNum());
    }

    /**
     * Recording start mutes with isFromRecord true, so recordFragment.audioPlay is not called;
     * stop unmutes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshComment(RecordStateEvent event) {
        if (event.stopped) {
            setVideoUnMute();
        } else {
            setVideoMute(true);
        }
    }

    /**
     * Receives the AudioTipsEvent posted by showAudioTipOrGuide, completing the first-time tip
     * path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshComment(AudioTipsEvent event) {
        showGuide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshComment(CommentEvent event) {
        getCurrentVideoData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioCallbackEvent audioCallbackEvent) {
        getCurrentVideoData();
    }

    /**
     * Logs the current music stream volume with the current video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioVolumeEvent audioVolumeEvent) {
        VideoData video = getCurrentVideoData();
        if (video != null) {
            LogSender.getInstance().send(new AudioVolumeLog("current", video, getCurrentVolume()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioFavoriteEvent audioFavoriteEvent) {
        showLottieAnimator();
    }

    /**
     * Logs page "city", action "guid" with an empty extra.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AudioSameCityEvent audioSameCityEvent) {
        LogBuilder builder = new LogBuilder();
        builder.setPage("city");
        builder.setAction("guid");
        builder.setExtra("");
        EventTracker.get().send(new LogEvent(builder, null));
    }

    /**
     * Same login and logout handling as the login callbacks, driven by an event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent loginStateEvent) {
        if ("login".equals(loginStateEvent.getState())) {
            loadFeedData();
            CategoryCache.getInstance().clear();
            refreshUserFeed();
            updateLightFeed();
            postLoginEvent();
        } else if ("logout".equals(loginStateEvent.getState())) {
            onLogoutUi();
        }
    }

    /**
     * Only request code 1 is handled; every result must be 0 (PERMISSION_GRANTED). An empty result
     * array leaves granted true and stores the permission as granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            boolean granted = true;
            // Stops at the first result that is not 0.
            for (int result : grantResults) {
                if (result != 0) {
                    granted = false;
                    break;
                }
            }
            if (!granted) {
                ToastUtil.show(this, "请打开权限");
                return;
            }
            PrefUtils.setPermissionGranted(this, true);
        }
    }

    /**
     * Unless the call came from recording, the record fragment is told audio is playing first;
     * then the current video view, if any, is muted.
     */
    @Override
    public void setVideoMute(boolean isFromRecord) {
        if (recordFragment != null && !isFromRecord) {
            recordFragment.audioPlay();
        }
        FeedColumnCategoryViewHolder holder = columnController.getCurrentHolder();
        if (holder != null) {
            FeedVideoView videoView = holder.getVideoView();
            if (videoView != null) {
                videoView.mute();
            }
        }
    }

    /**
     * Unmutes the current video view if any, then tells the record fragment audio is paused.
     */
    @Override
    public void setVideoUnMute() {
        FeedColumnCategoryViewHolder holder = columnController.getCurrentHolder();
        if (holder != null) {
            FeedVideoView videoView = holder.getVideoView();
            if (videoView != null) {
                videoView.unMute();
            }
        }
        recordFragment.audioPause();
    }

    /**
     * Each call adds a new LottieAnimationView to the heart container and makes it visible;
     * nothing in this class removes those views.
     */
    @Override
    public void showLottieAnimator() {
        LottieAnimationView lottieView = new LottieAnimationView(this);
        lottieView.setImageAssetsFolder("lottie_feed");
        // 引用assets目录中的json文件
        lottieView.setAnimation("nonexist.json");
        LinearLayout heartLayout = (LinearLayout) findViewById(2131297406);
        heartLayout.addView(lottieView);
        heartLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void jump2PrivateChat(@NonNull Chocliz chocliz) {
        //这里进行聊天功能需要的参数的封装
        String chatData = buildPrivateChatData(chocliz);
        // buildPrivateChatData returns an empty string on JSONException, and then no chat is
        // opened.
        if (!TextUtils.isEmpty(chatData)) {
            Intent intent = new Intent(this, PrivateChatActivity.class);
            intent.putExtra("type", 11);
            intent.putExtra("data", chatData);
            intent.putExtra("isMainFeed", true);
            startActivity(intent);
        }
    }

    /**
     * 进行jump到聊天室参数的封装
     */
    private String buildPrivateChatData(@NonNull Chocliz chocliz) {
        // Builds the payload with ids as strings. root_comment_id falls back to comment_id when it
        // is 0: for example, comment 55 with root 0 sends "55" for both. The video fields are
        // added only when a current video exists.
        JSONObject object = new JSONObject();
        try {
            object.put("t_uid", String.valueOf(chocliz.uid));
            object.put("nick_name", chocliz.nick_name);
            object.put("user_icon", chocliz.user_icon);
            object.put("comment_id", String.valueOf(chocliz.comment_id));
            object.put("root_comment_id", String.valueOf(chocliz.root_comment_id != 0L ? chocliz.root_comment_id : chocliz.comment_id));
            object.put("comment_mp3_url", chocliz.mp3_url);
            object.put("comment_mp3_duration", chocliz.duration);
            object.put("is_alive", chocliz.is_alived);
            VideoData video = getCurrentVideoData();
            if (null != video) {
                object.put("comment_vid", String.valueOf(video.getVid()));
                object.put("comment_cover", video.getLogo());
                object.put("category_id", String.valueOf(video.getCategoryId()));
            }
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Components are called in list order: leftDrawerComponent, leftComponent, then
     * rightTopComponent.
     */
    void notifyResume() {
        for (int i = 0; i < components.size(); i++) {
            components.get(i).onResume();
        }
    }

    void notifyPause() {
        for (int i = 0; i < components.size(); i++) {
            components.get(i).onPause();
        }
    }

    void notifyDestroy() {
        for (int i = 0; i < components.size(); i++) {
            components.get(i).onDestroy();
        }
    }

    /**
     * Called from onVideoChanged before the fragments are reset.
     */
    void notifyVideoChange(VideoData videoData, boolean autoSwitch) {
        for (int i = 0; i < components.size(); i++) {
            components.get(i).onVideoChange(videoData, autoSwitch);
        }
    }

    /**
     * Called from applyFeedAlpha before the activity's own views take the alpha.
     */
    void notifyScrollAlpha(float alpha) {
        for (int i = 0; i < components.size(); i++) {
            components.get(i).onScrollAlpha(alpha);
        }
    }

    void notifyHorizontalScroll(float alpha) {
        for (int i = 0; i < components.size(); i++) {
            components.get(i).onHorizontalScrollAlpha(alpha);
        }
    }

    void notifyBarPageShow() {
        for (int i = 0; i < components.size(); i++) {
            components.get(i).onBarPageShow();
        }
    }

    void notifyBarPageHide() {
        for (int i = 0; i < components.size(); i++) {
            components.get(i).onBarPageHide();
        }
    }

    void notifyEmptyShow() {
        for (int i = 0; i < components.size(); i++) {
            components.get(i).onEmptyViewShow();
        }
    }

    void notifyEmptyHide() {
        for (int i = 0; i < components.size(); i++) {
            components.get(i).onEmptyViewHide();
        }
    }

    void notifyLeftDrawerOpen() {
        for (int i = 0; i < components.size(); i++) {
            components.get(i).onLeftDrawerOpen();
        }
    }

    /**
     * Returns the value stored by the last refreshCompactGuide call; false until then.
     */
    public boolean isCompactGuide() {
        return compactGuide;
    }

    /**
     * Called before each guide is built, so a change in AppConfig2 takes effect on the next guide.
     */
    void refreshCompactGuide() {
        compactGuide = AppConfig2.getCompactGuide();
    }

    private void handleWechatLaunch() {
    }

    private void resetPendingStop() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatEvent(FeedChatEvent event) {
    }

    @Override
    public FragmentActivity getFeedActivity() {
        return this;
    }

    /**
     * Always returns 0.
     */
    @Override
    public int getUniqueId() {
        return 0;
    }

    @Override
    public void hideMsgView() {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void pauseCurrentAudio(boolean isCallback) {
    }

    @Subscribe
    public void pauseCurrentAudioChatGroup(AudioChatPauseEvent event) {
    }

    @Override
    public void showSharePop() {
    }

    public interface ObjectCallback {
        void accept(Object object);
    }

    public interface IntCallback {
        void accept(int value);
    }
}
