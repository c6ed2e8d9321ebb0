/*
 * Acts as the process-wide application object: it holds a static singleton, runs an ordered
 * start-up across attachBaseContext and onCreate, and then serves as a shared holder of getters
 * and state for screens and services. Start-up wires crash reporting, routing, WorkManager,
 * networking, databases, push, sharing, video caching and React Native, and much of it is handed
 * to TaskExecutor or to raw threads, so no step can assume that a posted step has finished.
 * Heavier setup is gated on isMainProcess, so other processes run a reduced path. Networking, the
 * video proxy, version data and the channel config are built lazily on first use and then cached
 * in fields.
 */
package com.lorvidor.elvetor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteFullException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;

import com.BV.LinearGradient.LinearGradientPackage;
import com.airbnb.android.react.lottie.LottiePackage;
import com.baidu.rm.utils.AppContext;
import com.baidu.searchbox.cloudcontrol.CloudControlManager;
import com.baidu.searchbox.common.runtime.AppRuntimeInit;
import com.baidu.searchbox.config.AppConfig;
import com.brentvatne.react.ReactVideoPackage;
import com.bumptech.glide.Glide;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.google.gson.Gson;
import com.horcrux.svg.SvgPackage;
import com.liulishuo.filedownloader.FileDownloader;
import com.lorvidor.elvetor.a.AppGuard;
import com.lorvidor.elvetor.a.uh;
import com.lorvidor.elvetor.adstrategy.AdPlaceViewFactory;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.base.ActivityStackDelegate;
import com.lorvidor.elvetor.base.AppBaseInit;
import com.lorvidor.elvetor.base.AppLifecycleDelegate;
import com.lorvidor.elvetor.base.ComponentProvider;
import com.lorvidor.elvetor.base.CrossBusiness;
import com.lorvidor.elvetor.base.ForegroundDelegate;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.CommonLibInit;
import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.commonlib.ErrorUtils;
import com.lorvidor.elvetor.commonlib.PushConfig;
import com.lorvidor.elvetor.commonlib.SystemUtils;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.hotfix.HotfixManager;
import com.lorvidor.elvetor.hotfix.PatchCleaner;
import com.lorvidor.elvetor.jsbridge.config.DefaultDataProvider;
import com.lorvidor.elvetor.jsbridge.core.BridgeManager;
import com.lorvidor.elvetor.jsbridge.core.config.BridgeConfig;
import com.lorvidor.elvetor.jsbridge.path.H5Path;
import com.lorvidor.elvetor.lancet.HookClass;
import com.lorvidor.elvetor.lancet.HookHuawei;
import com.lorvidor.elvetor.lancet.HookSeek;
import com.lorvidor.elvetor.lancet.HookToast;
import com.lorvidor.elvetor.lancet.HookUgc;
import com.lorvidor.elvetor.lancet.HookUmeng;
import com.lorvidor.elvetor.lancet.Hookxiaomi;
import com.lorvidor.elvetor.log.LogDispatcher;
import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.log.StatisticsReporter;
import com.lorvidor.elvetor.network.OriginPcidRsp;
import com.lorvidor.elvetor.network.app.UpdatePushInfoReq;
import com.lorvidor.elvetor.param.AppData;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.param.WechatClipData;
import com.lorvidor.elvetor.param.log.RequestFailLog;
import com.lorvidor.elvetor.param.req.VideoNetworkInfo;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.pip.api.ApiConfig;
import com.lorvidor.elvetor.push.PushListener;
import com.lorvidor.elvetor.push.PushManager;
import com.lorvidor.elvetor.push.PushService;
import com.lorvidor.elvetor.push.SyncAccountHelper;
import com.lorvidor.elvetor.pushService.PushRegister;
import com.lorvidor.elvetor.qq.QqShareManager;
import com.lorvidor.elvetor.uhrn.react.RnBridgePackage;
import com.lorvidor.elvetor.uhrn.react.RnExtraPackage;
import com.lorvidor.elvetor.uhrn.react.RnUtilPackage;
import com.lorvidor.elvetor.uhrn.react.RnViewPackage;
import com.lorvidor.elvetor.ui.feed.ColumnIndexMapper;
import com.lorvidor.elvetor.ui.feed.DecoderChecker;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.lorvidor.elvetor.uikit.LifecycleDelegateRegistry;
import com.lorvidor.elvetor.uikit.helper.AppInitializer;
import com.lorvidor.elvetor.uikit.helper.RomChecker;
import com.lorvidor.elvetor.uikit.helper.UiKitSetup;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.AppMonitor;
import com.lorvidor.elvetor.util.AppUtils;
import com.lorvidor.elvetor.util.CacheDbManager;
import com.lorvidor.elvetor.util.ConnectivityUtil;
import com.lorvidor.elvetor.util.DirCleaner;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.FeatureSwitch;
import com.lorvidor.elvetor.util.PushTokenLog;
import com.lorvidor.elvetor.util.ReportLimiter;
import com.lorvidor.elvetor.util.ScreenUtils;
import com.lorvidor.elvetor.util.TokenManager;
import com.lorvidor.elvetor.util.VideoCacheNameGenerator;
import com.lorvidor.elvetor.util.db.DbHelper;
import com.lorvidor.elvetor.util.db.feed.FeedDao;
import com.lorvidor.elvetor.util.db.history.HistoryDao;
import com.lorvidor.elvetor.wxapi.WXEntryActivity;
import com.lorvidor.elvetor.wxapi.WxCallback;
import com.qq.gdt.qaid.QAID;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.swmansion.rnscreens.RNScreensPackage;
import com.taobao.accs.utl.UtilityImpl;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.zalretor.android.lib.core.app.UhuhApp;
import com.zalretor.android.b703.core.B703Manager;
import com.zalretor.android.foundation.Foundation;
import com.zalretor.android.foundation.ServiceFetcher;
import com.zalretor.android.foundation.listener.FoundationListenerWrapper;
import com.zalretor.android.foundation.listener.NetErrorCodeListener;
import com.zalretor.android.foundation.listener.TicketCompleteListener;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.SpeedyConfig;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.DecryptInterceptor;
import com.zalretor.android.foundation.speedy.okhttp.EncryptInterceptor;
import com.zalretor.android.foundation.speedy.okhttp.GzipRequestInterceptor;
import com.zalretor.android.foundation.speedy.okhttp.LiteDecryptInterceptor;
import com.zalretor.android.foundation.speedy.okhttp.ObservableDecryptInterceptor;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.ResponseCodeInterceptor;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.foundation.ticket.Token;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.analysis.interceptor.AnalysisInterceptor;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.android.lib.core.base.param.feed.H265Impl;
import com.zalretor.android.lib.core.base.param.feed.H265Interface;
import com.zalretor.android.lib.stone.Folder;
import com.zalretor.android.lib.stone.Stone;
import com.zalretor.android.lib.util.FileUtil;
import com.zalretor.android.lib.util.L;
import com.lorvidor.elvetor.seele.SeeleManager;
import com.zalretor.cloud.Cloud;
import com.zalretor.libs.location.LocationManager;
import com.zalretor.live.core.LiveInit;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.wechat.WXShareManager;
import com.zalretor.square.SquareModule;
import com.zalretor.voice.overlord.service.NotificationService;
import com.zalretor.worker.threadpool.WorkerManagerThreadPool;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import okhttp3.Interceptor;

import org.json.JSONObject;

import retrofit2.Call;

import sys.process.util.ProcessUtils;

/**
 * Serves React Native through reactNativeHost. As the WeakHandler callback, it receives the
 * messages delivered to the handler field, which here means the QAID result from initQaid.
 */
public class MainApplication extends UhuhApp implements ReactApplication, WeakHandler.WeakHandlerCallback {


	/**
	 * Assigned as the very first step of onCreate. getInstance therefore returns null during
	 * attachBaseContext and before onCreate begins.
	 */
	private static MainApplication instance;
	private static int maxRetryCount = 5;
	private static int maxPushRetryCount = 10;
	private static int maxCacheSize = 8;
	private static boolean useWalleChannel = false;
	/**
	 * Counts send attempts for each push type in sendPushToken. A key is removed once a send
	 * finally succeeds or gives up, so the next call for that type starts again from zero.
	 */
	private static ConcurrentMap<String, Integer> pushRetryCounts = new ConcurrentHashMap<>();

	public static final Object lock = new Object();

	/**
	 * Set only in the main process, in attachBaseContext. It stays -1 in every other process.
	 */
	public static long processStartTime = -1L;

	/** The players that the feed pages hold (FeedPlayerManager). */
	public static com.lorvidor.elvetor.ui.feed.FeedPlayerManager getPlayerHolder() {
		return com.lorvidor.elvetor.ui.feed.FeedPlayerManager.getInstance();
	}

	public static MainApplication getInstance() {
		return instance;
	}

	/**
	 * initDatabases holds the write lock while the feed, cache and history DAOs initialise. Any
	 * code that takes the read lock waits until all three are ready.
	 */
	public static ReadWriteLock dbLock = new ReentrantReadWriteLock();


	/**
	 * Becomes true only when both quick-login callbacks report code 1022. It is exposed through
	 * the AppManger callback's isQuickLogin.
	 */
	boolean quickLoginSuccess = false;

	private Pip pip;
	private HttpProxyCacheServer videoProxyCache;
	protected SharedPreferences settingsPrefs;
	/**
	 * Holds the mode string set through setNetworkMode. It starts as "normal".
	 */
	private String networkMode = "normal";
	private String extraParam;

	/**
	 * Together with screenHeight, this is filled lazily by getResolution in initEncryptUdid. A
	 * value of 0 means the screen has not been measured yet.
	 */
	private int screenWidth;
	private int screenHeight;

	public static boolean arouterInitialized = false;
	public static boolean workManagerInitialized=false;
	/**
	 * The difference between these two times is the launch duration. appStartTime is stamped in
	 * attachBaseContext and appCreateTime at the end of onCreate, both in the main process only.
	 */
	long appStartTime;
	long appCreateTime;

	/**
	 * Assigned only in initH265, which runs only in the main process. disableH265 and the
	 * supportH265 callback depend on initH265 having run first.
	 */
	private SharedPreferences h265Prefs;

	public int showVc = 0;
	/**
	 * Stays null until initUmeng runs on the executor. registerPushService reads it on a thread
	 * that is started only after the assignment.
	 */
	public static AtomicReference<PushAgent> pushAgent;

	public static boolean debugLogEnabled = false;
	/**
	 * Stops the proxy server, then reaches its private "socketProcessor" executor by reflection
	 * and shuts that down too, so its worker threads end. Any exception is printed and skipped,
	 * including the one thrown when the proxy is already null. The field is cleared in every case,
	 * so the next getVideoProxyCache builds a new server.
	 */
	public void releaseVideoProxy(){
		Field field = null;
		try {
			videoProxyCache.shutdown();
			field = videoProxyCache.getClass().getDeclaredField("socketProcessor");
			field.setAccessible(true);
			ExecutorService executorService = (ExecutorService) field.get(videoProxyCache);
			executorService.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		videoProxyCache=null;
	}
	/**
	 * Synchronized on the class. The executor task from onCreate and the AppManger callback can
	 * both call this first, and the lock makes sure only one of them builds the proxy. If
	 * createVideoProxy fails, the field stays null, this returns null, and the next call tries
	 * again.
	 */
	public static synchronized HttpProxyCacheServer getVideoProxyCache(){
		if(MainApplication.getInstance().videoProxyCache==null){
            DebugLog.print("HttpProxyCacheServer 111" );
            MainApplication.getInstance().createVideoProxy();
            DebugLog.print("HttpProxyCacheServer 222" );
        }
		return getInstance().videoProxyCache;
	}

	/**
	 * Creates a channel only on API 26 and later; on older devices it does nothing. Errors are
	 * printed and swallowed. initUmeng calls it for the "video" and "message" channels.
	 */
	private static void createNotificationChannel2(String id, String name, String desc) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
				channel.setDescription(desc);
				AppContextHolder.get().getSystemService(NotificationManager.class).createNotificationChannel(channel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


    @Override
    public void onCreate() {
		// Set before anything else, because many of the helpers below reach the application
		// through getInstance.
		instance = this;
		FeatureSwitch.setPackageName("com.lorvidor.elvetor");
		// Runs first so that exceptions in the later start-up steps reach the crash reporter.
		this.initCrashReport(); //Bugly初始化

        AppInitializer.init();
        AppContext.set(this);

		UiKitSetup.init();
        AppContextHolder.init(this);
	    Cloud.get().attachContext(this);

	    // ARouter must be initialised before Router.navigate resolves the notification service
	    // path. Doing that only in the main process keeps the other processes from loading the
	    // router.
	    if(isMainProcess()) {
					MainApplication.initArouter();
					NotificationService notificationService = (NotificationService) Router.navigate("/voice/overlord/notify");
					notificationService.setTargetClass(FourFeedActivity.class);

	    }

        CommonLibInit.init();
		if(isMainProcess()) {
			this.initAnrWatchdog();
		}
		// Debug logging follows the local-test setting. The library flags on the next lines are
		// then forced off whatever that setting is.
		DebugLog.setDebug(UserSettingActivity.isLocalTest());
		// Runs in every process. Its guard flag makes any later call do nothing.
		initWorkManager();

		CommonLibInit.setDebug(false);
		SquareModule.setDebug(false);

		if(isMainProcess()){
			// Runs the low-end check off the main thread. The result is not read here; later
			// callers such as supportH265 ask for it again.
			new Thread(new Runnable() {
				@Override
				public void run() {
					DecoderChecker.isLowEndDevice();
				}
			}).start();
		}

		if(isMainProcess()){
			// Activity lifecycle tracking is registered only in the main process, where the
			// screens live.
			LifecycleDelegateRegistry.with(this).debug(false)
					.add(new AppLifecycleDelegate())
					.add(new ActivityStackDelegate()).add(new ForegroundDelegate());
		}
        LoginManager2.getInstance().setDebug(false);
        AppGuard.attach(this);

		DebugLog.printWithTag("devlog","MainApplication onCreate");
		settingsPrefs = getSharedPreferences("SETTING", MODE_PRIVATE);

		// After this line settingsPrefs refers to the ANTI_ADDICTION file. That file is where
		// loadChannelInfo and requestOriginChannel read and write the origin channel key.
		settingsPrefs = getSharedPreferences("ANTI_ADDICTION", MODE_PRIVATE);
		// Posted once settingsPrefs is set: loadChannelInfo reads the stored origin channel from it.
        TaskExecutor.getInstance().post(() -> loadChannelInfoAsync());
		// The cache-directory lookup runs in the background and its result is thrown away.
		TaskExecutor.getInstance().submit(() -> createVideoProxyObject());
		super.onCreate();

		// The reflection inside touches members that differ by platform level, so it runs only on
		// API 27 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
			hideHiddenApiWarning();
		}

		initHooks();

		initKeyStore();

		initLiveLib();

		initEmuiFix();

		initQaid();

        DebugLog.printWithTag("devlog","MainApplication onCreate 000");

		TaskExecutor.getInstance().post(() -> initLateServices());
		L.i("init bugly success.");
        // Installs the UDID, key, channel, resolution, network-type and city providers for
        // EncryptInterceptor. This happens before any request config is built in getPip.
        initEncryptUdid();

        DebugLog.printWithTag("devlog","MainApplication onCreate 000.1");
                // Registers the app with AppManger, and the callback lets that library pull
                // identity, channel, token, version, video-proxy and link data from this class on
                // demand. Most of its methods delegate to members of this class, so their results
                // change as those members change.
                AppManger.getInstance().initApp(this);
                AppManger.getInstance().setCallback(new AppManger.Callback() {
                    @Override
                    public String getUdid_() {
                        return getUdid2();
                    }

                    @Override
                    public String getProvidersName_() {
                        return getCarrierName();
                    }

                    @Override
                    public String getChannelName_() {
                        return MainApplication.this.getChannelName();
                    }

                    @Override
                    public String getOriginChannelName_() {
                        return MainApplication.this.getOriginChannelName();
                    }

                    @Override
                    public String getUploadUrl() {
                        return ApiConfig.getUploadUrl();
                    }

                    @Override
                    public String getToken() {
                        return TokenManager.getInstance().getToken();
                    }

                    @Override
                    public boolean isQuickLogin() {
                        return quickLoginSuccess;
                    }

                    @Override
                    public String getWxId() {
                        return PushConfig.get("wx_id", PushConfig.WX_ID);
                    }

                    @Override
                    public String getWxSecret() {
                        return PushConfig.get("wx_secret", PushConfig.WX_SECRET);
                    }

                    @Override
                    public HttpProxyCacheServer getVideoProxy() {
                        return MainApplication.getVideoProxyCache();
                    }

                    @Override
                    public String getAppName() {
                        return MainApplication.this.getString(R.string.app_name);
                    }

                    @Override
                    public int getVCode() {
                        return MainApplication.this.getVersionCode();
                    }

                    @Override
                    public int getShowVc() {
                        return MainApplication.this.getShowVc2();
                    }

                    @Override
                    public String getPcId() {
                        return AppData.getInstance(MainApplication.this).getPcId();
                    }

                    @Override
                    public String getOriginPcId() {
                        return AppData.getInstance(MainApplication.this).getOriginPcId();
                    }

                    @Override
                    public String getpName() {
                        return AppData.getInstance(MainApplication.this).getpName();
                    }

                    @Override
                    public String getvApp() {
                        return AppData.getInstance(MainApplication.this).getvApp();
                    }

                    @Override
                    public int getVideoPos() {
                        return ColumnIndexMapper.getInstance().getCurrentPos();
                    }

                    @Override
                    public boolean getHasGetOriginChannel() {
                        // Reports true only after a requestOriginChannel call has succeeded; a
                        // failed request leaves it false.
                        return originChannelRequested;
                    }

                    @Override
                    public void sendGetOriginChannel() {
                        MainApplication.this.requestOriginChannel();
                    }

                    @Override
                    public String getApplicationId() {
                        return "com.lorvidor.elvetor";
                    }

                    @Override
                    public String getPrivatePolicyUrl() {
                        return "https://license.app.example/privacy.html?brand=v82";
                    }

                    @Override
                    public String getUserAgreementUrl() {
                        return "https://license.app.example/agreement-4.0.0.html?brand=v82";
                    }

                    @Override
                    public boolean isDebug() {
                        return false;
                    }

                });



			// Non-main processes build networking at once. The main process builds it later
			// through getPip, after initH265 and the database post. getPip builds only once, so
			// both paths are safe.
			if (!isMainProcess()) {
				getPip();
			}

			// Runs in every process: it sets the app identity and config flags and asks for cloud
			// control data.
			initHttp();

		//初始化石头通道
		TaskExecutor.getInstance().post(() -> initStoneAsync());

			L.i("initHttp success.");
			DebugLog.printWithTag("devlog","111");

			// Everything in this block runs only in the main process.
			if(isMainProcess()){

			initH265();
			DebugLog.printWithTag("devlog","111.1");

				initUtilsAsync();

			DebugLog.printWithTag("devlog","111.2");

				getPip();


				// Glide.get builds the Glide singleton on first call, and doing that here keeps
				// the cost off the main thread.
				new Thread(() -> initGlide()).start();

				DebugLog.printWithTag("devlog","222");

				L.i("initDB success.");
				// Without a global handler, RxJava sends errors that cannot be delivered to the
				// thread's uncaught-exception handler, which crashes the app. With this handler
				// they are only printed.
				io.reactivex.plugins.RxJavaPlugins.setErrorHandler((io.reactivex.functions.Consumer<Throwable>) Throwable::printStackTrace);

                ActivityHelper.init();

                DebugLog.printWithTag("devlog","333");

				// Registers ticketListener and netErrorCodeListener, which must happen before
				// requests complete for the token and error callbacks to fire.
				initFoundation();

				if(isMainProcess()){
					TaskExecutor.getInstance().post(() -> initVideoProxyAsync());
				}

				DebugLog.printWithTag("devlog","444");
				L.i("initUtils success.");

				initB703();

				DebugLog.printWithTag("devlog","555");

				// The JS bridge and its file downloader are set up only when the config switch
				// equals 1.
				if(AppConfig2.getJsBridgeSwitch() == 1) {
					getInstance().initJsBridge();
				}

                TaskExecutor.getInstance().submit(() -> initShareManagerAsync());

                DebugLog.printWithTag("devlog","666");

                DebugLog.printWithTag("devlog","777");

                DebugLog.printWithTag("devlog","888");
                initAppMonitor();

                DebugLog.printWithTag("devlog","888.11");

                TaskExecutor.getInstance().post(() -> initAdStrategy());
                TaskExecutor.getInstance().post(() -> initLogger());

                DebugLog.printWithTag("devlog","888.12");

                DebugLog.printWithTag("devlog","888.13");

				// Quick login starts only when the switch is the string "1". Any other value,
				// including null, skips it.
				if("1".equals(AppConfig2.getQuickLoginSwitch())) {
					initQuickLogin();
				}

				DebugLog.printWithTag("devlog","888.2");

				TaskExecutor.getInstance().submit(() -> initHotfix());
                // Clears the hot_patch directories from both external storage and the Stone
                // folder, then runs the "jsbundle" patch cleanup. Each path is cleaned only when
                // it resolves to a non-empty value.
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        File path = MainApplication.this.getExternalFilesDir("hot_patch");
                        if (path != null && !TextUtils.isEmpty(path.getAbsolutePath())) {
                            DirCleaner.clean(path.getAbsolutePath());
                        }
                        Folder folder = Stone.get().obtainFolder("hot_patch");
                        if (folder != null && !TextUtils.isEmpty(folder.getStoragePath())) {
                            DirCleaner.clean(folder.getStoragePath());
                        }
                        PatchCleaner.getInstance().clean("jsbundle");
                    }
                });

                TaskExecutor.getInstance().post(() -> initSoLoader());



                DebugLog.printWithTag("devlog","888.3");


            }

		// Runs in every process, outside the main-process block.
		initPushServices();
		if(UserSettingActivity.isLocalTest()) {
            Cloud.get().setCloudControlMode();
        }

		DebugLog.printWithTag("devlog","888.4");


		// On devices older than API 21, the main process loads the NS and AGC native libraries
		// through the compatibility loader.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && isMainProcess()) {
            SystemUtils.loadLibraryCompat(this, "NS");
            SystemUtils.loadLibraryCompat(this, "AGC");
        }

		// Marks the end of onCreate for getLaunchDuration; for example, attachBaseContext at 1000
		// ms and this stamp at 1850 ms give 850 ms.
		if(isMainProcess()){
            appCreateTime = System.currentTimeMillis();
        }

        if (isMainProcess()) {
            // Speedy calls this when a response carries the U0005 code. The stored login is
            // cleared at once, and the toast and force_logout event are posted through handler so
            // they run on handler's looper rather than the network thread.
            Speedy.setLogout(new Speedy.LogoutInterface() {
                @Override
                public void logout() {
                    DebugLog.print("meet U0005, logout");

                    AccountUtils.clearLoginInfo(AppContextHolder.get());
                    handler.post(() -> showLogoutTip());
                }

                private void showLogoutTip() {
                    ToastUtil.show(MainApplication.getInstance(),
                            "请杀死APP后重启，并重新登录");
                    EventBus2.getInstance().post(new LogEvent() {

                        @Override
                        public String getEventType() {
                            return "force_logout";
                        }

                        @Override
                        public JSONObject getEventBody() {
                            JSONObject params = new JSONObject();
                            try {
                                params.put("error", "U0005");
                            } catch (Exception e) {

                            }
                            return params;
                        }
                    });
                }
            });
        }
		DebugLog.printWithTag("devlog","888.5");
		registerWxCallback();

}

	private void loadChannelInfoAsync() {
		loadChannelInfo();
	}

	private static Object createVideoProxyObject() throws Exception {
		return com.danikula.videocache.StorageUtils.getIndividualCacheDirectory(AppContextHolder.get());
	}

    private void initLateServices() {
        initServicesA();
        initServicesB();
    }

    private void initStoneAsync() {
        initStone();
    }

    private static void initGlide() {
        Glide.get(getInstance());
    }

    private static void initVideoProxyAsync() {
		getVideoProxyCache();
	}

    private Object initShareManagerAsync() throws Exception {
        initShareManager();
        return null;
    }


	private static void initAdStrategy() {
        AdPlaceViewFactory.init(instance, false);
    }

    private static void initLogger() {
		LogDispatcher.getInstance().attach(EventBus2.getInstance());
    }

	private static Object initHotfix() throws Exception {
		return HotfixManager.getInstance().load();
	}

    private void initSoLoader() {
        SoLoader.init(this, false);
    }

    /**
     * When WeChat returns to the app, CallBackActivity is opened. All WeChat parameters and the
     * "from" value are copied as extras only if the map contains "vid"; otherwise the activity
     * gets an intent with no extras.
     */
    private void registerWxCallback() {
		WXEntryActivity.setCallback(new WxCallback() {
			@Override
			public void onCallback(Activity activity, HashMap<String, String> params, String from) {
				Intent intent = new Intent(activity, CallBackActivity.class);
				if (params != null && params.containsKey("vid")) {
					intent.putExtra("from", from);
					for (String key : params.keySet()) {
						intent.putExtra(key, params.get(key));
					}
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * Login is initialised in two stages: init must report 1022 before the phone info request is
	 * made, and that request must also report 1022 before quickLoginSuccess is set. Any other code
	 * is only logged and leaves the flag false.
	 */
	private void initQuickLogin() {
		com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().init(getApplicationContext(),
				PushConfig.get("quick_login_id", PushConfig.QUICK_LOGIN_ID),
				new com.chuanglan.shanyan_sdk.listener.InitListener() {
			@Override
			public void getInitStatus(int code, String msg) {
				if(code == 1022) {
					com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().getPhoneInfo(new com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener() {
						@Override
						public void getPhoneInfoStatus(int code, String msg) {
							if(code == 1022) {
								quickLoginSuccess = true;
								L.i("quick login " + code + " " + msg);
							}else{
								L.i("code2 " + code + " " + msg);
							}
						}
					});
				}else{
					L.i("code1 " + code + " " + msg);
				}
			}
		});

	}


	/**
	 * Arouter初始化
	 */
	public synchronized static void initArouter() {
		// Guarded and synchronized on the class, so repeated or concurrent calls initialise
		// ARouter only once.
		if (arouterInitialized) {
			return;
		}
		com.alibaba.android.arouter.launcher.ARouter.init(MainApplication.getInstance());
		arouterInitialized = true;
	}

	@SuppressLint("RestrictedApi")
	public synchronized static void initWorkManager() {
		// Once per process, this installs a WorkManager instance with INFO-level logging and the
		// WorkerManagerThreadPool executor as the delegate. Later calls return at the guard.
		if(workManagerInitialized) {
			return;
		}
		Configuration configuration = new Configuration.Builder()
				.setMinimumLoggingLevel(android.util.Log.INFO).build();

		WorkManagerImpl.setDelegate(new WorkManagerImpl(MainApplication.getInstance(),
				configuration, new WorkerManagerThreadPool()));
		workManagerInitialized = true;
	}

	private void initLiveLib(){
		LiveInit.init(this);
	}

	private void initQaid(){
		// The QAID result is delivered to handleWeakMessage with what == 1
		TaskExecutor.getInstance().submitWithCallback(this.handler, new Callable<String>() {
			@Override
			public String call() throws Exception {
				try {
					if (!UtilityImpl.isMainProcess(MainApplication.getInstance())) {
						return null;
					} else {
						String qaid = QAID.createQAID(MainApplication.this.getApplicationContext());
						if (!TextUtils.isEmpty(qaid)) {
							Log.e("qaid", qaid);
							return qaid;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}, 1, 0);

	}

	private void initHooks(){
		// Each hook class is constructed and the instance is not kept.
		new HookClass();
		new HookUmeng();
		new HookSeek();
		new HookToast();
		new Hookxiaomi();
		new HookUgc();
		new HookHuawei();
	}

	private void initKeyStore() {
		// Loads the Klucz native library only on devices older than API 21.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			SystemUtils.loadLibrary(this, "Klucz");
		}
	}

	private void initTaskQueue() {
		// Called from attachBaseContext before the first task is submitted, so every later submit
		// and post uses this configuration.
		TaskExecutor.Builder builder = new TaskExecutor.Builder().setTaskQueue(null);
		TaskExecutor.getInstance().configure(builder);
	}

	private void initPushServices() {
        // Umeng setup and the push service start are posted to the executor. The push listener and
        // the AppManger navigation callback are set right away on the calling thread.
        TaskExecutor.getInstance().post(() -> initUmeng());

		PushManager.getInstance().setListener(new PushListener() {});

        initNetCallback();

        TaskExecutor.getInstance().post(() -> startPushService());
    }

    private void initUmeng() {
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        String pushSecret = PushConfig.get("umeng_secret", PushConfig.UMENG_SECRET);
        String channel;
        // The Walle APK channel is used when useWalleChannel is set; otherwise the first line of
        // the tnconfig raw resource is used.
        if (useWalleChannel) {
            channel = com.meituan.android.walle.WalleChannelReader.getChannel(this.getApplicationContext());
        } else {
            channel = MainApplication.getTnConfig();
        }
        UMConfigure.init(this, PushConfig.get("umeng_key", PushConfig.UMENG_KEY), channel,
                UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
        pushAgent = new AtomicReference<>(PushAgent.getInstance(MainApplication.getInstance()));
        createNotificationChannel2("video", "视频", "视频");
        createNotificationChannel2("message", "消息提醒", "消息提醒");
		// Registration runs on its own thread after pushAgent is assigned, so registerPushService
		// never sees the field unset.
		new Thread(() -> {
			registerPushService();
		}).start();
    }

	private static void registerPushService(){
		PushRegister.register(pushAgent.get());
	}


    /**
     * In the main process it adds the sync account first. It then skips starting the service on
     * restricted ROMs above API 22. startService can throw on newer platforms when the app is in
     * the background, so failures are caught and printed.
     */
    private void startPushService() {
        if (isMainProcess()) {
            SyncAccountHelper syncAccountHelper = new SyncAccountHelper();
            syncAccountHelper.addAccount(this.getApplicationContext(), getString(R.string.syncadapter_account));
        }
        if (RomChecker.isRestricted() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        try {
            startService(new Intent(this.getApplicationContext(), PushService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the current process name with the package name and recomputes it on every call. If
     * the lookup throws, the process is treated as the main process.
     */
    public boolean isMainProcess() {
        try {
            int pid = ProcessUtils.myPid();
            String processName = ProcessUtils.getProcessName(pid);
            if (getPackageName().equals(processName)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        return false;
    }

    /**
     * Reports a push process when the name contains "push". If the lookup throws, including when
     * the name is null, the result is false.
     */
    public boolean isPushProcess() {
        try {
            int pid = ProcessUtils.myPid();
            String processName = ProcessUtils.getProcessName(pid);
            if (processName.contains("push")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        AppRuntimeInit.onApplicationattachBaseContext(this);
        com.baidu.pyramid.runtime.multiprocess.AppProcessManager.init(this);
        AppBaseInit.init();

        ServiceFetcher.attachContext(base);
        if(isMainProcess()) {
            processStartTime = System.currentTimeMillis();
            appStartTime = System.currentTimeMillis();
            DebugLog.printWithTag("devlog","attachBaseContext 111");
        }

        // Only processes other than the main one attach SeeleManager.
        if(!isMainProcess()) {
            SeeleManager.getInstance().attach(base);
        }
        DebugLog.printWithTag("devlog","attachBaseContext 111.1");
        Foundation.get().active(base);
        if(isMainProcess()) {

            DebugLog.printWithTag("devlog","attachBaseContext 222");
        }
		initTaskQueue();
		TaskExecutor.getInstance().submit(() -> initStopFinalizer());
    }

	private Object initStopFinalizer() throws Exception {
		stopFinalizerWatchdog();
		return null;

	}

	/**
	 * A non-main process never sets either time, so it gets 0. After resetLaunchTimes the result
	 * is also 0, and reportLaunchTime skips any value of 0 or less.
	 */
	public long getLaunchDuration() {

        return appCreateTime - appStartTime;
    }


	public void resetLaunchTimes(){
	    this.appStartTime = 0;
	    this.appCreateTime = 0;
    }

	// On API 22, detaches the finalizer watchdog thread via reflection, or stops it if that fails
	private void stopFinalizerWatchdog(){
		// The detach is tried first by clearing the thread field on the daemon's superclass. If
		// that throws, the private stop method is invoked instead, and the outer catch covers a
		// missing class or INSTANCE field. This runs from an executor task submitted in
		// attachBaseContext.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
			try {
				Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
				Field instance = clazz.getDeclaredField("INSTANCE");
				instance.setAccessible(true);
				Object object = instance.get(null);
				try {
					Field task = clazz.getSuperclass().getDeclaredField("thread");
					task.setAccessible(true);
					task.set(object, null);
				} catch (Throwable t) {
					Log.e("MainApplication", "stopWatchDog, set null occur error:" + t);
					t.printStackTrace();

					try {
						Method stop = clazz.getSuperclass().getDeclaredMethod("stop");
						stop.setAccessible(true);
						stop.invoke(object);
					} catch (Throwable t1) {
						Log.e("MainApplication", "stopWatchDog, stop occur error:" + t1);
						t1.printStackTrace();
					}
				}
			} catch (Throwable throwable) {
				Log.e("MainApplication", "stopWatchDog, get object occur error:" + throwable);
				throwable.printStackTrace();

			}
		}
	}

	private void initB703() {
		B703Manager.getInstance().init(this);
	}

	private void initUtilsAsync() {
		try {
			// The try only guards the posting. Errors inside the database work are handled by
			// initDatabases itself.
			TaskExecutor.getInstance().post(() -> initDatabases());
		} catch (Exception e) {
			handleDbError(e);
		}
	}

	private void initDatabases() {
		// DbHelper is set up outside the lock and outside the try. Only the DAO set-up is covered
		// by the write lock and by handleDbError.
		DbHelper.getInstance().init(instance);
		dbLock.writeLock().lock();
		try {
			FeedDao.getInstance().init();
			CacheDbManager.getInstance().withVersion(2).init();
			HistoryDao.getInstance().init();
		} catch (Exception e) {
			handleDbError(e);
		}
		dbLock.writeLock().unlock();
	}

	private void handleDbError(Exception e) {
		// A full disk gets a toast posted to the main looper. Every error, full disk or not, then
		// clears the cache database, disables the feed DAO and closes the helper, and a failure in
		// that cleanup is only printed.
		if (e instanceof SQLiteFullException) {
			new Handler(getMainLooper()).post(() -> showDiskFullToast());
		}
		try {
			CacheDbManager.getInstance().clear();
			FeedDao.getInstance().setEnabled(false);
			DbHelper.getInstance().close();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	private static void showDiskFullToast() {
		ToastUtil.show(instance, "磁盘空间已满～");
	}

	private void initJsBridge() {
		// The bridge is set up with its H5 root directory and data provider, then FileDownloader
		// is initialised after the bridge manager.
		BridgeConfig config = new BridgeConfig(this);
		config.setRootDir(new File(H5Path.ROOT_DIR));
		config.setDataProvider(new DefaultDataProvider());
		BridgeManager.getInstance().init(config);
		FileDownloader.setup(this);
	}

	private void initCrashReport() {
		try {
			CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initShareManager() {
		try {
			WXShareManager.getInstance().init(instance);
			QqShareManager.getInstance().init(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initFoundation() {
		try {
			FileUtil.getInstance().initialize(this);
			FileUtil.getInstance().initialize(this);
			FoundationListenerWrapper.get().setTicketCompleteListener(ticketListener);
			FoundationListenerWrapper.get().setNetErrorCodeListener(netErrorCodeListener);
			TokenManager.getInstance().init(this);
			ConnectivityUtil.init(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On EMUI and MIUI ROMs, this disables the Umeng push agent and replaces its message handler
	 * with one that only logs. Notification messages are then not shown by Umeng on those ROMs,
	 * while all other ROMs are left unchanged.
	 */
	public void configPushAgent(PushAgent agent) {
		try {
			String rom = AppUtils.getRomType(this);
			if ("sys_emui".equals(rom) || "sys_miui".equals(rom)) {
				agent.disable(new IUmengCallback() {
					@Override
					public void onSuccess() {
						Log.e("MainApplication", "onSuccess()");
					}

					@Override
					public void onFailure(String s, String s1) {
						Log.e("MainApplication", "onFailure(String s, String s1) " + s + " " + s1);
					}
				});
				agent.setMessageHandler(new UmengMessageHandler() {
					@Override
					public void dealWithNotificationMessage(Context context, UMessage message) {
						Log.e("MainApplication", "dealWithNotificationMessage");
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized on this instance, and it runs only in the main or push process. Each call bumps
	 * the per-type counter before sending. When a call fails, it resends after counter × 5000 ms
	 * while the counter is under 4, so a run that keeps failing makes four attempts with waits of
	 * 5, 10 and 15 seconds. It then logs the failure and removes the key.
	 */
	public synchronized void sendPushToken(String pushToken, String pushType) {
		try {
			if (!isMainProcess() && !isPushProcess()) {
				Log.e("devlog", "sendPushUpdate not main application");
				return;
			}
			// Records the most recent type and token as "type: token".
			pushUpdateInfo = String.format("%s: %s", pushType, pushToken);
			if (pushRetryCounts.get(pushType) == null) {
				pushRetryCounts.put(pushType, 0);
			}
			int retryCount = pushRetryCounts.get(pushType).intValue();
			pushRetryCounts.put(pushType, retryCount + 1);
			String json = new Gson().toJson(new UpdatePushInfoReq(pushToken, pushType));
			Call<BaseRsp> call = getPip().getApi().updatePushInfo(json);
			RspCall rspCall = new RspCall<RealRsp<Object>>(Object.class) {
				@Override
				public void onReturn(RealRsp<Object> rsp) {
					if (isMainProcess()) {
						Log.e("MainApplication", "send push token success: " + pushType + ", pushToken = " + pushToken);
						// The success event is posted only when ReportLimiter allows the key built
						// from the push type.
						if (ReportLimiter.shouldReport(MainApplication.getInstance(), "send_push_token_" + pushType + "_success")) {
							TaskExecutor.getInstance().post(() -> reportPushSuccess(pushType));
						}
					}
					pushRetryCounts.remove(pushType);
				}

				private void reportPushSuccess(String type) {
					EventBus2.getInstance().post(new PushTokenLog(0, type));
				}

				@Override
				public void onError(Throwable throwable) {
					if (pushRetryCounts.get(pushType) != null && pushRetryCounts.get(pushType).intValue() < 4) {
						// new Handler() binds to the looper of the thread that runs onError, and
						// the resend goes through the whole method again, including the process
						// check.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								sendPushToken(pushToken, pushType);
							}
						}, pushRetryCounts.get(pushType).intValue() * 5000);
						return;
					}
					String errorInfo = "";
					if (throwable != null) {
						errorInfo = ErrorUtils.getErrorInfo(throwable);
					}
					if (isMainProcess()) {
						Log.e("MainApplication", "send push token fail： " + pushType + ", pushToken = " + pushToken);
						String finalErrorInfo = errorInfo;
						TaskExecutor.getInstance().post(() -> reportPushFail(pushType, finalErrorInfo));
					}
					pushRetryCounts.remove(pushType);
				}

				private void reportPushFail(String type, String errorInfo) {
					if (ReportLimiter.shouldReport(MainApplication.getInstance(), "send_push_token_" + type + "_fail")) {
						EventBus2.getInstance().post(new PushTokenLog(1, type, errorInfo));
					}
				}
			};
			getPip().enqueue(call, rspCall);
		} catch (Exception e) {
			try {
				// A null exception message makes this line throw, and the inner catch absorbs
				// that.
				BuglyLog.e("devlog", e.getMessage().toString());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			e.printStackTrace();
		}
	}

	public String getNetworkMode() {
		return networkMode;
	}

	public void setNetworkMode(String mode) {
		networkMode = mode;
	}

	public String getExtraParam() {
		return extraParam;
	}

	public void setExtraParam(String param) {
		extraParam = param;
	}

	/**
	 * Builds the interceptor chain for one request type, kept in the order added. Type 1 gives
	 * analysis, encrypt, decrypt and response-code; type 2 is the same with the observable
	 * decryptor. Type 3 is gzip only, type 5 is response-code only, type 6 is encrypt, lite
	 * decrypt and response-code, and type 4 or any other value gets an empty list. The
	 * response-code interceptor skips the four upload paths.
	 */
	private SpeedyConfig createSpeedyConfig(String baseUrl, int type, boolean isHttps) {
		int responseCodeMode = AppConfig2.getResponseCodeMode();
		SpeedyConfig config = new SpeedyConfig();
		config.baseUrl = baseUrl;
		List<Interceptor> list = new ArrayList<>(3);
		ResponseCodeInterceptor interceptor = new ResponseCodeInterceptor(responseCodeMode);
		interceptor.ignoreReq("api/video/upload/");
		interceptor.ignoreReq("api/user_info/change_icon/");
		interceptor.ignoreReq("api/comment/audio/add/");
		interceptor.ignoreReq("api/live/upload/");
		switch (type) {
			case 1:
				list.add(new AnalysisInterceptor(false));
				list.add(new EncryptInterceptor(false));
				list.add(new DecryptInterceptor());
				list.add(interceptor);
				break;
			case 2:
				list.add(new AnalysisInterceptor(false));
				list.add(new EncryptInterceptor(false));
				list.add(new ObservableDecryptInterceptor());
				list.add(interceptor);
				break;
			case 3:
				list.add(new GzipRequestInterceptor());
				break;
			case 5:
				list.add(interceptor);
				break;
			case 6:
				list.add(new EncryptInterceptor(false));
				list.add(new LiteDecryptInterceptor());
				list.add(interceptor);
				break;
			default:
				break;
		}
		config.interceptors = list;
		config.isHttps = isHttps;
		return config;
	}

	private void initNetwork() {
		// The https switch chooses the base URL and the isHttps flag for all six configs.
		boolean isHttps = AppConfig2.getHttpsSwitch() == 1;
		String baseUrl;
		if (isHttps) {
			baseUrl = ApiConfig.getHttpsBaseUrl();
		} else {
			baseUrl = ApiConfig.getHttpBaseUrl();
		}
		SpeedyConfig config = createSpeedyConfig(baseUrl, 1, isHttps);
		SpeedyConfig observableConfig = createSpeedyConfig(baseUrl, 2, isHttps);
		SpeedyConfig plainConfig = createSpeedyConfig(baseUrl, 5, isHttps);
		SpeedyConfig gzipConfig = createSpeedyConfig(baseUrl, 3, isHttps);
		SpeedyConfig rawConfig = createSpeedyConfig(baseUrl, 4, isHttps);
		Foundation.get().activeAllSpeedy(this, config, observableConfig, gzipConfig, rawConfig, plainConfig);
		SpeedyConfig liteConfig = createSpeedyConfig(baseUrl, 6, isHttps);
		Foundation.get().activeLiteObservableApiSpeedy(this, liteConfig);
		// If Pip cannot be built, pip stays null and the next getPip call runs initNetwork again,
		// rebuilding every config.
		try {
			pip = new Pip(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initServicesC();
	}

	/**
	 * Synchronized, so concurrent first callers build networking only once. Every Pip alias
	 * further down goes through this method.
	 */
	public synchronized Pip getPip() {
		if (pip == null) {
			initNetwork();
		}
		return pip;
	}

	@Override
	public void onTerminate() {
		Log.d("MainApplication", "Application Terminated");
		stopAppMonitor();
		DbHelper.getInstance().close();
		super.onTerminate();
	}

    /**
     * -1 means no server time has been received yet. setServerTime writes it only once.
     */
    private long serverTimeOffset = -1L;
    private boolean testMode = false;
    private int feedPos;
    private int feedIndex;
    String pushUpdateInfo = "";


    private WechatClipData wechatClipData = null;

    // Members that the app's screens and services call under these names: most stand for the
    // members above under another name; the rest hold state that they set and read here.
    public static volatile boolean isMainAlive = true;

    /** The main screen is being created; its onDestroy clears the flag. */
    public static void markMainCreated() {
        isMainAlive = true;
    }
    public static volatile boolean feedDataReady = false;
    public static volatile long listShowTime = 0L;
    /**
     * Starts as the Login page source until setLoginPageSource changes it.
     */
    private EMConstant.LoginPageSource loginPageSource = EMConstant.LoginPageSource.Login;
    private String launchSource = "";
    private String signature = "";
    private int commentCount;
    private int likeCount;
    private int messageState;
    private int noticeState;
    private boolean secretChatVisible;
    private boolean secretChatTriggered;

    public static MainApplication get() {
        return getInstance();
    }

    public static Context getAppContext() {
        return getInstance().getApplicationContext();
    }

    public String getUdid() {
        return getUdid2();
    }

    public String getPcId2() {
        return getPcId();
    }

    public String getAppVersion() {
        return getVersionName();
    }

    public Pip getNetManager() {
        return getPip();
    }

    public Pip getNetClient() {
        return getPip();
    }

    public Pip getHttp() {
        return getPip();
    }

    public Pip getHttpManager() {
        return getPip();
    }

    public Pip getRequestManager() {
        return getPip();
    }

    public Pip getApiClient() {
        return getPip();
    }

    public Pip getUploadClient() {
        return getPip();
    }

    public static HttpProxyCacheServer getProxy() {
        return getVideoProxyCache();
    }

    public static HttpProxyCacheServer getProxyCacheServer() {
        return getVideoProxyCache();
    }

    /** Drops the video proxy; the next getProxy builds a new one. */
    public void resetProxy() {
        releaseVideoProxy();
    }

    public void resetProxyCacheServer() {
        releaseVideoProxy();
    }

    public long getServerTimeOffset() {
        return serverTimeOffset;
    }

    public WechatClipData getWechatClipData() {
        return wechatClipData;
    }

    public WechatClipData getWechatData() {
        return wechatClipData;
    }

    public String getLaunchSource() {
        return launchSource;
    }

    public void setLaunchSource(String source) {
        // Stores an empty string in place of null, so getLaunchSource never returns null.
        launchSource = source == null ? "" : source;
    }

    public long getLaunchTime() {
        return getLaunchDuration();
    }

    /**
     * Returns the wall-clock time stamped at the end of onCreate, not a duration.
     */
    public long getStartupTime() {
        return appCreateTime;
    }

    /** 1 in the local test environment, 0 otherwise. */
    public int getEnv() {
        return UserSettingActivity.isLocalTest() ? 1 : 0;
    }

    public int getScreenMode() {
        return AppConfig2.getScreenMode();
    }

    public int getChoclizSwitch() {
        return AppConfig2.getChoclizSwitch();
    }

    public boolean shouldInitIm() {
        // IM starts only in the main process and only when the chat-group switch equals 1.
        return isMainProcess() && AppConfig2.getChatGroupSwitch() == 1;
    }

    /** Posts the time from process start to the end of Application.onCreate to the log bus. */
    public void reportLaunchTime() {
        // The duration is captured once before the event object is made, so the event body stays
        // fixed even if resetLaunchTimes runs later.
        final long duration = getLaunchDuration();
        if (duration <= 0) {
            return;
        }
        EventBus2.getInstance().post(new LogEvent() {
            @Override
            public String getEventType() {
                return "app_launch_time";
            }

            @Override
            public JSONObject getEventBody() {
                JSONObject body = new JSONObject();
                try {
                    body.put("duration", duration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return body;
            }
        });
    }

    public void reportStartupTime() {
        reportLaunchTime();
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public EMConstant.LoginPageSource getLoginPageSource() {
        return loginPageSource;
    }

    public void setLoginPageSource(EMConstant.LoginPageSource source) {
        loginPageSource = source;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int count) {
        commentCount = count;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int count) {
        likeCount = count;
    }

    public int getMessageState() {
        return messageState;
    }

    public void setMessageState(int state) {
        messageState = state;
    }

    public int getNoticeState() {
        return noticeState;
    }

    public void setNoticeState(int state) {
        noticeState = state;
    }

    public boolean isSecretChatEnabled() {
        // Reads the remote config switch, not the secretChatVisible field.
        return AppConfig2.isSecretChatEnabled();
    }

    public boolean isSecretChatGuided() {
        // Returns the flag written by setSecretChatTriggered.
        return secretChatTriggered;
    }

    public boolean isSecretChatVisible() {
        return secretChatVisible;
    }

    public void setSecretChatVisible(boolean visible) {
        secretChatVisible = visible;
    }

    public void setSecretChatTriggered(boolean triggered) {
        secretChatTriggered = triggered;
    }

    private int pendingCount = 0;
    private int notifyCount = 0;
    private int unusedCount = 0;
    private boolean unusedFlagN = false;
    private boolean unusedFlagO = false;
    private String originPcId = null;

	private TicketCompleteListener ticketListener = new TicketCompleteListener() {
		// Runs when a token ticket completes. It marks the token ready, stores the token string in
		// the static field, and passes the ticket's timestamp to setServerTime, which records an
		// offset only the first time.
		@Override
		public void onComplete(Token token) {
			tokenReady = true;
			MainApplication.token = token.getToken();
			DebugLog.print("token onComplete");
			setServerTime(token.getTime_stamp());
		}
	};

    final String originChannelKey = "origin_channel_name_new";

    /**
     * "default" means no origin channel is known yet. loadChannelInfo and applyCrashReportChannel
     * both test for it.
     */
    String originChannelName = "default";

	public void setShowVc(int vc) {
		showVc = vc;
	}

    public int getShowVc2() {
        return showVc;
    }


	private NetErrorCodeListener netErrorCodeListener = new NetErrorCodeListener() {

		@Override
		public void onErrorCode(String path, int code) {
			if (TextUtils.isEmpty(path)) {
				return;
			}
			if (!isMainProcess()) {
				return;
			}
			if (path.contains("/token/request/")) {
				return;
			}
			if (path.contains("/user_info/get_unread_message_count_h5/")) {
				return;
			}
			if (path.contains("/device/update_push_info/")) {
				return;
			}
			if (path.contains("/comment/audio/get/")) {
				return;
			}
			if (path.contains("/audio/comment/")) {
				return;
			}
			if (path.contains("/audio/chat/")) {
				return;
			}
			if (path.contains("/keepalive/v2/auth")) {
				return;
			}
			if (path.contains("/heimdall/auth")) {
				return;
			}
			if (path.contains("log.app.example") && code == 9529) {
				return;
			}
			TaskExecutor.getInstance().post(() -> logRequestFail(path, code));
		}

		private void logRequestFail(String path, int code) {
			RequestFailLog log = new RequestFailLog(path, code);
			EventBus2.getInstance().post(log);
		}
	};


    /**
     * The WeakHandler is built during construction and calls back into handleWeakMessage.
     */
    WeakHandler handler = new WeakHandler(this);

	public static boolean tokenReady = false;

	public static String token = null;

	/**
	 * loadChannelInfo writes this field, but getChannelName reads getTnConfig directly instead.
	 */
	private String channelName = "default";

	public String getChannelName() {
		return getTnConfig();
	}


	private String pcId = "";

	public String getPcId() {
		return pcId;
	}

    public void setPcId(String pcId){
        this.pcId = pcId;
    }

	public String getOriginChannelName() {
		return originChannelName;
	}

    private void loadChannelInfo() {
        // The channel is read first, then the stored origin channel. On a first launch the key is
        // missing, the value is "default", and a network request is sent; once a response stores a
        // pcid such as "abc", later launches read "abc" and skip the request. Any exception is
        // printed and the defaults are kept.
        try {
            String channel;
            if (useWalleChannel) {
                channel = com.meituan.android.walle.WalleChannelReader.getChannel(this.getApplicationContext());
            } else {
                channel = MainApplication.getTnConfig();
            }
            if (!TextUtils.isEmpty(channel)) {
                channelName = channel;
            }

            originChannelName = settingsPrefs.getString(originChannelKey, "default");
            if (!"default".equals(originChannelName)) {
                applyCrashReportChannel();
            } else {
                requestOriginChannel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Set to true only in the success callback of requestOriginChannel.
	 */
	public static boolean originChannelRequested = false;

	public void requestOriginChannel() {
		// The request body is the empty JSON object "{}".
		Call<BaseRsp> call = getPip().getApi().getOriginPcid("{}");

        RspCall rspCall = new RspCall<RealRsp<OriginPcidRsp>>(OriginPcidRsp.class) {
			@Override
			public void onReturn(RealRsp<OriginPcidRsp> data2) {

                OriginPcidRsp data = data2.data;
				String tempPcId = data.getPcid();
				// An empty pcid keeps the current name, whether "default" or an earlier value, but
				// the request still counts as done.
				if (!TextUtils.isEmpty(tempPcId)) {
					originChannelName = tempPcId;
					settingsPrefs.edit().putString(originChannelKey, originChannelName).apply();
				}
				originChannelRequested = true;
				applyCrashReportChannel();

			}

			@Override
			public void onError(Throwable throwable) {
				throwable.printStackTrace();
				// On a failed request the crash report channel is applied with whatever name is
				// held, so AppData is still updated.
				applyCrashReportChannel();
			}
		};
		getPip().enqueue(call, rspCall);
	}

    /**
     * AppData always gets the origin name. The crash reporter's channel, user id and version are
     * set only for a name other than "default", each in its own try so that one failure does not
     * skip the rest.
     */
    private void applyCrashReportChannel() {
        AppData.getInstance(this).setPcIdOrigin(originChannelName);
        if (!"default".equals(originChannelName)) {
            try {
                CrashReport.setAppChannel(this.getApplicationContext(), "H5");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                CrashReport.setUserId(this.getApplicationContext(), getUdid2());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                CrashReport.setAppVersion(this.getApplicationContext(), getVersionName());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

	private int versionCode = 0;

	public int getVersionCode() {
		// 0 means not loaded, so a failed lookup leaves it at 0 and the next call tries again.
		if (versionCode != 0) {
			return versionCode;
		}
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private String versionName;

	public String getVersionName() {
		// Cached once it is non-empty. A failed lookup returns null and the next call tries again.
		if (!TextUtils.isEmpty(versionName)) {
			return versionName;
		}
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}


	public String getUdid2() {
		return DeviceData.getInstanceNoPhoneState(this).getUdid();
	}

	public void createVideoProxy() {


		try {
			File cacheRoot = FileUtil.getInstance().getRootCache();

			// Keeps at most 20 cached files under the root cache directory, with names made by
			// VideoCacheNameGenerator. The server is active only when the proxy switch equals 1.
			videoProxyCache = new HttpProxyCacheServer.Builder(this)
					.maxCacheFilesCount(20)
					.cacheDirectory(cacheRoot)
					.fileNameGenerator(new VideoCacheNameGenerator())
					.build();
			videoProxyCache.setActive(AppConfig2.getVideoProxySwitch() == 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getCarrierName() {
		// "未知" is returned when the phone-state permission is missing, the service or operator is
		// unavailable, or the operator code matches none of the prefixes below. For example, an
		// operator code starting with 46001 gives the second label.
		String carrierName = "未知";
		try {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
					PackageManager.PERMISSION_GRANTED) {
				return carrierName;
			}
			TelephonyManager telephonyManager = null;
			telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager == null) {
				return carrierName;
			}
			String inforString = TelephonyProxy.getSimOperator(telephonyManager);
			if (inforString == null) {
				return carrierName;
			}
			if (inforString.startsWith("46000") || inforString.startsWith("46002")) {
				//中国移动
				carrierName = "中国移动";
			} else if (inforString.startsWith("46001")) {
				//中国联通
				carrierName = "中国联通";
			} else if (inforString.startsWith("46003")) {
				//中国电信
				carrierName = "中国电信";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return carrierName;
	}

	private void initAppMonitor() {
		AppMonitor.getInstance().start(this);
	}

	private void stopAppMonitor() {
		AppMonitor.getInstance().stop();
	}


	public void setServerTime(long time) {
		// time is a server timestamp in seconds, and the offset is the server seconds minus the
		// local seconds. For example, a server time of 1,000,100 against a local clock of
		// 1,000,000,000 ms (1,000,000 s) gives 100. Only the first call counts.
		if (serverTimeOffset != -1) {
			return;
		}
		serverTimeOffset = time - (System.currentTimeMillis() / 1000);
	}

	public long getServerTimeMillis() {
		// Returns the offset in milliseconds, not an absolute time: 100 becomes 100000, and an
		// unset offset becomes -1000.
		return serverTimeOffset * 1000;
	}

	public boolean isTestMode() {
		return testMode;
	}

	public void setTestMode(boolean mode) {
		this.testMode = mode;
	}

	public int getFeedPos() {
		return feedPos;
	}

	public void setFeedPos(int pos) {
		feedPos = pos;
	}

	public int getFeedIndex() {
		return feedIndex;
	}

	public void setFeedIndex(int index) {
		this.feedIndex = index;
	}

	public int getNotifyCount() {
		return notifyCount;
	}

	public void setNotifyCount(int notifyCount) {
		this.notifyCount = notifyCount;
	}

    private final int unusedConstant = 1;

    /**
	 * start new page
	 */
	private void initNetCallback() {
		// Gives AppManger navigation hooks. The profile hook opens UserProfileActivity; the report
		// hook opens UserReportActivity in a new task, and only when a context is given; the login
		// hook does nothing.
		AppManger.getInstance().setNetCallback(new AppManger.NetCallback() {
			@Override
			public void gotoProfile(long targetID, Context context) {
				UserProfileActivity.start(context, targetID);
			}

			@Override
			public void gotoReport(List<ReportItemData> category, long vid, int type, Context context) {
				if (context != null) {
					Intent intent = new Intent(context, UserReportActivity.class);
					Bundle bun = new Bundle();
					bun.putParcelableArrayList("category", (ArrayList<? extends Parcelable>) category);
					bun.putLong("vid", vid);
					bun.putInt("type", type);
					intent.putExtras(bun);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}

			@Override
			public void gotoLogin(Context context) {
			}
		});
	}


	private void initAnrWatchdog() {
		// The watchdog treats a main thread blocked for 5000 ms as an ANR. Each one is printed and
		// sent to the crash reporter as a caught exception, with any failure of that send ignored.
		ANRWatchDog anrWatchDog = new ANRWatchDog(5000);
		anrWatchDog.setANRListener(new ANRWatchDog.ANRListener() {
			@Override
			public void onAppNotResponding(ANRError error) {
				error.printStackTrace();
				try {
					CrashReport.postCatchedException(error);
				} catch (Exception e) {

				}
			}
		});

		anrWatchDog.start();
	}

	/**
	 * -3 means not computed yet, -2 means the APK file does not exist, and -1 means the lookup
	 * threw. Whatever the first call finds, failures included, is cached for all later calls.
	 */
	private long apkModifiedTime = -3;

	public long getApkModifiedTime() {

		if (apkModifiedTime != -3) {
			return apkModifiedTime;
		}
		long time = -1;
		try {
			ApplicationInfo applicationInfo = getApplicationInfo();
			File applicationFile = new File(applicationInfo.sourceDir);
			if (applicationFile.exists()){
				time = applicationFile.lastModified();
			}else{
				time = -2;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		apkModifiedTime = time;
		return time;
	}


	public void initStone(){
		try {
			// A failure is sent to the crash reporter as a caught exception and not rethrown, so
			// start-up goes on without the Stone setup.
			Stone.get().attach(this).init();
		}catch (Exception e){
			CrashReport.postCatchedException(e);
			e.printStackTrace();
		}
	}

    private void initEmuiFix() {
        // The Huawei verifier hook is installed only on the EMUI ROM at API 22.
        if (TextUtils.equals(AppUtils.getRomType(this), "sys_emui") && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            com.llew.huawei.verifier.LoadedApkHuaWei.hookHuaWeiVerifier(this);
        }
    }

    public static String qaidValue;

    @Override
    public void handleWeakMessage(Message msg) {
        if (msg == null) {
            return;
        }
		// Only what == 1 is handled; any other message is ignored. qaidValue stays null until this
		// message arrives, and a null result becomes an empty string.
		if (msg.what == 1) {
			if (msg.obj != null) {
				qaidValue = (String) msg.obj;
				Log.e("qaid", qaidValue);
			} else {
				qaidValue = "";
			}
		}
	}



	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Glide.get creates the Glide singleton if it does not exist yet, so a trim request can
		// start Glide.
		Glide.get(this).onTrimMemory(level);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Glide.get(this).onLowMemory();
	}

	private void hideHiddenApiWarning() {
		// The two reflective steps are independent, so a failure in the first does not stop the
		// second. The second sets ActivityThread's mHiddenApiWarningShown flag to true, which the
		// platform checks before showing its hidden-API warning.
		try {
			Class pkgParserPkgCls = Class.forName("android.content.pm.PackageParser$Package");
			Constructor declaredConstructor = pkgParserPkgCls.getDeclaredConstructor(String.class);
			declaredConstructor.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Class clazz = Class.forName("android.app.ActivityThread");
			Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
			currentActivityThread.setAccessible(true);

			Object activityThread = currentActivityThread.invoke(null);

			Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String getOriginPcId2() {
		return originPcId;
	}

    public void initH265() {
		h265Prefs = getSharedPreferences("h265", MODE_PRIVATE);


        H265Impl.getInstance().setH265Interface(new H265Interface() {

			@Override
			public boolean supportH265() {
				// All three conditions must hold: the static valid flag, a stored "support" above
				// 0, and "h265_enable" equal to 1, which defaults to 1. Then devices above API 23
				// pass, and older ones pass only if they are not low-end, so an API 23 low-end
				// device with support 1 gets false.
				boolean support = H265Impl.sValidH265
						&& h265Prefs.getInt("support", 0) > 0
						&& h265Prefs.getInt("h265_enable", 1) == 1;

				if (!support) {
					return support;
				}
				return Build.VERSION.SDK_INT > Build.VERSION_CODES.M || !DecoderChecker.isLowEndDevice();
			}

			@Override
			public boolean supportH264HighHd() {
				// High-HD H.264 needs both the config switch equal to 1 and the network flag set.
				return AppConfig2.getHighHdSwitch() == 1 && VideoNetworkInfo.mCanHighHD;
			}
		});
	}

	public void disableH265() {
    	// After this write, supportH265 returns false until "h265_enable" is set back to 1.
    	h265Prefs.edit().putInt("h265_enable", 0).apply();
	}

    public void setOriginPcId(String originPcId) {
        this.originPcId = originPcId;
    }

    private void initEncryptUdid() {

        // The "uh" native library is loaded before the providers are installed.
        SystemUtils.loadLibrary(AppContextHolder.get(), "uh");
        EncryptInterceptor.setUDID(new EncryptInterceptor.UDID() {
            @Override
            public String getUdid() {
                String tempUdid = MainApplication.getInstance().getUdid2();
                return tempUdid == null ? "" : tempUdid;
            }

            @Override
            public String getKey(int intValue, String[] strings) {
                // Fewer than two strings, or a null array, returns an empty key without calling
                // checkD.
                if (strings == null || strings.length < 2) {
                    Log.e("1", "array is NULL");
                    return "";
                }
                return uh.checkD(intValue, strings);

            }

            @Override
            public String getChannel() {
                String channel;
                // Chooses the channel in the same way as initUmeng, with null turned into an empty
                // string.
                if (useWalleChannel) {
                    channel = com.meituan.android.walle.WalleChannelReader.getChannel(MainApplication.this.getApplicationContext());
                } else {
                    channel = MainApplication.getTnConfig();
                }
                if (channel == null) {
                    channel = "";
                }
                return channel;
            }

            @Override
            public String getResolution() {
                // Measured on the first call and then cached, giving for example "1080*2340". If
                // either side measured 0, the next call measures again.
                if (screenWidth == 0 || screenHeight == 0) {
                    screenWidth = ScreenUtils.getScreenWidth(MainApplication.getInstance());
                    screenHeight = ScreenUtils.getScreenHeight(MainApplication.getInstance());
                }
                return screenWidth + "*" + screenHeight;
            }

            @Override
            public String getAc() {
                String tempAc = ConnectivityUtil.currentAc == null ? "" : ConnectivityUtil.currentAc;
                return tempAc;
            }

            @Override
            public String getCity() {
                String city = LocationManager.city == null ? "" : LocationManager.city;
                return city;
            }


        });
    }

	@Override
	public ReactNativeHost getReactNativeHost() {
		return reactNativeHost;
	}

    /**
     * With developer support off, React Native loads the JS bundle from the "base.android.bundle"
     * asset. The package list is built each time getPackages is called.
     */
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new RnBridgePackage(),
                    new RnUtilPackage(),
                    new LinearGradientPackage(),
                    new RnViewPackage(),
                    new RNGestureHandlerPackage(),
                    new RNScreensPackage(),
                    new ReanimatedPackage(),
                    new LottiePackage(),
                    new SvgPackage(),
                    new ReactVideoPackage(),
                    new RnExtraPackage()
            );
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }

        @Override
        protected String getBundleAssetName() {
            return "base.android.bundle";
        }
    };

    private void initHttp() {
        // The app name and the four false config flags are set before the process check and the
        // cloud control request that follow.
        com.baidu.common.config.AppIdentity.getInstance().setAppName("sampleapp");
        AppConfig.init(false, false, false,false);

        // The UBC process starter runs only when the multiprocess manager reports the server
        // process.
        if (com.baidu.pyramid.runtime.multiprocess.AppProcessManager.isServerProcess()) {
            com.baidu.ubc.UbcProcessStarter.start();
        }

        CloudControlManager.getInstance().requestCloudControl("0");

        StatisticsReporter.init();
    }

    private static volatile String cachedValue = "";

    private static volatile String tnConfig = "";

    /**
     * Synchronized on the class. It reads the first line of the tnconfig raw resource and caches
     * it. Because the guard tests for empty, an empty or missing first line is read again on the
     * next call. If reading throws, the fixed fallback string is used instead.
     */
    public synchronized static String getTnConfig() {
        if (TextUtils.isEmpty(tnConfig)) {
            BufferedReader br = null;
            InputStream inputStream = null;
            try {
                inputStream = MainApplication.getInstance().getResources().openRawResource(R.raw.tnconfig);
                br = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                tnConfig = br.readLine();
            } catch (Exception e) {
                if (TextUtils.isEmpty(tnConfig)) {
                    tnConfig = "1008350n";
                }
                e.printStackTrace();
            } finally {
                try {
                    br.close();
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        DebugLog.print("gerCurrentTnConfig: "+tnConfig);
        return tnConfig;
    }


    private void initServicesA() {
        // Registers a CrossBusiness instance under its own class. It runs on the executor through
        // initLateServices.
        ComponentProvider.register(CrossBusiness.class, new CrossBusiness());
    }

    private void initServicesB() {

    }
    private void initServicesC() {

    }



	/**
	 * Returns false in every case.
	 */
	public boolean isDisabledFeature() {
		return false;
	}


}
