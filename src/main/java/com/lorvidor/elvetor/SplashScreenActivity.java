/*
 * Runs the launch splash screen. onCreate starts background work: an H265 support report, a feed
 * preload guarded by the static initLock, a signature report, account setup and a top-sheet
 * prefetch. On a root task it then builds the window and views and starts the first-start,
 * device-registration and push-video chain, which ends in navigateToPlayVideo. That method fetches
 * a splash picture; handleSplash then either shows the picture with a countdown or asks for a
 * splash ad. Every exit funnels into navigateToMain, which opens the next screen only when
 * navigatedToPlay, displaySplash/splashSkipped, adShowing, needShowAd and canGoMain all agree.
 * Lifecycle callbacks, AdEventListener and SplashHandler's countdown and ad-timeout messages set
 * those flags.
 */
package com.lorvidor.elvetor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.adstrategy.SplashAdStrategy;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.bean.DebugConfig;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.commonlib.ErrorUtils;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.ThreadSchedulers;
import com.lorvidor.elvetor.feed.api.FeedTopSheetService;
import com.lorvidor.elvetor.feed.api.VideoService;
import com.lorvidor.elvetor.h265.H265Info;
import com.lorvidor.elvetor.privacy.HookSwitch;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.log.StartupReporter;
import com.lorvidor.elvetor.network.app.DeviceAddReq;
import com.lorvidor.elvetor.network.app.DeviceAddReqWrapper;
import com.lorvidor.elvetor.network.app.UpdateImeiReq;
import com.lorvidor.elvetor.network.vc.AnswerIsShowBean;
import com.lorvidor.elvetor.network.video.feed.VideoFeedReq;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.param.SplashResponse;
import com.lorvidor.elvetor.param.log.AppStartComplete;
import com.lorvidor.elvetor.param.log.NotificationEvent;
import com.lorvidor.elvetor.param.log.PageLoadEmpty;
import com.lorvidor.elvetor.param.log.PageLoadFailed;
import com.lorvidor.elvetor.param.log.PageLoadSuccess;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.pip.api.PipApi;
import com.lorvidor.elvetor.placelib.AdPosition;
import com.lorvidor.elvetor.placelib.PlaceAd;
import com.lorvidor.elvetor.placelib.callback.SplashAdListener;
import com.lorvidor.elvetor.placelib.callback.SplashViewHost;
import com.lorvidor.elvetor.placelib.manager.AdConfig;
import com.lorvidor.elvetor.placelib.core.AdResourceManager;
import com.lorvidor.elvetor.placelib.report.AdLogger;
import com.lorvidor.elvetor.placelib.report.AdEventReporter;
import com.lorvidor.elvetor.placelib.views.splash.SplashActiveView;
import com.lorvidor.elvetor.push.PushStats;
import com.lorvidor.elvetor.route.LaunchRoute;
import com.lorvidor.elvetor.route.LaunchRouteResolver;
import com.lorvidor.elvetor.ui.feed.FeedWindowHelper;
import com.lorvidor.elvetor.uikit.init.AppInitializer;
import com.lorvidor.elvetor.util.AppStartHelper;
import com.lorvidor.elvetor.util.ColdStartLogger;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.FailedRequestCache;
import com.lorvidor.elvetor.util.FeatureSwitch;
import com.lorvidor.elvetor.util.IntentTracker;
import com.lorvidor.elvetor.util.LaunchTracker;
import com.lorvidor.elvetor.util.SplashLoader;
import com.lorvidor.elvetor.utilView.RequestPermissionDialog;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.analysis.analyzer.SensorCollector;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.cloud.fetch.CloudFetchManager;
import com.zalretor.comment.view.SourceProviderSplashImpl;
import com.zalretor.libs.glide.ImageLoader2;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import retrofit2.Call;

public class SplashScreenActivity extends FragmentActivity implements SplashViewHost {


    /**
     * Set true by AdEventListener.onAdShown and false on either dismiss callback. While true,
     * navigateToMain does nothing and the ad-timeout message only clears needShowAd.
     */
    protected boolean adShowing = false;

    /**
     * Reassigned to the "SETTING" preferences in every onCreate. The static collectDeviceInfo
     * reads it, so an instance must have run onCreate before that call.
     */
    public static SharedPreferences prefs;
    /**
     * Holds this activity from onPause until onDestroy clears it.
     */
    public static Context foregroundContext;
    /**
     * Locked on the creating thread by the first onCreate in the process and unlocked by either
     * outcome of the feed preload callback in preloadVideoFeed.
     */
    public static Lock initLock = new ReentrantLock();
    /**
     * Only ever set to true here, by onCreate or initDeferred. The preload and the lock are
     * therefore taken at most once per process.
     */
    public static boolean initStarted = false;
    /**
     * Cleared on every onCreate and filled with the feed preload result, which may be null or an
     * empty array.
     */
    public static VideoData[] videoList = null;

    /**
     * Becomes 1 once a splash picture bitmap has been placed on screen.
     */
    public static int splashAdShown = 0;

    private ImageView splashImage;
    private TextView countdownText;
    private FrameLayout countdownLayout;
    private RelativeLayout adContainer;
    private FrameLayout sloganLayout;
    private Context appContext;
    Pip pip;
    /**
     * Set when navigateToPlayVideo runs. For a root task, navigateToMain refuses to continue until
     * this is true.
     */
    boolean navigatedToPlay = false;
    /**
     * Set after a successful or previously recorded device registration, or after the second
     * failed attempt.
     */
    boolean deviceAdded = false;
    private ArrayList<VideoData> pushVideos;
    private boolean videoLoadError = false;
    protected long startTime = 0;

    /**
     * Keeps only a weak reference to the activity, so a pending countdown or timeout message does
     * not keep a destroyed activity reachable.
     */
    private Handler handler = new SplashHandler(this);

    private Disposable adDisposable;
    /**
     * Seconds left on the splash picture, taken from the response duration. SplashHandler shows
     * and decrements it once per second and navigates once it drops below zero.
     */
    private int countdownSeconds = 0;
    /**
     * True while a splash picture with a countdown is shown. It blocks navigateToMain until
     * splashSkipped is set, and it makes handleSplashAd and the ad timeout go home instead of
     * showing an ad.
     */
    private boolean displaySplash;
    private SplashResponse splashResponse;
    /**
     * Set by the skip button or by the countdown running out; this lets navigateToMain pass its
     * splash check.
     */
    private boolean splashSkipped;
    /**
     * Guards the fallback path in navigateToMain's onError so the main screen is opened once.
     */
    private boolean mainNavigated;

    private boolean firstLaunch = true;

    /**
     * True while the activity is resumed and false after onPause. navigateToMain needs it, and
     * navigateHomeOrMark uses it to either navigate now or defer to the next resume.
     */
    private boolean canGoMain = false;
    private long launchTime;
    /**
     * Set by any onAdFailed call. After that, the ad-timeout message only clears needShowAd and
     * does not navigate.
     */
    private boolean adTimedOut = false;
    /**
     * True while a splash ad may still be shown; navigateToMain waits until it is cleared.
     */
    protected boolean needShowAd;

    /**
     * Counts onResume calls; from the second one onward, onResume navigates straight on.
     */
    private int resumeCount;
    private SplashActiveView splashAdView;
    /**
     * Static, so the H265 report is sent until one reply arrives in this process.
     */
    private static boolean h265Checked;

    /**
     * super.onCreate is deliberately called after the launch bookkeeping below, and the
     * zero-length transition is set both before and after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        IntentTracker.start();
        mainNavigated = false;
        AppInitializer.init();
        FeedWindowHelper.setup(getWindow());
        overridePendingTransition(0, 0);
        pip = MainApplication.getInstance().getPip();
        prefs = getSharedPreferences("SETTING",0);

        // Runs only while the launch tracker counts no earlier launch, that is, on the process's
        // first pass through here.
        if (LaunchTracker.getInstance().getLaunchCount() <= 0) {

            try {
                Intent intent = getIntent();
                if (intent != null) {

                    LaunchTracker.getInstance().setLaunched(true);

                    // isRpIntent also initialises a LaunchRouteResolver, and it is evaluated only
                    // when isPushIntent is false. Cold-start logging is skipped for both push and
                    // rp launches.
                    if (!this.isPushIntent(intent) && !this.isRpIntent(intent)) {

                        String fromStr = "";
                        String vid = "";
                        if (intent.getData() != null && intent.getData().toString().length() > 0) {

                            try {
                                // Uri.getQueryParameter throws on opaque URIs, which the catch
                                // absorbs. fromStr and vid then keep their empty defaults.
                                fromStr = Uri.parse(intent.getData().toString()).getQueryParameter("from");
                                vid = Uri.parse(intent.getData().toString()).getQueryParameter("vid");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        startTime = System.currentTimeMillis();
                        logColdStartAsync("sns".equals(fromStr), vid);

                        LaunchTracker.getInstance().onColdStart();

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        SplashAdStrategy.init();
        appContext = this.getApplicationContext();

        overridePendingTransition(0, 0);
        DebugLog.d("splashdev", "SplashScreenActivity onCreate");
        super.onCreate(savedInstanceState);
        DebugLog.d("splashdev", "SplashScreenActivity onCreate 111");

        pushVideos = new ArrayList<VideoData>();

        // Runs on the executor; checkH265Support returns at once after a previous reply in this
        // process.
        TaskExecutor.getInstance().execute(this::startH265Check);

        // Only the first creation in the process takes the lock and starts the preload thread.
        // Later creations leave videoList null.
        videoList = null;
        if (!initStarted) {
            initStarted = true;
            // released once the feed preload request has finished
            initLock.lock();

            new Thread(this::resolveLaunchRoute).start();
        }

        // Uses submit rather than execute because reportSignature has a return value and a throws
        // clause, making it a Callable.
        TaskExecutor.getInstance().submit(SplashScreenActivity::reportSignature);

        TaskExecutor.getInstance().execute(this::initStatistics);

        TaskExecutor.getInstance().execute(SplashScreenActivity::prefetchTopSheet);

        DebugLog.d("splashdev", "SplashScreenActivity onCreate 222");

        // For a non-root instance, a push launch jumps straight to navigateToMain with canGoMain
        // forced true for that call. With displaySplash, adShowing and needShowAd still false,
        // every check passes. Any other non-root launch just finishes.
        if (!isTaskRoot()) {
            if (getIntent().getBooleanExtra("isFromPush", false)) {
                canGoMain = true;
                navigateToMain();
                canGoMain = false;
            } else {
                finish();
            }
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            // Push launches never show an ad; otherwise an ad is expected only when the splash ad
            // switch equals 1. For example, with the switch at 0 and no push extra, this yields
            // false.
            needShowAd = intent.getBooleanExtra("isFromPush", false) ? false : AppConfig2.getSplashAdSwitch() == 1;
        }

        setupWindow();

        setContentView(getLayoutResId());

        initViews();

        DebugLog.d("splashdev", "SplashScreenActivity onCreate 333");

        // Fire-and-forget request; the reply only updates MainApplication's VC flag.
        fetchVcQuestionState();

        prefs.edit().putBoolean("audio_tip_show", false).apply();

        AppStartHelper.getInstance().prepare();

        // Restarts the clock that navigateToPlayVideo uses to report start-up time.
        startTime = System.currentTimeMillis();
        launchTime = System.currentTimeMillis();

        DebugLog.d("splashdev", "SplashScreenActivity onCreate 444");

        // Entry to the startup chain: handleFirstStart(0) → initPush → requestPermissions →
        // sendStartupRequests → navigateToPlayVideo.
        if (pip != null) {
            handleFirstStart(0, RequestPermissionDialog.Result.OK);
        }

        DebugLog.d("splashdev", "SplashScreenActivity onCreate 555");

    }

    private void startH265Check() {
        checkH265Support();
    }

    /**
     * Runs on its own thread; preloadVideoFeed attaches the pushed id only when it is greater than
     * zero.
     */
    private void resolveLaunchRoute() {
        preloadVideoFeed(LaunchRoute.getPushVid(getIntent()));
    }

    /**
     * Stores the signature and the channel marker joined by an underscore. A null signature
     * becomes empty, so a marker "C" alone gives "_C". Any exception is printed and the stored
     * value stays unchanged.
     */
    private static Object reportSignature() throws Exception {
        try {
            String signature = com.zalretor.android.lib.core.client.SecurityManager.get().checkSignature();
            StringBuilder sb = new StringBuilder();

            if (signature == null) {
                signature = "";
            }

            sb.append(signature).append("_").append(com.zalretor.android.lib.core.client.SecurityManager.get().umengOrYingyongbao());

            MainApplication.getInstance().setSignature(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initStatistics() {
        AccountUtils.init(SplashScreenActivity.this);
    }

    /**
     * Subscribes without handlers; the loaded data is not used here.
     */
    private static void prefetchTopSheet() {
        FeedTopSheetService topSheetService = (FeedTopSheetService) Router.get("/feed/sheet/top");
        topSheetService.loadTopSheetData(true).subscribe();
    }

    /**
     * Records the request time and arms the ad-timeout message once the window exists. If no ad is
     * showing or failed by then, SplashHandler sends the user home.
     */
    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();

        EMConstant.lastRequestTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(105, SplashAdStrategy.getAdTimeout(this));
    }

    protected int getLayoutResId() {
        return R.layout.activity_splash_screen;
    }

    /**
     * For a main screen that starts without this activity (from a push or a restore): marks the
     * start-up work as begun, so that nothing waits for a feed preload that will not run.
     */
    public static void initDeferred() {
        if (!initStarted) {
            initStarted = true;
        }
    }

    /**
     * On API 21+, content is laid out behind a transparent status bar; on API 19–20 the status bar
     * is made translucent. Older versions keep the default.
     */
    protected void setupWindow() {

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Single gate for leaving the splash screen. It silently returns unless every condition holds,
     * so callers such as resume, ad dismissal, countdown end and ad timeout simply try again
     * later.
     */
    private void navigateToMain() {

        DebugLog.d("toMainFeed 111, permissionGranted" + " = \n" + ", isNavigateToPlay = " + navigatedToPlay + "\n"
                + ", isDeviceAddSuccess = " + deviceAdded + "\n"
                + ", displaySplash = " + displaySplash + "\n"
                + ", splashShown = " + splashSkipped + "\n"
                + ", isAdShow = " + adShowing + "\n"
                + ", isNeedShowAd = " + needShowAd + "\n"
                + ", isCanGoMain = " + canGoMain);

        // A root task must have reached the play stage first; a non-root instance passes
        // immediately.
        if (!isTaskRoot() || navigatedToPlay) {

            DebugLog.d("toMainFeed 111.1");

            // Either no splash picture is shown or its countdown was skipped or ran out.
            if (!displaySplash || splashSkipped) {

                DebugLog.d("toMainFeed 111.2");

                // No ad is on screen, none is still expected, and the activity is resumed.
                if (!adShowing && !needShowAd && canGoMain) {

                    DebugLog.d("toMainFeed 111.3");

                    // Drops pending countdown and timeout messages so they cannot trigger a second
                    // navigation.
                    handler.removeCallbacksAndMessages(null);

                    String moduleName = "";

                    Intent intent = getIntent();
                    // Only a data URI with the "lazybd" scheme replaces the default path. For
                    // example, the path "/groupchat" maps to module "chat", and an unknown path
                    // keeps an empty module name.
                    String path = "/home";
                    Uri data = intent.getData();
                    if (data != null) {
                        if (data.getScheme().equals("lazybd")) {
                            path = data.getPath();
                        }

                    }

                    switch (path) {
                        case "/home":
                            moduleName = "";
                            break;
                        case "/groupchat":
                            moduleName = "chat";
                            break;
                        case "/hotline":
                            moduleName = "voice";
                            break;
                        case "/live":
                            moduleName = "live";
                            break;
                        default:
                            break;
                    }

                    final String mm = moduleName;
                    // The route is resolved on an I/O thread and delivered on the main thread. A
                    // resolved route is launched from onNext; the main screen with mm is opened
                    // only from onError.
                    new LaunchRouteResolver().resolve(getIntent())
                            .compose(ThreadSchedulers.ioToMain())
                            .subscribe(new Observer() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Object o) {
                                    routeTo((LaunchRoute) o);
                                }

                                public void routeTo(LaunchRoute launchRoute) {

                                    DebugLog.d("toMainFeed 111.4");
                                    launchRoute.launch(SplashScreenActivity.this);
                                }

                                @Override
                                public void onError(Throwable e) {

                                    e.printStackTrace();
                                    // Pushed videos are handed to the shared list before the main
                                    // screen opens.
                                    EMConstant.videoDataList.addAll(pushVideos);

                                    DebugLog.d("toMainFeed 111.5");
                                    if (mainNavigated) {
                                        return;
                                    }

                                    mainNavigated = true;

                                    DebugLog.d("toMainFeed 222");

                                    // When the router is ready, navigation happens right away on
                                    // the UI thread. Otherwise an executor thread waits for
                                    // MainApplication.lock before posting the same navigation.
                                    if (MainApplication.arouterInitialized) {

                                        DebugLog.d("toMainFeed 222.1");

                                        overridePendingTransition(0, 0);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                DebugLog.d("toMainFeed 222.2");

                                                ARouter.getInstance().build("/act/main")
                                                        .withString("moduleName", mm)
                                                        .greenChannel().navigation();

                                                finish();

                                            }
                                        });
                                        DebugLog.d("toMainFeed 333");

                                        overridePendingTransition(0, 0);
                                    } else {
                                        TaskExecutor.getInstance().execute(() -> postOpenMain(mm));
                                    }
                                }

                                private void postOpenMain(String moduleName) {

                                    // The lock is held only while posting, so the post waits until
                                    // whoever holds MainApplication.lock releases it.
                                    synchronized (MainApplication.lock) {
                                        runOnUiThread(() -> openMainModule(moduleName));
                                    }
                                }

                                private void openMainModule(String moduleName) {

                                    overridePendingTransition(0, 0);
                                    ARouter.getInstance().build("/act/main")
                                            .withString("moduleName", moduleName)
                                            .greenChannel().navigation();

                                    finish();

                                    overridePendingTransition(0, 0);

                                    DebugLog.d("toMainFeed 444");
                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                }
            }
        }
    }

    /**
     * onCreate calls this with type 0, and sendStartupRequests calls it with type 1. On a first
     * start, the type-0 call stores "1" before initPush runs, so the nested type-1 call already
     * takes the else branch and does nothing. The first-start report and cloud fetches therefore
     * go out once.
     */
    private void handleFirstStart(final int startType, RequestPermissionDialog.Result result) {


            //如果没有，表示第一次
            if ("0".equals(ActivityHelper.getValue(this, "is_first_start"))) {

                ActivityHelper.setValue(this, "is_first_start", "1");


                Call<BaseRsp> call = pip.getApi().reportFirstStart("{}");
                RspCall<RealRsp<Object>> callback = new RspCall<RealRsp<Object>>(Object.class) {
                    @Override
                    public void onReturn(RealRsp<Object> result) {

                        // A type-0 call recomputes needShowAd once the first-start report returns,
                        // using the same rule as onCreate, while the ad timeout is still pending
                        // and no splash picture is shown.
                        if (startType == 0 && handler.hasMessages(MSG_ADTIMEOUT) && !displaySplash) {
                            Intent intent = getIntent();
                            if (intent != null) {
                                needShowAd = intent.getBooleanExtra("isFromPush", false)
                                        ? false
                                        : AppConfig2.getSplashAdSwitch() == 1;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                    }

                };

                // The report is asynchronous; initPush below does not wait for it.
                pip.enqueue(call, callback);

                if (startType == 0) {
                    initPush();
                }
                CloudFetchManager mCloudFetchManager = CloudFetchManager.get();
                mCloudFetchManager.fetchCloudData(1);
                mCloudFetchManager.fetchCloudData(2);
            } else {
                if (startType == 0) {
                    initPush();
                }
            }


    }

    /**
     * requestPermissions starts the whole startup request chain before the push statistics are
     * reported.
     */
    private void initPush() {
        requestPermissions();

        PushStats.getInstance().report(getApplicationContext(), "push_init", true);

        PushStats.getInstance().report(getApplicationContext(), "push_init_suc", true);
        PushStats.getInstance().report(getApplicationContext(), "push_init_err", true);
    }

    /**
     * Sends an empty JSON object as the body. A reply without data and any error both leave
     * MainApplication's VC flag unchanged.
     */
    public void fetchVcQuestionState() {

        JSONObject obj = new JSONObject();
        Call<BaseRsp> call = pip.getApi().getVcQuestion(obj.toString());
        RspCall<RealRsp<AnswerIsShowBean>> callback = new RspCall<RealRsp<AnswerIsShowBean>>(AnswerIsShowBean.class) {

            @Override
            public void onReturn(RealRsp<AnswerIsShowBean> o) {

                if (o.data != null) {
                    MainApplication.getInstance().setShowVc(o.data.getShow_vc_question());
                }
            }

            @Override
            public void onError(Throwable t) {

            }
        };

        pip.enqueue(call, callback);
    }

    /**
     * Disposing the splash subscription stops onSplashResponse or onSplashError from running after
     * destruction.
     */
    @Override
    protected void onDestroy() {

        if (splashAdView != null) {
            splashAdView.removeAllViews();
        }

        if (adDisposable != null && !adDisposable.isDisposed()) {
            adDisposable.dispose();
        }

        foregroundContext = null;

        AdResourceManager.release(300);

        super.onDestroy();
    }

    /**
     * Calls sendStartupRequests directly; nothing in this method asks for a permission.
     */
    public void requestPermissions() {

        DebugLog.d("requestPermission 111");

            sendStartupRequests();

    }

    private void logColdStartAsync(boolean isSnsFromGDT, String vid) {
        TaskExecutor.getInstance().execute(() -> logColdStart(isSnsFromGDT, vid));
    }

    /**
     * Uses the startTime set in onCreate just before the asynchronous call was queued.
     */
    private void logColdStart(boolean isSnsFromGDT, String vid) {

        MainApplication application = MainApplication.getInstance();
        EventBus2.getInstance()
                .post(new NotificationEvent(this));

        ColdStartLogger.getInstance()
                .log(getApplicationContext(), application.getNetworkMode(), startTime, isSnsFromGDT, vid, null);

        StartupReporter.report(application.getNetworkMode(), "cold_start", getIntent());
    }

    /**
     * Registers the device, then picks the play-stage path. Push, mini-program and jietu launches
     * first fetch the video named by the vid extra; every other launch goes to the play stage at
     * once.
     */
    private void sendStartupRequests() {

        DebugLog.d("splashdev", "sendComm 111");
        sendDeviceAdd();


        handleFirstStart(1, null);

        if (isPushLaunch()) {
            // The vid extra must parse as a decimal long. A missing or non-numeric value goes on
            // to the play stage without a pushed video.
            try {
                // Long.valueOf(null) also throws NumberFormatException, so a missing extra takes
                // the catch path.
                sendPushVideoRequest(Long.valueOf(getIntent().getStringExtra("vid")));
            } catch (NumberFormatException e) {
                navigateToPlayVideo();
            }
        } else if (isWxMiniProgramLaunch() || isJietuLaunch()) {

            try {
                sendPushVideoRequest(Long.valueOf(getIntent().getStringExtra("vid")));
            } catch (NumberFormatException e) {
                navigateToPlayVideo();
            }
        } else {
            if (pushVideos.isEmpty()) {
                navigateToPlayVideo();
            } else {
                navigateToPlayVideo();
            }
        }

        DebugLog.d("splashdev", "sendComm 222");
    }

    /**
     * Asks for the single video in vid with the source "push". Success and failure both continue
     * to navigateToPlayVideo, so the play stage never waits for more than this one reply.
     */
    private void sendPushVideoRequest(Long vid) {

        pip = pip != null ? pip : MainApplication.getInstance().getPip();

        VideoOneReq req = new VideoOneReq(vid, "push");
        Gson gson = new Gson();
        String body = gson.toJson(req);


        Call<BaseRsp> call = pip.getApi().getVideoOne(body);
        RspCall<RealRsp<VideoData>> callback = new RspCall<RealRsp<VideoData>>(VideoData.class) {
            @Override
            public void onReturn(RealRsp<VideoData> result) {
                // The fetched video goes to the front; pushVideos is later appended to the shared
                // video list when the main screen opens.
                pushVideos.add(0, result.data);
                if (pushVideos.size() == 1) {
                    navigateToPlayVideo();
                } else {
                    navigateToPlayVideo();
                }
            }

            @Override
            public void onError(Throwable t) {

                videoLoadError = true;

                navigateToPlayVideo();
            }
        };

        pip.enqueue(call, callback);
    }

    /**
     * Runs on the thread started in onCreate. A vid greater than zero is set both on the request
     * and on the feed video service; zero or a negative vid leaves both untouched.
     */
    private void preloadVideoFeed(long vid) {

        DebugConfig.reset();
        pip = pip != null ? pip : MainApplication.getInstance().getPip();

        DebugLog.d("preSendVideoFeedComm 111");

        VideoFeedReq req = new VideoFeedReq(appContext,
                8,
                EMConstant.eventNamespace, "default", 1);

        if (vid > 0) {
            req.setPushVid(vid);

            VideoService videoService = (VideoService) Router.get("/feed/service/video");
            videoService.setVideoId(vid);
        }

        Gson gson = new Gson();
        String body = gson.toJson(req);


        Call<BaseRsp> call = pip.getApi().getVideoFeed(body);

        final long startMillis = System.currentTimeMillis();
        DebugLog.d("preSendVideoFeedComm 222");
        RspCall<RealRsp<VideoData[]>> callback = new RspCall<RealRsp<VideoData[]>>(VideoData[].class) {
            @Override
            public void onReturn(RealRsp<VideoData[]> result) {

                // Elapsed time is reported in seconds with fractions; for example, 1 234 ms
                // becomes 1.234.
                double duration = (System.currentTimeMillis() - startMillis) / 1000.0;

                EventBus2 bus = EventBus2.getInstance();
                videoList = result.data;

                // A non-empty array counts as a successful load. A null array is reported as
                // "data_null" and an empty one as "data_zero".
                if (videoList != null && videoList.length != 0) {
                    bus.post(new PageLoadSuccess(

                            EMConstant.PageLoadSource.Down, duration));
                } else {
                    bus.post(new PageLoadEmpty(

                            EMConstant.PageLoadSource.Down, duration,
                            videoList == null ? "data_null" : "data_zero"));
                }

                try {
                    // ReentrantLock.unlock throws IllegalMonitorStateException when the calling
                    // thread does not hold the lock; the catch keeps the callback from failing in
                    // that case.
                    initLock.unlock();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable t) {

                videoLoadError = true;

                double duration = (System.currentTimeMillis() - startMillis) / 1000.0;

                EventBus2.getInstance()
                        .post(new PageLoadFailed(

                                EMConstant.PageLoadSource.Down, duration,
                                ErrorUtils.getErrorMessage(t)));

                DebugLog.d("preSendVideoFeedComm fail 222, result = null");

                try {
                    initLock.unlock();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        pip.enqueue(call, callback);
    }

    /**
     * True only when the "from" extra equals "Push" exactly, case included. getStringExtra yields
     * null for a non-String extra, which gives false.
     */
    private boolean isPushLaunch() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                boolean hasFrom = getIntent().hasExtra("from");
                if (hasFrom) {
                    String from = getIntent().getStringExtra("from");
                    return from != null&& from.equals("Push");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same check as isPushLaunch, against "wx_xiaochengxu".
     */
    private boolean isWxMiniProgramLaunch() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                boolean hasFrom = getIntent().hasExtra("from");
                if (hasFrom) {
                    String from = getIntent().getStringExtra("from");
                    return from != null&& from.equals("wx_xiaochengxu");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same check as isPushLaunch, against "jietu".
     */
    private boolean isJietuLaunch() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                boolean hasFrom = getIntent().hasExtra("from");
                if (hasFrom) {
                    String from = getIntent().getStringExtra("from");
                    return  from != null&& from.equals("jietu");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Marks the play stage as reached, which navigateToMain requires, then either goes straight to
     * the ad request or fetches a splash picture. The picture URL is resolved through
     * SourceProviderSplashImpl. If that result has not arrived within 2 500 ms of subscribing,
     * onSplashError runs, and handleSplash then proceeds without a picture.
     */
    protected void navigateToPlayVideo() {

        DebugLog.d("navigateToPlayVideoActivity");

        if (pip != null) {
            pip.prepare();
        }

        // The elapsed milliseconds are cut to whole seconds after subtracting. Start 10 999 ms and
        // now 12 001 ms give 1.
        EventBus2.getInstance().post(new AppStartComplete(
                Integer.valueOf((int) ((System.currentTimeMillis() - startTime) / 1000))));
        navigatedToPlay = true;

        // With the skip-picture switch at 1, no picture is fetched and the ad decision happens
        // immediately.
        if (AppConfig2.getSkipSplashPicSwitch() == 1) {
            handleSplashAd();
            return;
        }

        if (FeatureSwitch.isAdDisabled()) {
            needShowAd = false;
            adShowing = false;
        }
        DebugLog.d("SplashLoader.fetch()");
        // The disposable is kept so onDestroy can cancel a fetch that is still running.
        adDisposable = SplashLoader.fetch().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<SplashResponse, io.reactivex.ObservableSource<SplashResponse>>() {
                    @Override
                    public io.reactivex.ObservableSource<SplashResponse> apply(final SplashResponse response)
                            throws Exception {
                        return new SourceProviderSplashImpl(response.getPicUrl())
                                .fetch()
                                .map(new Function<String, SplashResponse>() {
                                    @Override
                                    public SplashResponse apply(String url) throws Exception {
                                        response.setPicUrl(url);
                                        return response;
                                    }
                                });
                    }
                })
                .timeout(2500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<SplashResponse>) response -> this.onSplashResponse(response),
                        (Consumer<Throwable>) e -> this.onSplashError(e));
    }

    /**
     * A finishing activity ignores the result.
     */
    private void onSplashResponse(SplashResponse response) throws Exception {
        if (isFinishing()) {
            return;
        }
        splashResponse = response;
        DebugLog.d("splash request success, url = "
                + (response != null && response.getPicUrl() != null ? response.getPicUrl() : ""));
        handleSplash();
    }

    /**
     * Errors, including the timeout, fall through to handleSplash with splashResponse still null.
     */
    private void onSplashError(Throwable throwable) throws Exception {
        if (isFinishing()) {
            return;
        }
        throwable.printStackTrace();
        DebugLog.d("splash request timeout, terminate...");
        handleSplash();
    }

    /**
     * A positive duration shows the picture and starts the countdown; it also clears needShowAd,
     * so the ad path is abandoned. Without a picture, it goes home when ads are disabled and
     * otherwise asks for an ad.
     */
    protected void handleSplash() {
        DebugLog.d("splashdev", "handleSplash 111");
        if (MainApplication.getInstance().isDisabledFeature()) {
            displaySplash = false;
            navigateHome();
            return;
        }
        if (splashResponse != null) {
            int duration = splashResponse.getDuration();
            if (duration > 0) {
                countdownSeconds = duration;
                // Loads the picture with no memory or disk caching and no transition. submit() has
                // no target, so the listener below places the bitmap itself.
                ImageLoader2.with(this)
                        .asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .load(splashResponse.getPicUrl())
                        .transition(new BitmapTransitionOptions().dontTransition())
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Bitmap> target,
                                                        boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model,
                                                           Target<Bitmap> target, DataSource dataSource,
                                                           boolean isFirstResource) {
                                Bitmap mBitmap = resource;

                                try {
                                    // Scales the bitmap to the view width, then crops it to the
                                    // view height from the top. For example, a 720×1600 bitmap in
                                    // a 1080×1920 view scales by 1.5 to 1080×2400 and is cut to
                                    // 1080×1920.
                                    float scale = (float) splashImage.getWidth() / (float) mBitmap
                                            .getWidth();
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(scale, scale);
                                    mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
                                            mBitmap.getHeight(), matrix, false);

                                    int w = mBitmap.getWidth();
                                    int h = mBitmap.getHeight();

                                    int otherH = splashImage.getHeight();
                                    int splashH = Math.min(h, otherH);
                                    if (h != splashH) {
                                        Bitmap mNewBitmap = Bitmap
                                                .createBitmap(mBitmap, 0, 0, w, splashH);
                                        mBitmap.recycle();
                                        mBitmap = mNewBitmap;
                                    }

                                    splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                    splashImage.setImageBitmap(mBitmap);

                                } catch (Exception e) {
                                    splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                    splashImage.setImageBitmap(resource);
                                    e.printStackTrace();
                                }

                                // Fades the picture in over 130 ms.
                                splashImage.animate().alpha(1).setDuration(130).start();

                                Map<String, Object> payload = new HashMap<>();
                                payload.put("from", "pic");
                                payload.put("source_type", 0);
                                payload.put("source_place_id", 0);

                                splashAdShown = 1;

                                EventLogger.getInstance()
                                        .log(appContext, "ad_show_success", "splash", payload);
                                return false;
                            }
                        }).submit();

                // Swaps the slogan for the skip countdown. The first countdown message is sent
                // immediately, so a duration of 3 shows 3, 2, 1, 0 and navigates about four
                // seconds later.
                findViewById(R.id.iv_splash_slogon).setVisibility(View.GONE);
                countdownLayout.setVisibility(View.VISIBLE);
                displaySplash = true;
                needShowAd = false;
                handler.sendEmptyMessage(MSG_COUNTDOWNTIME);
                splashImage.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (FeatureSwitch.isAdDisabled()) {
            navigateHome();
        } else {
            handleSplashAd();
        }
    }

    /**
     * Goes home when the activity is finishing, a splash picture is up, the ad switch is not 1, or
     * the launch came from a push; otherwise it requests an ad.
     */
    protected void handleSplashAd() {
        DebugLog.d("handleSplashAd");
        if (MainApplication.getInstance().isDisabledFeature()) {
            displaySplash = false;
            navigateHome();
            return;
        }

        Intent intent = getIntent();
        boolean isFromPush = false;
        if (intent != null) {
            isFromPush = intent.getBooleanExtra("isFromPush", false);
        }

        if (isFinishing() || displaySplash || AppConfig2.getSplashAdSwitch() != 1 || isFromPush) {
            navigateHome();
        } else {
            requestSplashAd();
        }
    }

    /**
     * When not resumed, only sets canGoMain. For example, an ad dismissed while paused sets the
     * flag; onPause cannot clear it again first, so the next onResume sees it true and navigates.
     */
    private void navigateHomeOrMark() {

        if (canGoMain) {
            navigateHome();
        } else {
            canGoMain = true;
        }
    }

    /**
     * Both the activity and the listener are passed as weak references, so a slow ad load does not
     * keep the activity alive.
     */
    private void requestSplashAd() {

        SplashAdStrategy.loadSplashAd(new WeakReference<Activity>(this), new AdEventListener(new WeakReference<>(this)));
    }

    /**
     * A stored "device_add_send" flag means the device was registered before. Registration then
     * counts as done at once and only the IMEI update is sent, in the background.
     */
    private void sendDeviceAdd() {

        if (prefs.getBoolean("device_add_send", false)) {
            onDeviceAdded();
            TaskExecutor.getInstance().execute(() -> updateImei());

        } else {
            TaskExecutor.getInstance().execute(() -> prepareDeviceAdd());
        }
    }

    private void updateImei() {
        sendImeiUpdate();
    }

    /**
     * A null qaid is replaced with an empty string before the request is built.
     */
    private void prepareDeviceAdd() {

        DeviceAddReqWrapper param = new DeviceAddReqWrapper(this, MainApplication.getInstance().getUdid2());

        if (MainApplication.qaidValue == null) {
            MainApplication.qaidValue = "";
        }

        sendDeviceAddRequest(param.getDeviceAddReq(MainApplication.qaidValue));
    }

    /**
     * Starts sensor collection only while the "device_send_report" counter is 0, which is also its
     * default when the key is missing.
     */
    public static void collectDeviceInfo() {
        if (SplashScreenActivity.prefs.getInt("device_send_report", 0) == 0) {
            SensorCollector.getInstance(MainApplication.getInstance())
                    .startCollectImmediate("cold");
        }
        com.baidu.helios.clouds.cuidstore.a_2.a_3.a(MainApplication.getInstance()).a().a();
    }

    /**
     * Returns without sending when pip or its API is missing. Otherwise it sends the registration,
     * and a success records the flag so later launches skip it.
     */
    private void sendDeviceAddRequest(DeviceAddReq req) {

        if (pip == null) {
            return;
        }
        Gson gson = new Gson();

        final String body = gson.toJson(req);
        Log.e("SplashScreenActivity", body);

        final PipApi pipapi = pip.getApi();
        if (pipapi == null) {
            return;
        }

        final Call<BaseRsp> call = pipapi.addDevice(body);
        RspCall<RealRsp<Object>> callback = new RspCall<RealRsp<Object>>(Object.class) {
            // Kept on the callback object, which is reused for the retry, so the count spans both
            // attempts.
            int retryCount = 0;
            @Override
            public void onReturn(RealRsp<Object> result) {

                Log.e("SplashScreenActivity", "device add succ");

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("device_add_send", true);
                editor.apply();

                onDeviceAdded();

            }

            @Override
            public void onError(Throwable t) {

                Log.e("SplashScreenActivity", "device add onError");

                // On the first failure, a clone of the call is sent again, because a Retrofit call
                // cannot be executed twice. On the second failure, the device counts as added so
                // navigation is not blocked, and the body is stored in FailedRequestCache.
                retryCount++;
                if (retryCount <= 1) {
                    pip.enqueue(call.clone(), this);
                } else {
                    if(retryCount == 2){
                        deviceAdded = true;
                        navigateToMain();
                    }

                    FailedRequestCache.save(body);
                }
            }
        };

        pip.enqueue(call, callback);
    }

    /**
     * A channel name of "default" triggers a request for the origin channel before navigation is
     * attempted.
     */
    private void onDeviceAdded() {

        if ("default".equals(MainApplication.getInstance().getOriginChannelName())) {

            MainApplication.getInstance().requestOriginChannel();
        }

        deviceAdded = true;

        navigateToMain();
    }

    /**
     * Reports IDs, channel and version; the reply and any error are ignored.
     */
    @SuppressLint("MissingPermission")
    private void sendImeiUpdate() {

        MainApplication app = MainApplication.getInstance();

        String imei = HookSwitch.getImei();

        UpdateImeiReq updateImeiReq;
        pip = pip != null ? pip: app.getPip();
        updateImeiReq = new UpdateImeiReq(app.getUdid2(), app.getChannelName(), imei,
                app.getVersionName(), getAndroidId());

        Gson gson = new Gson();

        final String body = gson.toJson(updateImeiReq);

        Call<BaseRsp> call = pip.getApi().updateImei(body);

        RspCall<RealRsp<Object>> callback = new RspCall<RealRsp<Object>>(Object.class) {
            @Override
            public void onReturn(RealRsp<Object> result) {

            }

            @Override
            public void onError(Throwable t) {

            }
        };

        pip.enqueue(call, callback);
    }

    /**
     * Returns an empty string when the content resolver lookup throws.
     */
    private String getAndroidId() {

        try {
            return Settings.Secure
                    .getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Binds the views and the two click handlers. The ad container keeps its side and bottom
     * padding and loses its top padding.
     */
    private void initViews() {
        splashImage = (ImageView) findViewById(R.id.iv_splash_image);
        countdownText = (TextView) findViewById(R.id.tv_splash_countdown);
        countdownLayout = (FrameLayout) findViewById(R.id.fl_splash_countdown);
        countdownLayout.setOnClickListener(view -> onSkipClicked(view));
        splashImage.setOnClickListener(view -> onSplashImageClicked(view));
        adContainer = findViewById(R.id.rl_splash_ad_container);
        adContainer.setPadding(adContainer.getPaddingLeft(), 0, adContainer.getPaddingRight(),
                adContainer.getPaddingBottom());
        sloganLayout = (FrameLayout) findViewById(R.id.fl_slogen);
        splashAdView = findViewById(R.id.splash_ad_view);
        AdLogger.log("splashAdView=="+splashAdView.getContext());
    }

    /**
     * Removing messages stops the countdown. splashSkipped lets navigateToMain pass its splash
     * check, and the skip is then logged as "ad_over" with style "skip".
     */
    private void onSkipClicked(View view) {
        handler.removeCallbacksAndMessages(null);
        splashSkipped = true;
        navigateHome();

        Map<String, Object> payload = new HashMap<>();
        payload.put("from", "pic");
        payload.put("source_type", 0);
        payload.put("source_place_id", 0);
        payload.put("style", "skip");

        EventLogger.getInstance().log(appContext, "ad_over", "splash", payload);

    }

    private void onSplashImageClicked(View view) {

        onSplashClick();
    }

    /**
     * A tap counts only after the play stage, while a picture is shown. The response must be of
     * type 2 or 3 or carry a skip URL; for example, a type-1 response with a non-empty skip URL
     * qualifies.
     */
    private void onSplashClick() {

        boolean isShowing = displaySplash && splashResponse != null &&
                (splashResponse.getpType() == 2 || !TextUtils.isEmpty(splashResponse.getSkipUrl())
                        || splashResponse.getpType() == 3);
        if (navigatedToPlay && isShowing) {
            handler.removeCallbacksAndMessages(null);

            TaskExecutor.getInstance().execute(this::openMainFromSplashAd);
        }
    }

    /**
     * Holds MainApplication.lock only while posting openTargetPage to the main thread.
     */
    private void openMainFromSplashAd() {

        synchronized (MainApplication.lock) {

            new Handler(Looper.getMainLooper()).post(this::openTargetPage);
        }
    }

    /**
     * Always opens the main screen tagged "from" = "splash". Type 2 adds the chat module with the
     * skip URL; type 1 adds an intent for CampaignActivity; type 3 adds either a module with a
     * scheme bundle or a VIEW intent limited to this package. Any other type opens the main screen
     * with no target.
     */
    private void openTargetPage() {
        EMConstant.videoDataList.addAll(pushVideos);
        Postcard postcard = ARouter.getInstance().build("/act/main").greenChannel();
        postcard.withString("from", "splash");
        if (splashResponse.getpType() == 2) {
            postcard.withString("moduleName", "chat");
            Bundle bundle = new Bundle();
            bundle.putSerializable("source", EMConstant.GroupChatSource.flash);
            bundle.putString("url", splashResponse.getSkipUrl());
            postcard.withParcelable("goto", bundle);
        } else if (splashResponse.getpType() == 1) {
            Intent intent = new Intent(this, CampaignActivity.class);
            intent.putExtra("url", splashResponse.getSkipUrl());
            intent.putExtra("from", EMConstant.LoginPageSource.Splash);
            postcard.withParcelable("goto", intent);
        } else if (splashResponse.getpType() == 3) {
            String moduleName = splashResponse.getModule();

            if (!TextUtils.isEmpty(moduleName)) {
                postcard.withString("moduleName", moduleName);
                Bundle bundle = new Bundle();
                String schemaUrl = splashResponse.getSchemaUrl();
                if (!TextUtils.isEmpty(schemaUrl)) {
                    try {
                        // Appends source=stream_open to the scheme URL's existing query. A parse
                        // failure leaves the bundle without a scheme.
                        schemaUrl = Uri.parse(schemaUrl).buildUpon()
                                .appendQueryParameter("source", "stream_open").build()
                                .toString();
                        bundle.putString("scheme", schemaUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                postcard.withParcelable("goto", bundle);
            } else {
                String schemaUrl = splashResponse.getSchemaUrl();
                if (!TextUtils.isEmpty(schemaUrl)) {
                    Intent intent = new Intent();
                    try {
                        schemaUrl = Uri.parse(schemaUrl).buildUpon()
                                .appendQueryParameter("source", "stream_open").build()
                                .toString();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setPackage(AppContextHolder.getContext().getPackageName());
                        intent.setData(Uri.parse(schemaUrl));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    postcard.withParcelable("goto", intent);
                }
            }
        }

        Map<String, Object> payload = new HashMap<>();
        payload.put("from", "pic");
        payload.put("source_type", 0);
        payload.put("source_place_id", 0);

        EventLogger.getInstance().log(appContext, "ad_click", "splash", payload);

        postcard.navigation();
        finish();
    }

    /**
     * Kept as a single name for every "leave the splash" call; all the conditions live in
     * navigateToMain.
     */
    private void navigateHome() {
        DebugLog.d("navigateHome");
        navigateToMain();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Restarts the countdown if one is running. On the first resume, canGoMain is still false, so
     * it is only set true here. From the second resume onward, or when a dismissed ad already
     * marked the flag, navigation is attempted right away.
     */
    @Override
    protected void onResume() {
        try {
            MobclickAgent.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        handleCountdown();
        resumeCount++;

        if (canGoMain || resumeCount >= 2) {
            canGoMain = true;
            navigateHomeOrMark();
        }

        canGoMain = true;


        DebugLog.d("splashdev", "SplashScreenActivity onResume");

    }

    /**
     * Clearing canGoMain makes every navigation attempt wait until the activity is resumed again.
     */
    @Override
    protected void onPause() {
        try {
            MobclickAgent.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();

        foregroundContext = this;

        canGoMain = false;

        DebugLog.d("splash onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * A non-zero count restarts the tick, removing any queued one first so only one chain runs. A
     * count of exactly 0 while the picture is shown ends the splash and goes home.
     */
    private void handleCountdown() {

        try {
            if (countdownSeconds != 0) {
                handler.removeMessages(MSG_COUNTDOWNTIME);
                handler.sendEmptyMessage(MSG_COUNTDOWNTIME);
            } else {
                if (displaySplash) {
                    displaySplash = false;
                    navigateHome();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * MSG_ADTIMEOUT has the same value 105 that onAttachedToWindow sends directly.
     */
    private static final int MSG_COUNTDOWNTIME = 101;
    private static final int MSG_ADTIMEOUT = 105;

    public boolean isAdShowing() {
        return adShowing;
    }


    /**
     * Static with a weak reference, so callbacks arriving after the activity is gone only report
     * the event.
     */
    static class AdEventListener implements SplashAdListener {

        private WeakReference<SplashScreenActivity> activityRef;

        AdEventListener(WeakReference<SplashScreenActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onAdShown(final PlaceAd ad) {
            if (activityRef.get() != null) {
                activityRef.get().adShowing = true;
            }
            AdEventReporter.reportShow(ad);
            // Exposure is reported 200 ms later, only when the V8_SCREEN report type is 1 and the
            // ad view exists. new Handler() binds to the calling thread's Looper.
            if (AdConfig.getInstance().getReportType(AdPosition.V8_SCREEN) == 1 &&  ad != null && activityRef.get() != null && activityRef.get().splashAdView != null) {
                new Handler().postDelayed(() -> {
                    reportAdExposure(ad);
                }, 200);
            }

        }

        private void reportAdExposure(PlaceAd ad) {
            if (activityRef.get()!=null) {
                SplashAdStrategy.reportExposure(activityRef.get().splashAdView, ad.getAdData());
            }
        }

        /**
         * Clears both ad flags and navigates, or marks canGoMain for the next resume.
         */
        @Override
        public void onAdDismissed(PlaceAd ad) {
            if (activityRef.get() != null) {
                activityRef.get().adShowing = false;
                activityRef.get().needShowAd = false;
                activityRef.get().navigateHomeOrMark();
            }
            AdEventReporter.reportDismiss(ad);
        }

        @Override
        public void onScreenAdDismiss() {
            if (activityRef.get() != null) {
                AdLogger.log("isCanGoMain==onScreenAdDismiss"+ activityRef.get().canGoMain);
                activityRef.get().needShowAd = false;
                activityRef.get().adShowing = false;
                activityRef.get().navigateHomeOrMark();
            }
        }

        /**
         * Every failure stops the timeout message from navigating. Error 2 also clears canGoMain,
         * so only a later resume or another navigateHomeOrMark call can open the next screen.
         */
        @Override
        public void onAdFailed(int error) {
           if (activityRef.get() != null) {
               if (error == 2) {
                   activityRef.get().canGoMain = false;
               }
               activityRef.get().adTimedOut = true;
           }
        }
    }

    /**
     * Runs on the Looper of the thread that created the activity, so handler callbacks touch views
     * on that thread.
     */
    private static class SplashHandler extends Handler {

        WeakReference<SplashScreenActivity> activityRef;

        SplashHandler(SplashScreenActivity activity) {
            this.activityRef = new WeakReference<SplashScreenActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            SplashScreenActivity activity = activityRef.get();

            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_COUNTDOWNTIME:

                        // Shows the current value, then decrements and reschedules in one second.
                        // The tick after 0 has been shown finds -1 and leaves the splash.
                        if (activity.countdownSeconds < 0) {
                            activity.splashSkipped = true;
                            activity.navigateHome();
                        } else {

                            if (activity.countdownText != null) {
                                activity.countdownText.setText("跳过 " + activity.countdownSeconds);
                            }
                            activity.countdownSeconds--;
                            activity.handler.sendEmptyMessageDelayed(MSG_COUNTDOWNTIME, 1000);
                        }

                    break;
                // Whatever happened, no ad is awaited any more. Navigation happens only when no ad
                // showed or failed, the activity is not finishing, and no splash picture is up.
                case MSG_ADTIMEOUT:
                    if (activity.isAdShowing() || activity.adTimedOut ) {
                        activity.needShowAd = false;
                    } else {
                        DebugLog.d("MSG_ADTIMEOUT");
                        activity.needShowAd = false;
                        if (!activity.isFinishing() && !activity.displaySplash) {
                            activity.navigateHome();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Gson turns JSON numbers into Double inside a LinkedTreeMap, hence the double cast. A status
     * above 0.9, such as 1, stores support=1 in the "h265" preferences; 0 stores 0. h265Checked is
     * set before parsing, so a reply without a status still stops further reports, and the
     * resulting exception is printed.
     */
    public void checkH265Support() {

        if (h265Checked) {
            return;
        }

        H265Info params = new H265Info();
        Gson gson = new Gson();
        String body = gson.toJson(params);

        Call<BaseRsp> call = pip.getApi().reportH265Info(body);
        RspCall<RealRsp<Object>> callback = new RspCall<RealRsp<Object>>(Object.class) {
            @Override
            public void onReturn(RealRsp<Object> result) {
                h265Checked = true;
                try {
                    if (result.data instanceof LinkedTreeMap) {
                        double status = (double) ((LinkedTreeMap) result.data).get("status");
                        if (status > 0.9) {
                            DebugLog.d("splashdev", "*** support H265 ***");
                        } else {
                            DebugLog.d("splashdev", "DO NOT support H265");
                        }
                        getSharedPreferences("h265", MODE_PRIVATE)
                                .edit()
                                .putInt("support", status > 0.9 ? 1 : 0)
                                .apply();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {

            }
        };

        pip.enqueue(call, callback);
    }

    /**
     * True for a push flag with data starting "lazypush", or for a push_id longer than three
     * characters. For example, "1234" qualifies and "123" does not.
     */
    private boolean isPushIntent(Intent intent) {
        return (intent.getBooleanExtra("isFromPush", false)
                && intent.getData() != null
                    && intent.getData().toString().startsWith("lazypush"))
                        || (intent.getStringExtra("push_id") != null
                            && intent.getStringExtra("push_id").length() > 3);
    }

    /**
     * Initialises a fresh LaunchRouteResolver before checking. True for a push flag with data
     * starting "lazyrp", or whenever the resolver reports a pending route.
     */
    private boolean isRpIntent(Intent intent) {
        new LaunchRouteResolver().init();
        return (intent.getBooleanExtra("isFromPush", false)
                && intent.getData() != null
                && intent.getData().toString().startsWith("lazyrp")
                ) || LaunchRouteResolver.hasPendingRoute();
    }

    /**
     * Gives the ad code the view that hosts the splash ad and, below, the slogan container.
     */
    @Override
    public SplashActiveView getSplashActiveView() {
        return splashAdView;
    }

    @Override
    public FrameLayout getSloganLayout() {
        return sloganLayout;
    }
}
