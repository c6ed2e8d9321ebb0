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
import com.baidu.fc.sdk.AdTouchInfoCollector;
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
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.controller.GoldController;
import com.baidu.haokan.app.hkvideoplayer.controller.HotCommentController;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.view.bottombar.TabAnswerItemView;
import com.baidu.haokan.app.view.bottombar.TabMainItemView;
import com.baidu.haokan.app.view.bottombar.TabMyItemView;
import com.baidu.haokan.concurrent.ThreadManager;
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

public class HomeActivity extends BaseActFragmentActivity implements LifecycleReceiverOwner {
    public static final int FEED_GUIDE_NUM = 3;
    public boolean isShowIndexStatusBarGradual = false;
    public GoldController mGoldController;
    public HkVideoView mVideoView;
    public VideoEntity mFullScreenAdEntity;
    public boolean mIsFromSwitchMode;
    public VideoEntity pipVideoEntity;

    public long prevPressedTime;

    public Runnable mTabMyRunnable = new Runnable() {
        @Override
        public void run() {
            // A reported bottom bar height of 0 is replaced by the home_tab_bar_height dimension,
            // so the content bottom margin is never reset to 0.
            int height = getBottomBarHeight();
            if (height == 0) {
                height = getResources().getDimensionPixelSize(R.dimen.home_tab_bar_height);
            }
            resetContentBottomMargin(height);
        }
    };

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

    public interface Callback2 {
        void onCurrentVidUpdate();
    }

    public long onStopTime = -1;
    public long stopAnimTime = 3000;

    public AdVideoDetailFragment mAdVideoDetailFragment;
    public ArrayList<String> mPageTagList; // tab标签列表(底tab)
    public View feedShadowView;
    public HotCommentController mHotCommentController;
    public Bundle mCmdBundle;
    public ImageView mTopBarBg;
    public boolean isStop;
    public VideoDetailFragment mVideoDetailFragment;

    //推荐关注列表是否展示了
    public boolean mIsSubscribeRecShow;

    public void setIsSubscribeRecShow(boolean isShow) {
        mIsSubscribeRecShow = isShow;
    }

    public boolean ismIsSubscribeRecShow() {
        return mIsSubscribeRecShow;
    }

    public AdTouchInfoCollector mAdTouchInfoCollector = new AdTouchInfoCollector();

    public boolean onNewIntentStart;
    public IndexAct indexFragment;

    public HkBaseVideoView.HotCommentListener mHotCommentOperationListener;
    public HomeGuideView mGuideController;
    public FragmentTransaction mFragmentTransaction;
    public FragmentManager mFragmentManager;
    public String lastTag = "index";
    public int mNewRapPlayIndex = -1;
    public boolean isJumpOut;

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

    public HomeLocalReceiver mBR;

    public StrategyDebugController mStrategyDebugViewController;

    public static final int INDEX_SHOW_RED_8 = 1001;
    public static final int INDEX_ANIM_STOP = 1002;  // 首页动画结束
    public static final int COMMON_TAB_ANIM_STOP = 1003;  // 其他Tab动画结束

    public HomeHandler mHandler;
    public MiniVideoRedDotManager mHomeRedDotManage;
    public Handler handler;

    public BaseGuideTipView homeGuideView;

    public TopViewCountDownView topViewCountDownView;

    public BroadcastReceiver mReceiver;
    public boolean isResume;

    public FpsMonitorView mWatchView;

    public boolean isFullScreenAdPlaying;

    public ThemeManager2.ThemeChangeListener mThemeChangeListener;
    public Callback2 mUpdateCurrentVidListener;

    public int bottomPadding = -1;
    public int topPadding = -1;
    public int leftMargin;
    public int topMargin;
    public int rightMargin;
    public int bottomMargin;
    public long changeFragmentTime;
    public ViewGroup mRootView;

    public static int sClickBackTimes;

    public SplashImageEntity mSplashAdEntity;
    public boolean mIsSplashAdShowing = false;
    public boolean isFullScreenAdPlayingEnter = false;
    public volatile boolean showTopOutTime = false;
    public boolean hasShowFirstFrame = false;
    public boolean isLastFullscreenAd = false;

    public boolean mIsReleased = false;
    public boolean isFirstResume = true;
    public long requestTopViewStartTime = 0L;
    public int COUNT_DOWN_TIMES_SECONDS = 3;

    public static List<Activity> mActivityList = new ArrayList<>();

    public boolean isStartFromOther;
    public static boolean shouldWait4TopView;
    public static boolean shouldHideSplashBg = true;

    public Runnable topViewOutTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // A countdown view that exists while no longer waiting means the top view is already
            // being handled, so the timeout does nothing.
            if (topViewCountDownView != null && !shouldWait4TopView) {
                return;
            }
            adGDTopViewTimeOut(true);
        }
    };

    public TopViewAdManager.AdLoadCallback topViewLoadCallback = new TopViewAdManager.AdLoadCallback() {
        @Override
        public void onAdLoad(boolean success) {
            // A load result that arrives after the timeout has already fired (showTopOutTime) or
            // after waiting ended is ignored. Only the first in-time success ends the wait and
            // hides the feed video.
            if (success) {
                shouldHideSplashBg = true;
                if (!shouldWait4TopView || showTopOutTime) {
                    return;
                }
                shouldWait4TopView = false;
                mIsSplashAdShowing = true;
                hideVideoView();
                hasShowFirstFrame = false;
            } else if (shouldWait4TopView) {
                if (!showTopOutTime) {
                    getHandler().removeCallbacks(topViewOutTimeRunnable);
                    jumpOutAdGDTopView();
                    doApplyDataDelayTask(true);
                } else if (!hasShowFirstFrame) {
                    jumpOutAdGDTopView();
                }
            }
        }
    };

    final void jumpOutAdGDTopView() {
        // Does nothing once the activity is finishing, so a late ad callback cannot touch views
        // being torn down.
        if (isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new TabParamBuilder().setType(10148));
        TopViewAdManager.getInstance().setTabName("");
        TopViewAdManager.getInstance().setDismissed(true);

        // The same 0-height fallback as the tab runnables applies here. The bars are then shown
        // fully opaque and the ad is marked dismissed.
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

        // The listener removes itself when progress reports -1, so each timeout registers at most
        // one live listener at a time.
        TopViewAdManager.getInstance().addProgressListener(new TopViewAdManager.TopViewProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (progress == -1) {
                    TopViewAdManager.getInstance().removeProgressListener(this);
                }
            }
        });
        TopViewAdManager.getInstance().notifyProgress(isTimeOut);

    }

    @Override
    public LifecycleReceiver getLifecycleReceiver() {
        // Returns null unless the current tab is an IndexAct whose current inner page is itself a
        // LifecycleReceiver.
        BaseAct fragment = getFragment(getCurrentTab());
        if (fragment instanceof IndexAct) {
            IndexBaseAct indexBaseAct = ((IndexAct)fragment).getCurrentIndexAct();
            if (indexBaseAct instanceof LifecycleReceiver) {
               return (LifecycleReceiver)indexBaseAct;
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Captured before super.onCreate, while it can still point at an earlier HomeActivity
        // instance; needInterceptActCreate reads it and then clears it.
        mLastHomeActivity = ActivityTracker.getHomeActivity();
        mIsReleased = false;

        // Ends the pre_interface_0 startup span and starts pre_interface_1 for the hot start.
        StartTimeTracker.recordEnd("pre_interface_0");
        StartTimeTracker.recordStart("hot", "pre_interface_1");

        LaunchTimeRecorder.recordHomeCreate(System.currentTimeMillis());
        // Cleared before super.onCreate runs.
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

    @Override
    public boolean needInterceptActCreate() {
        // Skipped while picture-in-picture is active. If the earlier HomeActivity shares this
        // task, this new instance finishes itself and reports the create as intercepted. If it
        // lives in another task, the earlier one is finished instead. Both are flagged released
        // first.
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

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        MiniVideoCache.getInstance(this).clearExtraParams();
        // The task id is recorded here so picture-in-picture code can tell the home task apart.
        PictureInPictureUtils.homeTaskId = getTaskId();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ScreenOrientationUtils.requestPortrait(this);
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                // The inflated view is discarded and never attached.
                getLayoutInflater().inflate(R.layout.basicmode_feed_more_cell, null);
            }
        });
    }

    public boolean isFullScreenAd() {
        // Only a splash entity flagged as a top view counts as a full-screen ad; null means none.
        return mSplashAdEntity != null && mSplashAdEntity.isTopView();
    }

    private void handleFullScreenAd() {
        hideVideoView();
        if (isFullScreenAd()) {
            playSplashAdVideo();
        } else {
            mFullScreenAdEntity = null;
        }
    }

    @Override
    public void onInitStatusBar() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTopStatusBar.getLayoutParams();
        // The status bar spacer is sized to the real status bar height before it is handed to
        // HKStatusBarUtils.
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

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);

        // EventBus throws when the same subscriber registers twice, and this method can run again
        // for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // An empty tag falls back to "index", which doApplyDataDelayTask relies on to decide
        // whether the splash background may show.
        if (TextUtils.isEmpty(lastTag)) {
            lastTag = "index";
        }

        ThemeManager2.getInstance().setLastTag(lastTag);
        mHomeRedDotManage = new MiniVideoRedDotManager();
        mIsFromSwitchMode = intent.getBooleanExtra("switch_young_mode", false);

        int sourceId = FloatingManager.getInstance().getSourceId();
        Set<String> tabKeys = BottomBarManager.getInstance().getTabKeys(sourceId);
        // A fresh list is built from the tab keys for the current floating source id. Its order
        // follows the set's iteration order.
        mPageTagList = new ArrayList<String>();
        mPageTagList.addAll(tabKeys);
    }

    @Override
    public void onInjectView() {
        super.onInjectView();
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        AutoPlayHelper.initAutoPlay();
        boolean isLauncherIntent = HomeLaunchHelper.isLauncherIntent(getIntent());
        boolean isFirstLaunch = HomeLaunchHelper.isFirstLaunch();
        // The splash config is requested only for a launcher intent on first launch, and data is
        // applied from its callback. Otherwise the entity is cleared and data is applied at once.
        // The hot-splash "no show" log is sent only when this is not a first launch.
        if (isLauncherIntent && isFirstLaunch) {
            SplashManager.getInstance().requestSplashConfig(new SplashManager.SplashConfigCallback(this) {
                @Override
                public void onResult(SplashImageEntity splashEntity) {
                    mSplashAdEntity = splashEntity;
                    doApplyDataTask(false);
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

    final void countDownFinish() {
        doApplyDataTask(false);
        // doApplyDataTask may already have run, in which case the call is a no-op. View removal is
        // posted to the UI thread, and the countdown view is nulled so it is removed only once.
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

    public void showAdGDTopView() {
        // doApplyDataTask runs here without splash-ad handling, as a deep-link start. That uses up
        // its one-time flag.
        TopViewAdManager.getInstance().setConditionsChecked(false);
        TopViewAdManager.getInstance().setDismissed(true);
        hideVideoView();
        doApplyDataTask(true, false);
        if (mGuideController != null) {
            AdVideoCallbacks.setTailBinding(new AdVideoCallbacks.LaunchVideoEndAdView() {
                @Override
                public void onBindingVideoEndAdView() {
                }
            });
            isStartFromOther = true;
            notifyTabChange(false);
            mGuideController.showSplashBgView(this);
            // The wait flags are set before requestAd so a callback arriving immediately sees
            // shouldWait4TopView as true. The timeout is posted afterwards with the manager's
            // timeout value. Nothing is requested when mGuideController is null.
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

    final void doApplyDataTask(boolean isStartFromDeepLink) {
        doApplyDataTask(isStartFromDeepLink, true);
    }

    public boolean mIsApplyDataTaskDone = false;
    public boolean mIsApplyDataDelayTaskDone = false;

    /**
     * The done flag is set before any work, so later calls are no-ops. These include
     * countDownFinish, the splash-config callback, and the doApplyDataTask(true, false) in
     * showAdGDTopView. Whichever call arrives first decides isStartFromDeepLink and showSplashAd.
     */
    private void doApplyDataTask(boolean isStartFromDeepLink, boolean showSplashAd) {
        if (mIsApplyDataTaskDone) {
            return;
        }
        mIsApplyDataTaskDone = true;

        // The full-screen ad is handled before the tabs are built. When it is skipped,
        // mFullScreenAdEntity is left as it was.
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

        // While a full-screen splash ad or a top view is showing, the delayed task is held back.
        // It is then started from the top-view failure path instead.
        if (!isFullScreenAd() && !SplashTopViewManager.getInstance().isShowing()) {
            doApplyDataDelayTask(true);
        }
    }

    public boolean mIsAfterFirstDrawTaskDone = false;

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
            @Override
            public boolean queueIdle() {
                // Runs on the first idle pass only. It marks the work done and returns true, so it
                // stays queued. On the next idle it returns false and the queue drops it. It also
                // bails out once the activity is released.
                if (mIsAfterFirstDrawTaskDone || mIsReleased) {
                    return false;
                }

                mIsAfterFirstDrawTaskDone = true;

                if (!needShowSplashBgFinal) {
                    KPILog.sendSplashNoShowLogNoPicUrl(false);
                }
                return true;
            }
        });
    }

}
