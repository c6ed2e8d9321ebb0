/*
 * Runs the app's main screen: one fragment per bottom tab, a React Native instance whose script
 * bundles it preloads, and the home IndexFragment to which feed, chat and push events are relayed.
 * onCreate starts React Native, then initViews injects intent extras, sets the layout and builds
 * the presenter, which reaches the screen through bindPresenter; bottom tabs exist only after
 * initFeedData. Video changes, pre-changes and MQTT messages are queued through one WeakHandler
 * into handleWeakMessage, the video ones debounced by 48 ms. The resumed flag and current bottom
 * tab drive the is-showing queries, and onDestroy releases the singletons the screen used.
 */
package com.lorvidor.elvetor.ui.main;

import com.lorvidor.elvetor.player.AudioPlayer;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.inter.FMCallback;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.i18nmanager.I18nUtil;
import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.SplashScreenActivity;
import com.lorvidor.elvetor.UserAgreementActivity;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.chatgroup.ChatManager;
import com.lorvidor.elvetor.chatgroup.fragment.RoomListFragment;
import com.lorvidor.elvetor.chatgroup.fragment.roomlist_b.RoomListBFragment;
import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.AppTagHelper;
import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.commonlib.FileUtil2;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.deamon.DeamonService;
import com.lorvidor.elvetor.debug.DebugPcId;
import com.lorvidor.elvetor.event.NativeEvent;
import com.lorvidor.elvetor.eventbus.AntiAddictionEvent;
import com.lorvidor.elvetor.eventbus.AtyFinishEvent;
import com.lorvidor.elvetor.eventbus.RedDotEvent;
import com.lorvidor.elvetor.feed.api.VideoService;
import com.lorvidor.elvetor.fragment.NearByFragment;
import com.lorvidor.elvetor.fragment.UserMsgFragment;
import com.lorvidor.elvetor.privacy.HookSwitch;
import com.lorvidor.elvetor.hotfix.HotfixManager;
import com.lorvidor.elvetor.hotfix.entity.JsonBundleEntity;
import com.lorvidor.elvetor.jsbridge.path.H5Path;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.messages.MessageCenter;
import com.lorvidor.elvetor.messages.MessageListener;
import com.lorvidor.elvetor.messages.NoticeViewFactory;
import com.lorvidor.elvetor.messages.entity.NoticeData;
import com.lorvidor.elvetor.messages.entity.NoticePush;
import com.lorvidor.elvetor.network.app.SendTongdunBlackboxReq;
import com.lorvidor.elvetor.network.user.UserInfo;
import com.lorvidor.elvetor.param.log.ColdStartLog;
import com.lorvidor.elvetor.param.log.SideNotice;
import com.lorvidor.elvetor.param.req.FeedAskTogetherRsp;
import com.lorvidor.elvetor.param.req.FeedGetUserInfoRsp;
import com.lorvidor.elvetor.plaza.PlazaFragment;
import com.lorvidor.elvetor.route.LaunchRoute;
import com.lorvidor.elvetor.seele.SeeleManager;
import com.lorvidor.elvetor.service.ForegroundWatcher;
import com.lorvidor.elvetor.share.QQShareListener;
import com.lorvidor.elvetor.stat.StatReporter;
import com.lorvidor.elvetor.teenage.TeenageModeCallback;
import com.lorvidor.elvetor.teenage.TeenageModeHelper;
import com.lorvidor.elvetor.uhrn.fragment.MsgCenterFragment;
import com.lorvidor.elvetor.uhrn.fragment.MyCenterFragment;
import com.lorvidor.elvetor.uhrn.util.Logger2;
import com.lorvidor.elvetor.uhrn.util.ReactWhitelist;
import com.lorvidor.elvetor.ui.control.FragmentController;
import com.lorvidor.elvetor.ui.control.RouteController;
import com.lorvidor.elvetor.ui.core.ContentListener;
import com.lorvidor.elvetor.ui.core.HostActivity;
import com.lorvidor.elvetor.ui.core.LifecycleObservable;
import com.lorvidor.elvetor.ui.feed.ColumnIndexMapper;
import com.lorvidor.elvetor.ui.feed.FeedDataStore;
import com.lorvidor.elvetor.ui.feed.FeedFragment;
import com.lorvidor.elvetor.ui.feed.FeedListManager;
import com.lorvidor.elvetor.ui.feed.FeedPlayerManager;
import com.lorvidor.elvetor.ui.feed.FeedSessionCache;
import com.lorvidor.elvetor.ui.feed.IndexFragment;
import com.lorvidor.elvetor.ui.feed.LifecycleHelper;
import com.lorvidor.elvetor.ui.feed.WindowHelper;
import com.lorvidor.elvetor.ui.feed.feedviewchat.ChatRoomState;
import com.lorvidor.elvetor.ui.feed.feedviewchat.pojo.FeedMqttPlainData;
import com.lorvidor.elvetor.ui.feed.FeedPreloadManager;
import com.lorvidor.elvetor.ui.main.contract.FourFeedContract;
import com.lorvidor.elvetor.ui.main.presenter.FourFeedPresenter;
import com.lorvidor.elvetor.ui.mine.UserFragment;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.ToastDialog;
import com.lorvidor.elvetor.uikit.popup.PopupManager;
import com.lorvidor.elvetor.uikit.util.DisplayUtil;
import com.lorvidor.elvetor.uikit.widget.TabLayout;
import com.lorvidor.elvetor.uikit.widget.TabSelectListener;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.user.growth.event.SignSuccessEvent;
import com.lorvidor.elvetor.util.AppExitRecorder;
import com.lorvidor.elvetor.util.AppInfoUtil;
import com.lorvidor.elvetor.util.CloudConfig;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.IntentTracker;
import com.lorvidor.elvetor.util.UtilCacheManager;
import com.lorvidor.elvetor.util.cache.cpu.CpuCache;
import com.tencent.tauth.Tencent;
import com.zalretor.android.chocliz.ijk.FakeChoclizPlayer;
import com.zalretor.android.chocliz.laba.LabaExecutor;
import com.zalretor.android.chocliz.view.RecordPopViewHelper;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.analysis.Analysis;
import com.zalretor.android.lib.analysis.analyzer.SensorCollector;
import com.zalretor.android.lib.analysis.analyzer.SystemDetector;
import com.zalretor.android.lib.analysis.analyzer.YiDetector;
import com.zalretor.android.lib.audio.AudioInterface;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.log.AppLogger;
import com.zalretor.audiorecord.MediaControl;
import com.zalretor.cloud.fetch.CloudFetchManager;
import com.zalretor.comment.CommentFragment;
import com.zalretor.comment.util.LogSender;
import com.zalretor.libs.location.LocationManager;
import com.zalretor.live.business.pullstream.livehall.LiveHallFragment;
import com.zalretor.square.ui.SquareFragment;
import com.zalretor.square.ui.TopicListFragment;
import com.zalretor.live.network.manager.NetworkManager2;
import com.zalretor.live.utils.stream.PushStreamManager;
import com.zalretor.login.LoginManager;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.mqtt2.MQTTManager2;
import com.zalretor.mqtt2.service.section.MQTTCallBack;
import com.zalretor.mqtt2.service.section.UHMessage;
import com.zalretor.record.manager.RecordManager;
import com.zalretor.voice.overlord.service.CallManager2;
import com.zalretor.voice.overlord.service.CallService;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reached through ARouter at "/act/main"; the implemented interfaces let the presenter, feed
 * fragments, React Native's back-button handling and the WeakHandler call back into this screen.
 */
@Route(path = "/act/main")
public class FourFeedActivity extends BaseActivity implements
        DefaultHardwareBackBtnHandler, WeakHandler.WeakHandlerCallback, HostActivity, ContentListener,
        FeedActionListener, FeedStateListener, FourFeedContract.FourFeedView<FourFeedContract.FourFeedPresenter>, TabSelectListener, AudioInterface {

    private View rootView;
    public FragmentController fragmentController;
    /**
     * Null until initFeedData; only isMsgTabSelected, getTabLayout, onNewIntent and the
     * RedDotEvent handler test for null, so every other user needs initFeedData to have run.
     */
    public BottomTabHelper bottomTabHelper;
    private RouteController routeController;
    private FourFeedContract.FourFeedPresenter presenter;
    private YiDetector yiDetector;
    private ForegroundWatcher lifecycleService;
    /**
     * Created with this activity as its callback, so every message it delivers goes to
     * handleWeakMessage; onDestroy removes all pending messages and runnables, including the
     * notice-pop dismissals.
     */
    private WeakHandler handler = new WeakHandler(this);
    private VideoData currentVideo;
    private TeenageModeHelper teenageHelper;
    /**
     * Message codes told apart in handleWeakMessage; each video code is debounced on its own by
     * scheduleVideoChange or scheduleVideoPreChange.
     */
    private static final int MSG_WEAK_VIDEO_CHANGED = 4396;
    private static final int MSG_WEAK_VIDEO_PRE_CHANGE = 4397;
    private static final int MSG_WEAK_HANDLE_UHMESSAGE = 1001;
    /**
     * Set to this activity in initViews, so getLifecycleOwner returns null only when called before
     * initViews.
     */
    private LifecycleOwner lifecycleOwner;
    /**
     * Time in ms of the back press that last showed the exit toast; 0 means none yet, so the first
     * press always shows the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Starts true so that, before the first onResume, isIndexOnTop, isHomeTabActive and the
     * ForegroundWatcher supplier already report the screen as in front; onResume sets it and
     * onPause clears it.
     */
    private boolean resumed = true;
    /**
     * Server timestamp of the newest accepted "feed_unread_tips" message; handleUhMessage drops
     * anything older and accepts an equal one.
     */
    private long lastMsgTimestamp = 0;
    /**
     * Intent of the last service start in onResume, overwritten on each resume and null if that
     * start threw; onDestroy stops the service only when it is set.
     */
    Intent serviceIntent;
    /**
     * Taken from the application's ReactNativeHost in onCreate and set to null once destroyed in
     * onDestroy; onBackPressed uses its being null to choose the plain Activity back path.
     */
    private ReactInstanceManager reactInstanceManager;

    /**
     * Filled by ARouter inject from the "moduleName" extra, null when absent; onRouteNotice
     * overwrites it with "live", "chat" or "voice" before refreshing the home fragment.
     */
    @Autowired
    public String moduleName;
    /**
     * Page source: the "from" extra after inject, replaced through setPageSource and read back by
     * getPageSource.
     */
    @Autowired
    public String from;

    @Override
    public boolean isCommentShowing() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.log("FOUR onCreate 111");
        WindowHelper.setup(getWindow());
        overridePendingTransition(0, 0);
        MainApplication.markMainCreated();
        super.onCreate(savedInstanceState);
        // React Native is started before initViews, so bundle preloading begins before the views,
        // presenter and fragments exist.
        initReactNative();
        setStatusBarTransparent(true);
        SensorCollector.getInstance(this); // 初始化传感器检测
        // initDeferred runs on a background thread; getPreloadVideos later reads
        // SplashScreenActivity.videoList under SplashScreenActivity.initLock.
        TaskExecutor.getInstance().runInBackground(() -> initSplash());
        // routeController is only created after initViews returns, so initFeedData and
        // createFragment, which both use it, can only work once onCreate has passed this point.
        initViews();
        FeedSessionCache.getInstance().init();
        I18nUtil.getInstance().allowRTL(AppContextHolder.getContext(), false);

        routeController = new RouteController(this);
        // A field copy of the same ReactInstanceManager that initReactNative fetches into a local;
        // onResume, onPause, onBackPressed and onDestroy all use this one.
        reactInstanceManager = ((ReactApplication) AppManger.getInstance().getApp()).getReactNativeHost().getReactInstanceManager();

        FeedPreloadManager.getInstance().start();

        Logger2.log("fouroncreate");

        RecordPopViewHelper.saveFirstStartTime();

        // Registered through a posted runnable instead of directly, so it takes effect only after
        // onCreate has returned; when the tracker reports ready, onRouteNotice maps any pending
        // path into the home fragment.
        handler.post(new Runnable() {
            @Override
            public void run() {
                IntentTracker.setCallback(splashCallback);
            }
        });
    }

    /**
     * Static, so the background lambda in onCreate captures no reference to the activity.
     */
    private static void initSplash() {
        SplashScreenActivity.initDeferred();
    }

    private void initViews() {
        // The fragment lifecycle callbacks are registered before setContentView, so fragments
        // added from here on are already reported to FragmentController.
        initFragments();

        // Wi-Fi scanning starts only when HookSwitch is enabled, while onDestroy unregisters it in
        // every case.
        if (HookSwitch.isEnabled()) {
            SystemDetector.scanWifiNetworks();
        }
        lifecycleOwner = this;
        // From here on moduleName and from hold the launch intent's extras.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_four_feed_v8);
        // rootView is what initFeedData searches for the bottom tab views, so initFeedData needs
        // this line to have run.
        rootView = findViewById(R.id.four_feed_layout);
        // Login and logout events now reach loginCallback, which reloads user info through the
        // presenter.
        LoginManager.getInstance().addCallback(loginCallback);
        NetworkManager2.getInstance().setEnabled(true);
        // The presenter field is set only by bindPresenter; registerComponents and startLocation
        // below use it, so bindPresenter must have been called by the time initPresenter returns.
        initPresenter();
        initLifecycleService();
        initTongdun();
        LogSender.getInstance().setUp(EventBus2.getInstance());
        registerComponents();
        DebugLog.log("FOUR onCreate 222");
        presenter.startLocation();
    }

    private void initFragments() {

        fragmentController = new FragmentController(this, getSupportFragmentManager());
        ArrayList<Class> clazz = new ArrayList<>();
        clazz.add(LiveHallFragment.class);
        clazz.add(IndexFragment.class);
        clazz.add(FeedFragment.class);
        clazz.add(RoomListBFragment.class);
        clazz.add(MyCenterFragment.class);
        clazz.add(MsgCenterFragment.class);
        clazz.add(UserFragment.class);
        clazz.add(UserMsgFragment.class);
        clazz.add(PlazaFragment.class);
        fragmentController.attachFragmentLifecycle(clazz);
        // FragmentController gets the nine tab fragment classes above and is registered
        // non-recursively, so only fragments added straight to this activity's FragmentManager,
        // not their child fragments, reach its callbacks.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentController, false);
    }

    private void initLifecycleService() {
        // The watcher learns whether the screen is in front through this supplier, which reads the
        // resumed flag; onDestroy unregisters it.
        lifecycleService = new ForegroundWatcher(() -> isActivityResumed());
        lifecycleService.register(this);
    }

    private boolean isActivityResumed() {
        return resumed;
    }

    /**
     * Synchronized because each onResume starts it on a background task; overlapping calls
     * therefore create only one YiDetector, which is reused and asked to detect again on every
     * resume.
     */
    private synchronized void startYiDetection() {
        if (yiDetector == null) {
            yiDetector = new YiDetector(this);
        }
        yiDetector.detect();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent and the inject below see the new intent's extras
        // instead of the launch ones.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        // Routing is skipped while ChatRoomState reports the user in a chat room, but the
        // pushed-video refresh and the tab and comment resets below still run.
        if (!ChatRoomState.inChatRoom) {
            routeController.route(false);
        }
        // A push tapped while the program runs (NotificationBroadcast): the home feed starts over
        // as on a pushed start, the pushed video asked first.
        if (LaunchRoute.getPushVid(intent) > 0L) {
            ((VideoService) Router.getService("/feed/service/video")).setVideoId(LaunchRoute.getPushVid(intent));
            // The old feed data and column mapping are dropped before the refresh so it starts
            // empty; without a home fragment the refresh does nothing but the data stays cleared.
            FeedDataStore.getInstance().clear();
            ColumnIndexMapper.getInstance().release();
            refreshIndexFeed();
        }
        // bottomTabHelper is null until initFeedData has run, so the reset is skipped for an
        // intent that arrives earlier.
        if (bottomTabHelper != null) {
            bottomTabHelper.reset();
        }
        // commentFragment is the last dialog opened by showCommentDialog; the removal allows state
        // loss, so it does not throw when the activity has already saved its state.
        if (commentFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(commentFragment).commitAllowingStateLoss();
        }
    }

    private void initPresenter() {
        // Kept only in a local; as a lifecycle observer the presenter receives this activity's
        // lifecycle events from here on.
        FourFeedPresenter presenter = new FourFeedPresenter(this,
                getSupportFragmentManager());
        getLifecycle().addObserver(presenter);
    }

    private void registerComponents() {
        AppTagHelper.init(AppContextHolder.getContext(), "uh");
        // Needs the bound presenter; once EventBus register has run, the @Subscribe methods below
        // receive events until onDestroy unregisters them.
        presenter.loadUserInfo();
        EventBus.getDefault().register(this);
        // The server's unread tips come under the "backend" tag.
        MQTTManager2.getInstance().registerMsgCallBack("backend", mqttCallback);
        ApkDownloadTask.start();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        DebugLog.log("FOUR onResume 100011");
        // Fragments tagged tag_msg and tag_user that were restored are removed synchronously with
        // commitNow, so the next showFragment for those tags finds none and builds a new fragment
        // with fresh route data and insets.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment msgFragment = getSupportFragmentManager().findFragmentByTag("tag_msg");
        Fragment userFragment = getSupportFragmentManager().findFragmentByTag("tag_user");
        if (msgFragment != null) {
            transaction.remove(msgFragment);
        }
        if (userFragment != null) {
            transaction.remove(userFragment);
        }
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        DebugLog.log("FOUR onResume 111");
        super.onResume();
        resumed = true;
        AppLogger.log("-----------< " + moduleName);
        TaskExecutor.getInstance().runInBackground(() -> detectYiAsync());

        // The daemon service is started again on every resume; the previous serviceIntent is
        // simply replaced, and null is stored if the start fails.
        serviceIntent = startDeamonService(DeamonService.class);
        postLifecycleEvent("resume");
        DebugLog.log("FOUR onResume 222");
        if (reactInstanceManager != null) {
            // Passing this as the back-button handler lets React Native call
            // invokeDefaultOnBackPressed when JavaScript leaves a back press unhandled.
            reactInstanceManager.onHostResume(this, this);
        }
    }

    private void detectYiAsync() {
        startYiDetection();
    }

    /**
     * Set into IntentTracker from the runnable posted in onCreate; onReady hands control to
     * onRouteNotice.
     */
    private IntentTracker.SplashCallback splashCallback = new IntentTracker.SplashCallback() {
        @Override
        public void onReady() {
            onRouteNotice();
        }
    };

    /**
     * Maps IntentTracker's pending path to a module name and, when the home fragment exists,
     * stores it in the moduleName field and refreshes the fragment with the current intent's
     * extras. For example "/groupchat" gives "chat"; an unlisted path gives an empty name and
     * nothing refreshes. The tracker is cleared on every path through the method, so a pending
     * route is acted on at most once.
     */
    public void onRouteNotice() {
        if (!TextUtils.isEmpty(IntentTracker.getPendingPath())) {
            String routeName = IntentTracker.getPendingPath();
            String moduleName = "";
            switch (routeName) {
                case "/live":
                    moduleName = "live";
                    break;
                case "/groupchat":
                    moduleName = "chat";
                    break;
                case "/hotline":
                    moduleName = "voice";
                    break;
                default:
                    break;
            }

            IndexFragment indexFragment = getIndexFragment();
            if (indexFragment != null && !TextUtils.isEmpty(moduleName)) {
                this.moduleName = moduleName;
                // this.moduleName is needed because the local of the same name shadows the field.
                indexFragment.refreshData(getIntent().getExtras());
            }
        }
        IntentTracker.clear();
    }

    /**
     * Posts a NativeEvent named "LifecycleEvent" with page "news_center" and the given state;
     * onResume sends "resume" and onPause sends "pause".
     */
    private void postLifecycleEvent(String state) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "news_center");
        params.put("state", state);
        EventBus.getDefault().post(new NativeEvent("LifecycleEvent", params));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause event is posted while resumed is still true; the flag is cleared right after
        // it.
        postLifecycleEvent("pause");
        resumed = false;

        if (reactInstanceManager != null) {
            // Any Throwable from the React pause is caught and printed, so AudioPlayer is still
            // paused below.
            try {
                reactInstanceManager.onHostPause(this);

            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }

        // Audio playback is paused on every pause of this screen; onDestroy releases the player.
        AudioPlayer.getInstance().pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns the started intent, or null when startService throws, for example when the system
     * refuses the start; the error is only printed.
     */
    private Intent startDeamonService(final Class<?> serviceClass) {
        try {
            Intent intent = new Intent(this, serviceClass);
            startService(intent);
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The only place the presenter field is set; registerComponents, startLocation, loginCallback
     * and isTipShowing all depend on it.
     */
    @Override
    public void bindPresenter(FourFeedContract.FourFeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initListeners() {
        // Created here and checked on every video change and tab switch; onDestroy calls
        // teenageHelper.destroy without a null check, so this method must have run before the
        // screen is destroyed.
        teenageHelper = new TeenageModeHelper(this);
        teenageHelper.start();
        teenageHelper.setCallback(new TeenageModeCallback() {
            @Override
            public void onClose() {

            }

            @Override
            public void onOpen() {

            }
        });
    }

    @Override
    public void initFeedData() {
        // Reads its views from rootView, so it must run after initViews set the content view, and
        // its routeController.route call needs onCreate to have created routeController.
        ViewGroup tabViewGroup = rootView.findViewById(R.id.bottom_tab);
        View container = rootView.findViewById(R.id.four_feed_bottom_tab_container);
        bottomTabHelper = new BottomTabHelper(tabViewGroup, container, presenter);
        bottomTabHelper.init();
        // Tab clicks go to onBottomTabSelected, whose boolean result comes from the home fragment.
        bottomTabHelper.setOnTabClickListener(0, (layout, index) -> onBottomTabSelected(layout, index));
        // Routing runs only after the BottomTabHelper exists; this first route passes true, while
        // onNewIntent routes with false.
        routeController.route(true);
        bottomTabHelper.setTabBadge(-3, true);

        // 通知中心缓存的消息，设置消息入口状态
        MessageCenter.getInstance().registerListener(new MessageListener() {
            @Override
            public void onNotice(NoticeData data) {
                if (data != null) {
                    showNoticePop(data);
                }
            }
            @Override
            public void onUnreadCount(int result){
                // An unread count above zero turns badge -1 on and zero or less turns it off; each
                // non-null notice goes to showNoticePop, which applies its own guards.
                if (result > 0) {
                    bottomTabHelper.setTabBadge(-1, true);
                } else {
                    bottomTabHelper.setTabBadge(-1, false);
                }
            }
        });
        // A newer red-corner version than the one stored turns badge -2 on at start, through
        // updateMyRedCorner(false).
        updateMyRedCorner(false);

        if (ActivityHelper.hasNewActivity(this)) {
            setTabBarVisible(true);
        }
    }

    /**
     * The plaza fragment, when present, is told the tag of the tab at selectedIndex; the boolean
     * result comes from the home fragment's onBottomTabClick, or false when no home fragment has
     * been added.
     */
    private boolean onBottomTabSelected(TabLayout layout, int selectedIndex) {
        FragmentManager manager = getSupportFragmentManager();

        PlazaFragment plazaFragment = (PlazaFragment) manager.findFragmentByTag("tag_plaza");
        if (plazaFragment != null) {
            plazaFragment.onTabChanged((String) bottomTabHelper.getTabs().get(selectedIndex).get("tag"));
        }

        IndexFragment fragment = (IndexFragment) manager.findFragmentByTag("tag_home");
        if (fragment != null) {
            return fragment.onBottomTabClick(layout, selectedIndex);
        }
        return false;
    }

    /**
     * The status bar text colour comes from the tab's "darkStatusBarText" entry only while the
     * home tab is not active; choosing the message tab also hides any notice pop.
     */
    public void applyStatusBarStyle(Map<String, Object> tabInfoMap) {
        if (!isHomeTabActive()) {
            setStatusBarTextColor((Boolean) tabInfoMap.get("darkStatusBarText"));
        }

        if(isMsgTabSelected()){
            hideNoticePop();
        }
    }

    private boolean isMsgTabSelected() {
        return bottomTabHelper != null && "tag_msg".equals(bottomTabHelper.getCurrentTag());
    }

    /**
     * Index of the first tab whose map has an "isMsg" key, whatever its value; 0 when none has it.
     * With tabs home, plaza and a message tab carrying "isMsg", it returns 2.
     */
    private int findMsgTabIndex() {
        List<Map<String, Object>> tabsList = bottomTabHelper.getTabs();
        for (int i = 0; i < tabsList.size(); i++) {
            Map<String, Object> tabInfo = tabsList.get(i);
            if (tabInfo.containsKey("isMsg")) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public void showUserInfo(final UserInfo info) {
        // Saving runs on a background thread, so showUserInfo returns at once and the account
        // writes and events below happen off the main thread.
        TaskExecutor.getInstance().runInBackground(() -> saveUserInfo(info));
    }

    private void saveUserInfo(final UserInfo info) {
        //更新用户名
        if (!AccountUtils.isUserSaved(this)) {
            AccountUtils.saveNickName(info.getNickName());
        } else {
            AccountUtils.setNickName(this, info.getNickName());
        }
        AccountUtils.setOriginal(this, info.getIs_original());
        AccountUtils.setIcon(this, info.getIcon());
        //更新户籍
        AccountUtils.setCity(this, info.getCity());
        AccountUtils.setProvince(this, info.getProvince());
        // 更新防沉迷状态
        EventBus.getDefault().post(new AntiAddictionEvent(info.getAnti_addiction()));

        CallManager2.getInstance().refresh();
    }

    @Override
    public void onUserInfoFailed() {
        // On failure listeners still get an AntiAddictionEvent, with 0, and calls are refreshed
        // just as after a successful load.
        CallManager2.getInstance().refresh();

        EventBus.getDefault().post(new AntiAddictionEvent(0));
    }

    @Override
    public boolean isIndexOnTop() {
        // With a controller, the top of its stack must be an IndexFragment and the screen resumed;
        // without one, only the resumed flag counts.
        if (fragmentController != null) {
            return fragmentController.getStackTopFragment(null) instanceof IndexFragment &&
                    resumed;
        }
        return resumed;
    }

    @Override
    protected void onDestroy() {
        AppLogger.log("----> FourFeedActivity onDestroy ");
        DebugPcId.set("");
        MainApplication.isMainAlive = false;
        if (fragmentController != null) {
            fragmentController.quit();
        }
        // Pending handler messages and runnables are removed first, so no queued video change,
        // MQTT message or notice-pop dismissal runs while the screen is torn down.
        handler.removeCallbacksAndMessages(null);
        CloudFetchManager.get().clear();
        teenageHelper.destroy();
        // Unregistering from EventBus and MQTT stops the @Subscribe methods and mqttCallback from
        // reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        MQTTManager2.getInstance().unregisterMsgCallBack("backend", mqttCallback);
        try {
            // yiDetector exists only if a resume's background detection ran; a destroy failure is
            // printed so the rest of the teardown continues.
            if (yiDetector != null) {
                yiDetector.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        lifecycleService.unregister(this);

        // The feed list, column mapping, player and data store are released here; onNewIntent's
        // push handling only clears the store and mapping.
        FeedListManager.getInstance().release();
        ColumnIndexMapper.getInstance().release();
        FeedPlayerManager.getInstance().release();
        FeedDataStore.getInstance().release();

        if (serviceIntent != null) {
            stopService(serviceIntent);
        }

        releaseFileUtil();
        releaseVideoCache();
        stopSeele();
        releaseCacheAsync();
        releaseUtilCache();
        clearRecordCallback();
        releaseAudioPlayer();
        clearMessages();
        unregisterWifiScan();
        releaseJsBridge();
        unregisterAnalysis();
        logoutLogin();
        MediaControl.getInstance().setCallBListen(null);

        PushStreamManager.getInstance().release();
        LocationManager.getInstance().stop();

        // React Native is destroyed and the field cleared, so any later onBackPressed call takes
        // the plain Activity path.
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }
        // ReactWhitelist's loaded-bundle list is emptied here as well as at the start of
        // initReactNative.
        ReactWhitelist.loadedBundles.clear();
        FeedSessionCache.getInstance().clear();

        // FakeChoclizPlayer is destroyed on LabaExecutor's thread rather than the main thread.
        LabaExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                FakeChoclizPlayer.get().onDestroy();
            }
        });

        FeedPreloadManager.getInstance().stop();
        Router.reset();

        CloudConfig.recordLimit = -1;
        CallManager2.getInstance().release();
        IntentTracker.clear();

        super.onDestroy();
    }

    private void logoutLogin() {
        LoginManager.getInstance().release();
    }

    /**
     * Exceptions from Analysis are printed so teardown goes on.
     */
    private void unregisterAnalysis() {
        try {
            Analysis.get().unregisterAct(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseJsBridge() {
        // H5Path is released only in JS-bridge mode 1.
        if (AppConfig2.getJsBridgeMode() == 1) {
            H5Path.getInstance().release();
        }
    }

    private void unregisterWifiScan() {
        SystemDetector.unRegisterScanWifiNetworks();
    }

    private void clearMessages() {
        MessageCenter.getInstance().setListener(null);
    }

    private void releaseAudioPlayer() {
        AudioPlayer.getInstance().release();
    }

    private void clearRecordCallback() {
        RecordManager.getInstance().callback = null;
    }

    private void releaseUtilCache() {
        UtilCacheManager.getInstance().release();
    }

    private void releaseCacheAsync() {
        // CPU cache release runs on a background thread; releaseCpuCache is static so the task
        // holds no reference to the destroyed activity.
        TaskExecutor.getInstance().runInBackground(() -> releaseCpuCache());
    }

    private static void releaseCpuCache() {
        CpuCache.getInstance().release();
    }

    private void stopSeele() {
        SeeleManager.get(getApplicationContext()).stop();
    }

    private void releaseFileUtil() {
        FileUtil2.clearTempFiles(this);
    }

    private void releaseVideoCache() {
        // When a proxy cache server exists, its error listener list is emptied, then it is shut
        // down, and MainApplication resets it even if shutdown threw; with no server nothing
        // happens.
        HttpProxyCacheServer httpProxyCacheServer = MainApplication.getProxyCacheServer();
        if (httpProxyCacheServer != null) {
            List pipRequest = httpProxyCacheServer.getErrorListeners();
            if (pipRequest != null && !pipRequest.isEmpty()) {
                pipRequest.clear();
            }
            try {
                httpProxyCacheServer.shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
            MainApplication application = MainApplication.getInstance();
            if (application != null) {
                application.resetProxyCacheServer();
            }
        }
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    @Override
    public TabLayout getTabLayout() {
        // Null until initFeedData has built bottomTabHelper; hideTabBar and showTabBar call this
        // without a null check, so they need initFeedData to have run.
        if (bottomTabHelper != null) {
            return bottomTabHelper.getTabLayout();
        } else {
            return null;
        }
    }

    @Override
    public void handleWeakMessage(Message msg) {
        if (msg.what == MSG_WEAK_VIDEO_CHANGED) {
            // A message whose obj is not VideoData, including null, is ignored for both video
            // codes.
            if (msg.obj instanceof VideoData) {
                // currentVideo is kept for onActivityResult, which builds the QQShareListener from
                // it.
                currentVideo = (VideoData) msg.obj;
                // A video change checks teenage mode again and dismisses any popup from
                // PopupManager; CallService then starts only if its own setting allows.
                teenageHelper.check();
                PopupManager.getInstance().dismiss();

                CallService.startIfEnabled(this);
                // The third argument is true unless EMConstant.isFirstLaunch is set.
                LifecycleHelper.onVideoChange(this, currentVideo, !EMConstant.isFirstLaunch);
            }
        } else if (msg.what == MSG_WEAK_VIDEO_PRE_CHANGE) {
            if (msg.obj instanceof VideoData) {
                currentVideo = (VideoData) msg.obj;
                LifecycleHelper.onVideoPreChange(this, currentVideo, !EMConstant.isFirstLaunch);
            }
        } else if (msg.what == MSG_WEAK_HANDLE_UHMESSAGE) {
            handleUhMessage(msg);
        }
    }

    private void handleUhMessage(Message message) {
        // The obj was put there by mqttCallback; a null message is ignored.
        UHMessage uhMessage = (UHMessage) message.obj;
        if (uhMessage == null) {
            return;
        }

        String data_type = uhMessage.getData_type();
        // Only "feed_unread_tips" maps to status 0; any other data type keeps -1 and is ignored.
        int status = -1;
        switch (data_type) {
            case "feed_unread_tips":
                status = 0;
                break;
        }
        switch (status) {
            case 0:
                try {
                    // The show event is logged before the age check, so stale messages are logged
                    // too; a logging failure is printed and does not stop caching.
                    Map<String, Object> params = new HashMap<>();
                    params.put("time", System.currentTimeMillis());
                    params.put("msg_id", uhMessage.getMsg_id());
                    params.put("data_type", uhMessage.getData_type());
                    EventLogger.getInstance().log("notice_pop_show", "", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Strictly older messages are dropped and equal timestamps accepted: with
                // lastMsgTimestamp 100, a ts of 90 returns here, while 100 or 120 is processed and
                // becomes the new mark.
                if (uhMessage.getTs() < lastMsgTimestamp) {
                    return; // 丢弃过期数据
                }

                lastMsgTimestamp = uhMessage.getTs();

                // Plain data is parsed into a NoticePush only when it is a JSON object;
                // MessageCenter caches it, and the listener registered in initFeedData is where
                // notices reach showNoticePop.
                if (uhMessage.getPlain_data() != null && uhMessage.getPlain_data().isJsonObject()) {
                    Gson gson = new Gson();
                    NoticePush entity = gson.fromJson(uhMessage.getPlain_data(), NoticePush.class);

                    MessageCenter.getInstance().cache(entity);
                }

                break;
        }


    }

    @Override
    public void onViewPause() {
        pauseCurrentTab();
    }

    @Override
    public void onViewResume() {
        resumeCurrentTab();
    }

    /** A failed user-info load keeps the stored account details; nothing is shown. */
    @Override
    public void showLoadError() {
    }

    @Override
    public void pauseCurrentTab() {
        // The current tab tag doubles as the fragment tag; with no tag or no fragment under it,
        // nothing is notified. Only that one fragment gets ON_PAUSE, not the other tabs.
        String selectedTabKey = bottomTabHelper.getCurrentTag();
        if (selectedTabKey == null) {
            return;
        }
        if (getSupportFragmentManager().findFragmentByTag(selectedTabKey) != null) {
            LifecycleHelper.notifyLifeState(getSupportFragmentManager().findFragmentByTag(selectedTabKey), Lifecycle.Event.ON_PAUSE, "");
        }
    }

    @Override
    public void resumeCurrentTab() {
        // Mirror of pauseCurrentTab, sending ON_RESUME to the current tab's fragment only.
        String selectedTabKey = bottomTabHelper.getCurrentTag();
        if (selectedTabKey == null) {
            return;
        }
        if (getSupportFragmentManager().findFragmentByTag(selectedTabKey) != null) {
            LifecycleHelper.notifyLifeState(getSupportFragmentManager().findFragmentByTag(selectedTabKey), Lifecycle.Event.ON_RESUME, "");
        }
    }

    @Override
    public String getPageSource() {
        return from;
    }

    @Override
    public void setPageSource(String source) {
        from = source;
    }

    @Override
    public void showFeedParams(Map<String, Object> tabInfoMap) {
        // Reads three entries of the tab map: "tag" names the fragment, "clazz" is its class, and
        // the mere presence of "isHome", whatever its value, marks the home tab. The fragment is
        // shown before the TabChangeEvent is posted; the status bar and teenage mode follow.
        showFragment((String) tabInfoMap.get("tag"), (Class) tabInfoMap.get("clazz"),
                tabInfoMap.containsKey("isHome"));
        EventBus.getDefault().post(new com.lorvidor.elvetor.uhrn.event.TabChangeEvent((String) tabInfoMap.get("tag")));
        applyStatusBarStyle(tabInfoMap);
        teenageHelper.check();
    }

    /**
     * A tag with no fragment yet gets a new one: the home tab replaces whatever is in
     * four_feed_tab_container, every other tab is added to the bottom tab container. An existing
     * fragment is shown again. Other tabs are hidden in the same transaction, and commitNow makes
     * the change take effect before FragmentController hears of it.
     */
    private void showFragment(String tag, Class<? extends Fragment> fragmentClass,
                              boolean defaultFragment) {
        Fragment fragmentToAdd;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragmentToAdd = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragmentToAdd == null) {
            fragmentToAdd = createFragment(fragmentClass);
            hideOtherFragments(fragmentToAdd, transaction);
            if (defaultFragment) {
                transaction.replace(R.id.four_feed_tab_container, fragmentToAdd, tag);
            } else {
                transaction.add(getBottomTabContainerId(), fragmentToAdd, tag);
            }
        } else {
            hideOtherFragments(fragmentToAdd, transaction);
            transaction.show(fragmentToAdd);
        }
        transaction.commitNowAllowingStateLoss();
        fragmentController.onFragmentShow(fragmentToAdd, "");
    }

    /**
     * Arguments are the route controller's bundle, or a new one, plus an "extraInsets" Rect whose
     * top is the status bar height, e.g. Rect(0, 72, 0, 0) for a 72 px bar. A static
     * newInstance(Bundle) is tried first; if that fails, the no-argument constructor with
     * setArguments; if both fail the result is null.
     */
    private Fragment createFragment(Class<? extends Fragment> fragmentClass) {
        Bundle bundle = routeController.getRouteData();

        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putParcelable("extraInsets", new Rect(0, DisplayUtil.getStatusBarHeight(this), 0, 0));

        try {
            Method method = fragmentClass.getDeclaredMethod("newInstance",
                    Bundle.class);
            return (Fragment) method.invoke(null, bundle);
        } catch (Exception e) {
            try {
                Fragment fragment = fragmentClass.newInstance();
                fragment.setArguments(bundle);
                return fragment;
            } catch (Exception e1) {
            }
        }
        return null;
    }

    /**
     * Hides every tab fragment that exists and is not the given one, reporting each to
     * FragmentController before the transaction commits.
     */
    private void hideOtherFragments(Fragment betweenLastIndex, FragmentTransaction transaction) {
        for (Map<String, Object> tabInfo : bottomTabHelper.getTabs()) {
            Fragment currentTabFragment =
                    getSupportFragmentManager().findFragmentByTag((String) tabInfo.get("tag"));
            if (currentTabFragment != null &&
                    currentTabFragment != betweenLastIndex) {
                transaction.hide(currentTabFragment);
                fragmentController.onFragmentHide(currentTabFragment);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The message fragment gets the first chance at the back key, only while it is added
            // and not detached.
            Fragment f = getSupportFragmentManager().findFragmentByTag("tag_msg");
            if (f instanceof UserMsgFragment && f.isAdded() && !f.isDetached()) {
                if (((UserMsgFragment) f).handleKeyDown(keyCode, event)) {
                    return true;
                }
            }


            // 优先触达到要显示的fragment，由它们决定要不要处理返回键事件
            List<Fragment> fragments = fragmentController.getActiveFragments();
            // Scanning from the newest active fragment, the first IndexFragment or
            // LifecycleObservable wins; it can consume the key only if it is a BaseFragment.
            Fragment topFragment = null;
            if (fragments != null && !fragments.isEmpty()) {
                for (int i = fragments.size() - 1; i >= 0; i--) {
                    if (fragments.get(i) instanceof IndexFragment) {
                        topFragment = fragments.get(i);
                        break;
                    }
                    if (fragments.get(i) instanceof LifecycleObservable) {
                        topFragment = fragments.get(i);
                        break;
                    }
                }
                if (topFragment != null && topFragment instanceof BaseFragment) {
                    boolean consumed = ((BaseFragment) topFragment).onKeyDown(keyCode, event);
                    if (consumed) {
                        return true;
                    }
                }
            }

            // Double press to leave: a press more than 2000 ms after the last toast shows the
            // toast again; a closer one exits. With a toast at 10,000 ms, a press at 11,500 exits,
            // while one at 12,100 only shows the toast and resets the time.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show(getApplicationContext(), String.format(getString(R.string.exit_app),
                        AppInfoUtil.getAppName(this)));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                AppExitRecorder.getInstance().recordExit(EMConstant.AppExitSource.BackTwice, System.currentTimeMillis());
                AppExitRecorder.getInstance().setExited(true);
                // File.delete removes the temp path only if it is a file or an empty directory.
                File tempFile = new File(EMConstant.tempDirPath);
                if (tempFile.exists()) {
                    tempFile.delete();
                }

                // On API 29 the screen finishes through finishAfterTransition; on other versions
                // super.onBackPressed is called, which skips this class's React Native back
                // handling.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    finishAfterTransition();
                } else {
                    super.onBackPressed();
                }
            }
            // Every back key press is consumed here, whichever branch ran.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setIndexTab(int tab) {
        IndexFragment indexFragment = getIndexFragment();
        if (indexFragment != null) {
            indexFragment.setTab(tab);
        }
    }

    @Override
    public List<VideoData> getPreloadVideos() {
        // Splash videos are appended, under SplashScreenActivity's initLock, to
        // EMConstant.videoDataList itself when that list exists; when it is null a new list is
        // made and not stored back. With 3 listed and 2 splash videos the result has 5 entries.
        SplashScreenActivity.initLock.lock();
        List<VideoData> preloadVideos = EMConstant.videoDataList;
        VideoData[] insertVideos = SplashScreenActivity.videoList;
        if (insertVideos != null && insertVideos.length > 0) {
            if (preloadVideos == null) {
                preloadVideos = new ArrayList<>();
            }
            Collections.addAll(preloadVideos, insertVideos);
        }
        // An unlock failure is only printed; the list is returned either way.
        try {
            SplashScreenActivity.initLock.unlock();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return preloadVideos;
    }

    @Override
    public List<VideoData> getLaunchVideos() {
        List<VideoData> videos = getPreloadVideos();
        // An empty list is returned instead of null.
        return videos != null ? videos : Collections.emptyList();
    }

    @Override
    public void updateIndexTab(int tab, boolean initNetworkRequest) {
        IndexFragment indexFragment = getIndexFragment();
        if (indexFragment != null) {
            indexFragment.updateTab(tab, initNetworkRequest);
        }
    }

    @Override
    public TeenageModeHelper getTeenageHelper() {
        return teenageHelper;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RedDotEvent red) {
        // Only a positive count acts; a zero count does not turn the badge off.
        if (bottomTabHelper != null && red.getCount() > 0) {
            setTabBarVisible(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAtyFinishEvent(AtyFinishEvent event) {
        // On this event the chat coupon is reloaded from AppConfig2 and the red corner is checked
        // again.
        ChatManager.setCoupon(AppConfig2.getCoupon(MainApplication.getInstance()));
        updateMyRedCorner(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserSignSuccessEvent(SignSuccessEvent event) {
        // Ignored while finishing; a toast dialog appears only for a reward count above zero with
        // code 0.
        if (isFinishing()) {
            return;
        }
        if (event.getData().getRewardCount() > 0 && event.getData().getCode() == 0) {
            ToastDialog.with(getSupportFragmentManager())
                    .icon(getResources().getDrawable(R.drawable.square_toast_flower))
                    .title("签到成功")
                    .message(String.format("收获%d朵金花", event.getData().getRewardCount()))
                    .show();
        }
    }

    public void setTabBarVisible(boolean visible) {
        // Only sets badge -2 on or off; the tab bar's own visibility is not changed.
        bottomTabHelper.setTabBadge(-2, visible);
    }

    @Override
    public boolean isLoggedIn() {
        return AccountUtils.isLogin(this);
    }

    @Override
    public boolean isHomeTabActive() {
        // Home counts as active only when it is the current tab, no undismissed dialog fragment is
        // on top, and the screen is resumed.
        return "tag_home".equals(bottomTabHelper.getCurrentTag()) && !hasDialogOnTop() && resumed;
    }

    @Override
    public boolean isPlazaTabActive() {
        return "tag_plaza".equals(bottomTabHelper.getCurrentTag()) && !hasDialogOnTop() && resumed;
    }

    @Override
    public boolean isActive() {
        // isActive, isFeedTabShowing and canShowTip all reduce to this check.
        return isHomeTabActive();
    }

    @Override
    public boolean isFeedTabShowing() {
        return isHomeTabActive();
    }

    @Override
    public boolean isPlazaTabShowing() {
        return isPlazaTabActive();
    }

    @Override
    public boolean isChatTabShowing() {
        return isPageShowing(RoomListFragment.class);
    }

    @Override
    public boolean isSquareTabShowing() {
        return isPageShowing(SquareFragment.class);
    }

    @Override
    public boolean isLiveTabShowing() {
        return isPageShowing(LiveHallFragment.class);
    }

    @Override
    public boolean isTopicTabShowing() {
        return isPageShowing(TopicListFragment.class);
    }

    @Override
    public boolean isNearTabShowing() {
        return isPageShowing(NearByFragment.class);
    }

    /**
     * A page of this type is on screen: the home tab's current page, or the plaza tab's (its pager
     * resumes only the page on screen).
     */
    private boolean isPageShowing(Class<?> page) {
        if (isHomeTabActive()) {
            IndexFragment home = getIndexFragment();
            // On the home tab the answer is whether the home fragment's current page is of the
            // given type.
            return home != null && page.isInstance(home.getCurrentPage());
        }
        if (isPlazaTabActive()) {
            // On the plaza tab its child fragments are scanned, and only a resumed child of the
            // given type counts.
            Fragment plaza = getSupportFragmentManager().findFragmentByTag("tag_plaza");
            if (plaza != null && plaza.isAdded()) {
                for (Fragment child : plaza.getChildFragmentManager().getFragments()) {
                    if (child.isResumed() && page.isInstance(child)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The main screen is in front. */
    @Override
    public boolean isFeedForeground() {
        return resumed;
    }

    @Override
    public boolean isTipShowing() {
        // False while no presenter has been bound.
        return presenter != null && presenter.isTipShowing();
    }

    /** A guide tip may show while the home tab is on screen with no dialog over it. */
    @Override
    public boolean canShowTip() {
        return isHomeTabActive();
    }

    @Override
    public boolean isChatRoomShowing() {
        return false;
    }

    @Override
    public boolean isLiveRoomShowing() {
        return false;
    }

    @Override
    public boolean isVoiceRoomShowing() {
        return false;
    }

    @Override
    public boolean isDetailPageShowing() {
        return false;
    }

    @Override
    public void scheduleVideoChange(VideoData videoData, boolean tree) {
        // Debounce: a still-pending change is dropped so only the last video within 48 ms is
        // handled. Scrolling to A at 0 ms and B at 20 ms removes A's message and handles B at 68
        // ms.
        if (handler.hasMessages(MSG_WEAK_VIDEO_CHANGED)) {
            handler.removeMessages(MSG_WEAK_VIDEO_CHANGED);
        }
        Message msg = handler.obtainMessage(MSG_WEAK_VIDEO_CHANGED);
        msg.obj = videoData;
        handler.sendMessageDelayed(msg, 48);
    }

    @Override
    public void scheduleVideoPreChange(VideoData video) {
        // Same 48 ms debounce for pre-changes, with its own message code so it does not cancel a
        // pending change.
        if (handler.hasMessages(MSG_WEAK_VIDEO_PRE_CHANGE)) {
            handler.removeMessages(MSG_WEAK_VIDEO_PRE_CHANGE);
        }
        Message msg = handler.obtainMessage(MSG_WEAK_VIDEO_PRE_CHANGE);
        msg.obj = video;
        handler.sendMessageDelayed(msg, 48);
    }

    private void showNoticePop(NoticeData data) {
        // No pop while the message tab is selected, while BottomTabHelper refuses pops, or while
        // in a chat room.
        if (isMsgTabSelected()) {
            return;
        }
        if (!bottomTabHelper.canShowPop() || ChatRoomState.inChatRoom) {
            return;
        }

        View popView = NoticeViewFactory.getInstance().createView(mContext, data);
        if (popView != null) {
            popView.setOnClickListener(v -> onNoticePopClick(data, v));
            bottomTabHelper.showPop(popView);
            int duration = AppConfig2.getNoticePopDuration();
            // The dismissal delay is AppConfig2's value in seconds, e.g. 5 gives 5000 ms; it goes
            // through the handler, so onDestroy drops it.
            handler.postDelayed(() -> dismissNoticePopDelayed(), duration * 1000);

            Map<String, Object> params = new HashMap<>();
            params.put("type", data.getType());
            EventLogger.getInstance().log("notice_pop_up_show", "", params);
        }
    }

    private void onNoticePopClick(NoticeData data, View v) {
        // A click hides the pop and, outside a chat room, switches to the tab found by
        // findMsgTabIndex and sends a SideNotice with the pop's type.
        hideNoticePop();
        if (ChatRoomState.inChatRoom) {
            return;
        }
        bottomTabHelper.selectTab(findMsgTabIndex());
        EventBus2.getInstance().send(
                new SideNotice(EMConstant.SideSource.click_pop, data.getType())
        );
    }

    private void dismissNoticePopDelayed() {
        hideNoticePop();
    }

    private void hideNoticePop() {
        bottomTabHelper.dismissPop();
    }

    public void updateMyRedCorner(boolean isClicked) {
        // Compares the configured red-corner version with the one stored under "my_red_corner" (0
        // if none). With config 3 and stored 2, badge -2 turns on; a click stores 3, after which
        // unclicked calls do nothing. This method never turns the badge off.
        int redNum = AppConfig2.getMyRedCornerVersion();
        if (isClicked) {
            ActivityHelper.putInt(this, "SP_ACTIVITY_GUIDE", "my_red_corner", redNum);
        } else if (redNum > ActivityHelper.getInt(this, "SP_ACTIVITY_GUIDE", "my_red_corner", 0)) {
            setTabBarVisible(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with request code 10103 go to Tencent's SDK, with a QQShareListener built from
        // the current video.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new QQShareListener(this, currentVideo));
        }
    }

    public boolean hasDialogOnTop() {
        // Looks only at the last fragment in this activity's manager list; it counts when it is
        // the app's DialogFragment and not dismissed.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null && !fragmentList.isEmpty()) {
            Fragment topFragment = fragmentList.get(fragmentList.size() - 1);
            return topFragment instanceof DialogFragment && !((DialogFragment) topFragment).isDismissed();
        }
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Startup time is reported only when both the application's startup time and
        // EMConstant.lastRequestTime are above zero.
        if (MainApplication.getInstance().getStartupTime() > 0L && EMConstant.lastRequestTime > 0L) {
            MainApplication.getInstance().reportStartupTime();
        }
    }

    /**
     * Static SDK callback; each blackbox it reports is sent on a background thread through
     * sendTongdunBlackbox.
     */
    static FMCallback tongdunCallback = new FMCallback() {
        @Override
        public void onEvent(String blackbox) {
            TaskExecutor.getInstance().runInBackground(() -> sendBlackbox(blackbox));
        }

        private void sendBlackbox(String blackbox) {
            FourFeedActivity.sendTongdunBlackbox(blackbox);
        }
    };

    private void initTongdun() {
        FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, tongdunCallback);
    }

    /**
     * Static, so failures are counted across every main-screen instance in the process and never
     * reset; after 100 the sending stops.
     */
    private static int tongdunRetryCount = 0;

    private static void sendTongdunBlackbox(String blackbox) {
        String udid = MainApplication.getInstance().getUdid();
        // Nothing is sent when the udid or the blackbox is empty; the reason is only logged.
        if (TextUtils.isEmpty(udid)) {
            Log.e("tongdun", "udid empty");
            return;
        }
        if (TextUtils.isEmpty(blackbox)) {
            Log.e("tongdun", "blackbox empty");
            return;
        }

        // The request body is the udid and blackbox as JSON built by Gson.
        String req = new Gson().toJson(new SendTongdunBlackboxReq(udid, blackbox));
        retrofit2.Call<BaseRsp> call = MainApplication.getInstance().getNetClient().getApi().sendTongdunBlackbox(req);
        // The response arrives through the network client's enqueue, as onReturn on success or
        // onError on failure.
        RspCall<Object> callback = new RspCall<Object>(Object.class) {
            @Override
            public void onReturn(Object realRsp) {
                handleRsp((RealRsp<Object>) realRsp);
            }

            public void handleRsp(RealRsp<Object> rsp) {
                // Success only records "tongdun" = 1 in the private "SETTING" preferences; the
                // response body is not read.
                MainApplication.getInstance().getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit().putInt("tongdun", 1).apply();
            }

            @Override
            public void onError(Throwable error) {
                // The retry delay grows by 1000 ms per failure and caps at 4000: the 1st retry
                // waits 1000 ms, the 3rd 3000, the 4th onward 4000. Once the count reaches 100,
                // errors are only logged.
                if (tongdunRetryCount >= 100) {
                    Log.d("tongdun", "blackbox send fail");
                    return;
                }
                tongdunRetryCount++;
                long timeout = tongdunRetryCount * 1000;
                if (timeout >= 4000) timeout = 4000;
                // new Handler() binds to the looper of the thread running onError; the retry
                // itself goes back to a background thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TaskExecutor.getInstance().runInBackground(() -> sendBlackbox(blackbox));
                    }

                    private void sendBlackbox(String blackbox) {
                        FourFeedActivity.sendTongdunBlackbox(blackbox);
                    }
                }, timeout);

            }
        };
        MainApplication.getInstance().getNetClient().enqueue(call, callback);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Cold start is measured once: on the first focus gain after process start, the time since
        // processStartTime is sent unless a splash ad was shown; both markers are reset, so later
        // focus changes skip this.
        if (MainApplication.processStartTime > 0 && hasFocus) {
            if (SplashScreenActivity.splashAdShown == 0) {
                long coldStartTime = System.currentTimeMillis() - MainApplication.processStartTime;
                EventBus2.getInstance().send(new ColdStartLog(coldStartTime));
            }
            SplashScreenActivity.splashAdShown = 0;
            MainApplication.processStartTime = 0;
        }
    }

    @Override
    public void onBackPressed() {
        // With React Native alive the press goes to it, and it calls invokeDefaultOnBackPressed
        // when JavaScript does not handle it; after onDestroy has cleared the manager, the plain
        // path below is taken, using finishAfterTransition on API 29.
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                finishAfterTransition();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Last comment dialog shown; onNewIntent removes it when set.
     */
    private CommentFragment commentFragment;

    @Override
    public void showCommentDialog(Bundle bundle) {
        // A failure creating or showing the dialog is printed, not thrown.
        try {
            commentFragment = CommentFragment.createFragment(bundle);
            commentFragment.show(getSupportFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initReactNative() {
        // The loaded-bundle list is emptied before any preload starts.
        ReactWhitelist.loadedBundles.clear();
        final ReactInstanceManager reactInstanceManager = ((ReactApplication) AppManger
                .getInstance().getApp()).getReactNativeHost()
                .getReactInstanceManager();
        SharedPreferences sPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        final String host = sPreferences.getString("debug_http_host", "");
        if (!TextUtils.isEmpty(host)) {
            if(!host.contains("localhost")){


            }
        }
        // If the React context has not started, a one-shot listener is added before
        // createReactContextInBackground, so the initialized event cannot be missed; it removes
        // itself and preloads the ten bundles. Otherwise the same bundles are preloaded at once.
        if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
            reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    reactInstanceManager.removeReactInstanceEventListener(this);
                    preloadBundle("account");
                    preloadBundle("UHRNKit");
                    preloadBundle("vccreate");
                    preloadBundle("mypage");
                    preloadBundle("squareugc");
                    preloadBundle("userProfile");
                    preloadBundle("fansfocusList");
                    preloadBundle("feedback");
                    preloadBundle("hotline");
                    preloadBundle("mytask");
                    Logger2.log("set isRNInit ");
                    if(!TextUtils.isEmpty(host)){
                        if(!host.contains("localhost")){


                        }
                    }
                }
            });
            reactInstanceManager.createReactContextInBackground();
        } else {
            preloadBundle("account");
            preloadBundle("UHRNKit");
            preloadBundle("vccreate");
            preloadBundle("mypage");
            preloadBundle("squareugc");
            preloadBundle("userProfile");
            preloadBundle("fansfocusList");
            preloadBundle("feedback");
            preloadBundle("hotline");
            preloadBundle("mytask");
            Logger2.log("set isRNInit ");
        }
    }

    public void preloadBundle(String moduleName) {
        // The hotfix lookup runs in the background and the script load on the UI thread; the stat
        // report below is sent at once, before either has run.
        TaskExecutor.getInstance().runInBackground(() -> loadBundle(moduleName));
        JsonBundleEntity entity = new JsonBundleEntity();
        entity.setName(moduleName);
        StatReporter.report("component_jsbundle_load", "load", "", entity);
    }

    private static void loadBundle(String moduleName){
        JsonBundleEntity jsonBundleEntity = HotfixManager.getInstance().getBundle(moduleName);
        TaskExecutor.getInstance().runOnUiThread(() -> loadBundleInstance(moduleName, jsonBundleEntity));
    }

    /**
     * The bundle URL is the module name plus ".bundle", e.g. "mypage.bundle". A hotfix entity
     * whose file exists loads that file; otherwise the script comes from assets. Nothing loads
     * while no CatalystInstance is available.
     */
    private static void loadBundleInstance(String moduleName, JsonBundleEntity jsonBundleEntity) {
        CatalystInstance catalystInstance = ReactWhitelist.getCatalystInstance(((ReactApplication) AppManger.getInstance().getApp())
                .getReactNativeHost());
        String bundleUrl = "";
        bundleUrl = moduleName + ".bundle";
        if (catalystInstance != null) {
            if (jsonBundleEntity != null) {
                File file = new File(jsonBundleEntity.getFilePath());
                if (file.exists()) {
                    ReactWhitelist.loadScriptFromFile(file.getAbsolutePath(), catalystInstance, bundleUrl,
                            false, moduleName);
                } else {
                    ReactWhitelist.loadScriptFromAssets(AppManger.getInstance().getApp(), catalystInstance, bundleUrl,
                            false, moduleName);
                }
            } else {
                Logger2.log("notificationWithNotiName.start=" + moduleName);
                ReactWhitelist.loadScriptFromAssets(AppManger.getInstance().getApp(), catalystInstance, bundleUrl,
                        false, moduleName);
            }

        }
    }

    public String getCurrentTab() {
        return bottomTabHelper.getCurrentTag();
    }

    private IndexFragment getIndexFragment() {
        // Home fragment under tag "tag_home", or null when it has not been added yet; every caller
        // in this class checks for null.
        return (IndexFragment) getSupportFragmentManager().findFragmentByTag("tag_home");
    }

    public void onMqttPlainData(FeedMqttPlainData data, String from, int duration) {
        IndexFragment home = getIndexFragment();
        if (home != null) {
            home.startChatWithData(data, from, duration);
        }
        // The tab bar is hidden even when there is no home fragment; onIndexFeedEmpty shows it
        // again.
        hideTabBar();
    }

    private void hideTabBar() {
        getTabLayout().setVisibility(View.GONE);
    }

    private void showTabBar() {
        getTabLayout().setVisibility(View.VISIBLE);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    public void onUserInfoRsp(FeedGetUserInfoRsp rsp, FeedAskTogetherRsp togetherRsp) {
        IndexFragment home = getIndexFragment();
        if (home != null) {
            home.startTogetherChat(rsp, togetherRsp);
        }
        hideTabBar();
    }

    @Override
    public void invokeDefaultOnBackPressed() {

    }

    public void refreshIndexFeed() {
        IndexFragment home = getIndexFragment();
        if (home != null) {
            home.refresh();
        }
    }

    public void onIndexFeedEmpty() {
        IndexFragment home = getIndexFragment();
        if (home != null) {
            // Restores the home fragment after a chat and shows the tab bar that onMqttPlainData
            // and onUserInfoRsp hid.
            home.restoreAfterChat();
        }
        showTabBar();
    }

    public void onIndexTabChanged(String tab) {
        IndexFragment home = getIndexFragment();
        if (home != null) {
            home.sendChatMessage(tab);
        }
    }

    @Override
    public String getSingleTabToast() {
        // Fixed text, not read from string resources.
        return "长按发评论";
    }

    @Override
    public boolean isRecordPageShowing() {
        return false;
    }

    @Override
    public void registerReceivers() {

    }

    public int getDefaultTabIndex() {
        // Tab that onLogout switches to.
        return 0;
    }

    @Override
    public void setupViewPager() {

    }

    @Override
    protected boolean useDefaultAnim() {
        return false;
    }

    @Override
    public void setupStatusBar() {
    }

    public int getBottomTabContainerId() {
        // Non-home tab fragments are added to this container; the home tab replaces the content of
        // four_feed_tab_container instead.
        return R.id.four_feed_bottom_tab_container;
    }

    private LoginCallback loginCallback = new LoginCallback("login_left_bar_call_back") {
        @Override
        public void onLoginSuccess() {
            // After a login the IM session is logged out before user info reloads and the feed is
            // preloaded again; both need the bound presenter.
            ChatManager.get().getImComponent().logout();
            presenter.loadUserInfo();
            presenter.preloadFeed();
        }

        @Override
        public void onLogout() {
            // Logout also empties MessageCenter, hides any notice pop and returns to the default
            // tab, so bottomTabHelper must exist by then.
            ChatManager.get().getImComponent().logout();
            presenter.loadUserInfo();
            MessageCenter.getInstance().clear();
            hideNoticePop();
            bottomTabHelper.selectTab(getDefaultTabIndex());
        }

        @Override
        public void onUserPrivacy() {
            // The privacy and agreement callbacks open UserAgreementActivity on a fixed page with
            // a title from resources.
            UserAgreementActivity.start(FourFeedActivity.this,
                    "https://license.example/privacy.html?brand=v82",
                    getString(R.string.private_policy_title));
        }

        @Override
        public void onUserMent() {
            UserAgreementActivity.start(FourFeedActivity.this,
                    "https://license.example/agreement-4.0.0.html?brand=v82",
                    getString(R.string.user_agreement_title));
        }
    };

    private MQTTCallBack mqttCallback = new MQTTCallBack() {
        @Override
        public void receiveMsg(UHMessage message) {
            // Each MQTT message is wrapped in a MSG_WEAK_HANDLE_UHMESSAGE message, so
            // handleUhMessage runs on the handler's thread in arrival order.
            Message msg = Message.obtain();
            msg.obj = message;
            msg.what = MSG_WEAK_HANDLE_UHMESSAGE;
            handler.sendMessage(msg);
        }

        @Override
        public void connected() {

        }
    };

}
