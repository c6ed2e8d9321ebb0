package com.baidu.haokan.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.baidu.haokan.Application;
import com.baidu.haokan.DecodeModeManager;
import com.baidu.haokan.act.BaseAct;
import com.baidu.haokan.act.BaseActFragmentActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfigManager;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.RealtimeConfigManager;
import com.baidu.haokan.app.feature.deviceid.HuaweiChannelReporter;
import com.baidu.haokan.app.feature.deviceid.OaidManager;
import com.baidu.haokan.app.feature.download.theme.ThemeManager2;
import com.baidu.haokan.app.feature.home.HomeGuideController;
import com.baidu.haokan.app.feature.home.HomeLaunchHelper;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.longvideo.LongVideoAct;
import com.baidu.haokan.app.feature.privacy.PrivacyManager;
import com.baidu.haokan.app.feature.setting.DiskSpaceCleaner;
import com.baidu.haokan.app.feature.setting.message.MessageCounter;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.splash.SplashTopViewManager;
import com.baidu.haokan.app.feature.splash.SplashUI;
import com.baidu.haokan.app.feature.splash.SplashUIController;
import com.baidu.haokan.app.feature.splash.SplashUtils;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.OnAdFirstFrameDisplayListener;
import com.baidu.haokan.app.hkvideoplayer.OnAdVideoErrorListener;
import com.baidu.haokan.app.hkvideoplayer.OnFullScreenAdListener;
import com.baidu.haokan.app.hkvideoplayer.PictureInPictureReceiver;
import com.baidu.haokan.app.hkvideoplayer.PipActionFactory;
import com.baidu.haokan.app.hkvideoplayer.PlayerStateManager;
import com.baidu.haokan.app.hkvideoplayer.controller.GoldController;
import com.baidu.haokan.app.hkvideoplayer.controller.HotCommentController;
import com.baidu.haokan.app.hkvideoplayer.state.FlagHolder;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowLogHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.app.view.bottombar.TabMyItemView;
import com.baidu.haokan.cache3.BarCacheHelper;
import com.baidu.haokan.crashhandler.CrashRecords;
import com.baidu.haokan.crashhandler.StorageMonitor;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KPIReport;
import com.baidu.haokan.external.lbs.DVLocation;
import com.baidu.haokan.external.lbs.ILbsRequestListener;
import com.baidu.haokan.external.lbs.LocationCacheManager;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.external.push.guide.PushGuideScheduler;
import com.baidu.haokan.external.saveflow.SaveFlowApi;
import com.baidu.haokan.newhaokan.bbq.lifecycle.LifecycleReceiverOwner;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.subscribe.fragment.DynamicHomeAct;
import com.baidu.haokan.nps.BundleManager;
import com.baidu.haokan.preference.LaunchPrefs;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.turbonet.TurbonetPlugin;
import com.baidu.haokan.utils.LauncherUtils;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.dialog.popup.DialogManager;
import com.baidu.rm.utils.ActivityUtils;
import com.baidu.rm.utils.PermissionUtils;
import com.baidu.rm.utils.PrefsCache;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.rm.utils.UiUtils;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

public class HomeActivity extends BaseActFragmentActivity implements LifecycleReceiverOwner {

    public View feedShadowView;
    public IndexAct indexFragment;
    public boolean isFullScreenAdPlaying;
    public boolean isJumpOut;
    public boolean isStartFromOther;
    public boolean isStop;
    public FrameLayout mBottomBarContainer;
    public FrameLayout mContainer;
    public VideoEntity mFullScreenAdEntity;
    public GoldController mGoldController;
    public HomeGuideController mGuideController;
    public MainHandler mHandler;
    public HotCommentController mHotCommentController;
    public boolean mIsFromSwitchMode;
    public BroadcastReceiver mReceiver;
    public ViewGroup mRootView;
    public SplashImageEntity mSplashAdEntity;
    public TabLayout mTabLayout;
    public TabMyItemView mTabMy;
    public ThemeManager2.ThemeRefreshListener mThemeChangeListener;
    public HkVideoView mVideoView;
    public VideoEntity pipVideoEntity;
    public String lastTag;
    public boolean isFirstResume;
    public boolean mIsAfterFirstDrawTaskDone;
    public boolean isFullScreenAdPlayingEnter;

    /**
     * Tabs are checked in the order index, long video, dynamic. The result is false when no tab
     * matches, its fragment is missing, or it has an unexpected type. Only the index fragment is
     * cached.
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
                    return currentAct == dynamicHomeAct.getCurrentChannelAct();
                }
            }
            return ret;
        }
        return false;
    }

    /**
     * The result may be null. Once an IndexAct is found it is cached and not looked up again.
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

    public boolean onHandleIntent(Intent intent, boolean paused) {
        // While paused, the first resume always returns false and later resumes fall back to the
        // default launch handling. When not paused, the intent itself is handled.
        return paused ? !isFirstResume && HomeLaunchHelper.handleDefaultLaunch(this) : HomeLaunchHelper.handleIntentDefault(HomeActivity.this, intent);
    }

    /**
     * The home screen is rebuilt by finishing this instance and starting a new one. The start goes
     * through the Application context, so FLAG_ACTIVITY_NEW_TASK is required. The refreshing flag
     * is cleared first so the new instance starts without it.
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

    final void switchYoungMode() {
        CommonConfig.getInstance().setRefreshing(false);
        finish();
        Application application = Application.get();
        Intent intent = new Intent(application, HomeActivity.class);
        // This extra is what distinguishes a young-mode switch from the other two restarts, which
        // send identical intents.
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
     * The listener is created once and the same instance is returned afterwards, so registering
     * and removing it always use one object.
     */
    private ThemeManager2.ThemeRefreshListener initThemeChangeListener() {
        if (mThemeChangeListener == null) {
            mThemeChangeListener = new ThemeManager2.ThemeRefreshListener() {
                @Override
                public void onPreRefresh() {
                    KPILog.sendSkinSwitchIndexLog(mBottomBarContainer, "before");
                }

                @Override
                public void onRefresh(int currentItem) {
                    KPILog.sendSkinSwitchIndexLog(mBottomBarContainer, "after");
                    // Status bar icon colour is switched only from API 23 up: light icons at
                    // night, dark icons by day. On exactly API 23 the decor background is also
                    // forced to white by day.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (SkinManager.getInstance().isNight()) {
                            // 状态栏根据日夜间跟着变化
                            StatusBarUtils.setStatusBarDarkTheme(HomeActivity.this, false);
                        } else {
                            StatusBarUtils.setStatusBarDarkTheme(HomeActivity.this, true);
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                                HomeActivity.this.getWindow().getDecorView()
                                        .setBackgroundColor(getResources().getColor(R.color.white));
                            }
                        }
                    }
                    KPILog.sendSkinSwitchLog(HomeActivity.this, currentItem);
                }

                @Override
                public void onSkinUpdare() {

                }

                @Override
                public void onSkinReset() {

                }
            };
        }
        return mThemeChangeListener;
    }

    /**
     * This runs at most once per activity instance. The order is main-thread work, then background
     * work, then deferred main-thread work posted back to the UI thread.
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
                        // The background pass can finish after the activity is destroyed, so the
                        // deferred UI work is skipped in that case.
                        if (!isDestroyed()) {
                            delayDoInMainThread();
                        }
                    }
                });
            }
        });
    }

    private void doInMainThread() {
        // 添加快捷方式
        LauncherUtils.createMainShortCut(this);

        YoungModeManager.getInstance().dismissSecondTip(this);

        // 自动播放开启时按类型决定是否显示蒙层
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            if (feedShadowView != null) {
                feedShadowView.setVisibility(AutoPlayHelper.isAutoPlayTypeFour() ? View.GONE : View.VISIBLE);
            }

            CommonConfig.wifiTipShown = true;
        } else if (AutoPlayHelper.isAutoPlayTypeAlternate()) {
            CommonConfig.wifiTipShown = true;
        } else {
            CommonConfig.getInstance().setWifiTipShown(false);
            if (feedShadowView != null) {
                feedShadowView.setVisibility(View.GONE);
            }
        }

        SplashUtils.setWindowBackground(HomeActivity.this);
    }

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

    final void doInBackground() {
        // 初始化皮肤
        SkinManager.getInstance().initSkin();
        // The task id is cached so PiP code can find this task later.
        PictureInPictureUtils.taskId = getTaskId();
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

                }
            });
        }
        // 请求线上动态的开关
        else {
            RealtimeConfigManager.getInstance().requestRealtimeConfig();
        }

        SaveFlowApi.checkSaveFlowBind();

        // The item list is requested only on a first launch that was not started from another
        // source.
        if (!isStartFromOther && HomeLaunchHelper.isFirstLaunch()) {
            DialogManager.getInstance().requestItemList();
        }

        HomeLaunchHelper.onHomeStart(0);

        Preference.setIsShowedUploadBubble(false);

        tryToShowUploadVLogView();

        // 请求推送
        PushGuideScheduler.getInstance().triggerScenes("video_read", "update");

        // Young mode info is fetched only for a logged-in user, and not when this instance came
        // from a mode switch.
        if (LoginController.isLogin() && !mIsFromSwitchMode) {
            YoungModeManager.getInstance().fetchYoungModeInfo(true);
        }
        OaidManager.requestOaid();

        com.baidu.helios.a.a.a_2.a_3.fC(getApplicationContext()).bab().aZY();

        // Exactly one of doInBackground and delayDoInBackground loads the plugin, chosen by
        // isPlaybackEnabled. With playback enabled it loads early, otherwise in the delayed pass.
        if (VideoPlayerUtils.isPlaybackEnabled()) {
            loadTnPlugin();
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 20000);
        PrefsCache.putString2("launch", "lite_identification", SplashUtils.buildUserAgent(this));

        // The one-shot flag is cleared before fetching, so the count is requested at most once
        // even if the fetch fails.
        if (LaunchPrefs.isNeedMessageNumFirstLaunch()) {
            LaunchPrefs.setNeedMessageNumFirstLaunch(false);
            MessageCounter.fetchMsgNum(mContext, null);
        }

        KPILog.sendCuidDiffStartLog(this);
    }

    final void delayDoInBackground() {
        UserEntity.get().isLogin();
        CommonConfigManager.getInstance().fetchConfig(true);
        //发送通知权限的日志
        KPILog.sendNotificationPermissionLog();
        //发送Imei日志
        KPILog.sendImeiLog();
        HuaweiChannelReporter.bindHuaweiChannelService();

        KPIReport.report(common.a.a_2.lN(getApplicationContext()));

        if (!VideoPlayerUtils.isPlaybackEnabled()) {
            loadTnPlugin();
        }

        UiUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
            }
        }, 10000L);

        StorageMonitor.scheduleStorageCheck();

        CrashRecords.handlePendingCrash(this);

        DiskSpaceCleaner.reportSpaceLogIfDue();

        BundleManager.fetchBundleInfo2();
    }

    /**
     * The plugin loads at once, except on a new user's cold launch. In that case it loads 30000 ms
     * later on the UI thread.
     */
    private void loadTnPlugin() {
        // 新用户冷启动时延迟 30 秒加载
        if (!DecodeModeManager.isNewUserLaunch() || DecodeModeManager.isHotLaunch()) {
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


    final void showFeedAutoPlayMobileNetworkDialog() {
        IndexAct indexFragment = getIndexFragment();
        // The guide is skipped unless the index fragment is present, not paused and not under a
        // full-screen video. mBottomBarContainer must be non-null whenever mGuideController is
        // set.
        if (indexFragment == null || indexFragment.isFragmentPaused || isVideoFullScreen()) {
            return;
        }
        if (mGuideController != null) {
            //解决在信息流页面切页面，蒙层盖底导航栏的问题
            mBottomBarContainer.bringToFront();
            mGuideController.showAutoPlayGuide(this);
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // super is always called, but without a video view the PiP change is otherwise ignored.
        if (mVideoView == null) {
            return;
        }

        mVideoView.onPictureInPictureModeChanged(isInPictureInPictureMode);
        // FlagHolder is enabled exactly while PiP mode is on.
        FlagHolder.getInstance().setEnabled(isInPictureInPictureMode);
        if (isInPictureInPictureMode) {
            //绑定movie事件控制
            mVideoView.setMovieListener(new PipActionFactory());
            mVideoView.showLandscapeUi();

            //显示小窗播放控制item
            if (mVideoView.isPlaying()) {
                // The action icon shows the opposite of the current state: pause while playing
                // (state 2), play while paused (state 1). pipState keeps that value so that
                // onPlaybackEvent can replay it on exit when the video is not playing.
                PictureInPictureUtils.setPipAction(HomeActivity.this, mVideoView, R.drawable.small_new_pip_pause, getString(R.string.pause), 2, 2);
                PictureInPictureUtils.pipState = 2;
            } else {
                PictureInPictureUtils.setPipAction(HomeActivity.this, mVideoView, R.drawable.small_new_pip_play, getString(R.string.play), 1, 1);
                PictureInPictureUtils.pipState = 1;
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
            PictureInPictureUtils.taskId = getTaskId();

        } else {
            // 保存当前播放实体以便退出小窗时使用
            pipVideoEntity = mVideoView.getVideoEntity();
            //统计小窗停留时长埋点
            SmallWindowLogHelper.reportStayTimeLog();
            // pipSwitching is true only while setPipMode(false) runs, and only if PiP was still
            // active. It is cleared right after that call.
            if (PictureInPictureUtils.isPipActive(this)) {
                PictureInPictureUtils.pipSwitching = true;
            }
            mVideoView.setPipMode(false);
            PictureInPictureUtils.pipSwitching = false;

            // mReceiver is set even when registerReceiver threw. Unregistering an unregistered
            // receiver throws IllegalArgumentException, so this call is guarded too. Nulling it
            // lets the next PiP entry register a fresh receiver.
            if (mReceiver != null) {
                try {
                    unregisterReceiver(mReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mReceiver = null;
            if (!mVideoView.isPlaying()) {
                mVideoView.onPlaybackEvent(PictureInPictureUtils.pipState);
            }

            String pipVid = null;
            if (mVideoView.getVideoEntity() != null) {
                pipVid = mVideoView.getVideoEntity().vid;
            }
            // isStop picks one of two exits: only the play state is reported, or the vid is stored
            // and the PiP state reset. It is cleared afterwards so it affects a single exit.
            if (isStop) {
                PictureInPictureUtils.reportPipPlayState(pipVid, PlayerStateManager.getInstance().getGlobalPlayState());
            } else {
                PictureInPictureUtils.setPipVid(pipVid);
                PictureInPictureUtils.resetPipState(this);
            }
            isStop = false;
            PictureInPictureUtils.finishPipSession(this);

            mVideoView.setMovieListener(null);
            mVideoView.restoreFromPip();
            mContainer.setVisibility(View.VISIBLE);

            // After leaving PiP the player height goes back to the feed item height, and wasInPip
            // marks that a PiP session ended.
            mVideoView.getLayoutParams().height = ViewUtils.getFeedItemHeight();
            PictureInPictureUtils.wasInPip = true;

        }
    }

    private void handleAbnormalPipState() {
        if (mVideoView == null) {
            return;
        } else if (PictureInPictureUtils.isPipActive(this)) {
            // REORDER_TO_FRONT brings the existing task entry forward instead of creating a second
            // instance. The delayed click below runs 800 ms later whether or not PiP was active.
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

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the app enters the small window only while playing and not marked as a jump out.
        // isJumpOut is reset on every leave, so it covers a single exit.
        if (mVideoView != null && mVideoView.isPlaying() && !isJumpOut) {
            mVideoView.autoEnterSmallWindow(false);
        }

        isJumpOut = false;
    }

    public void setFeedTab() {
        if (mTabLayout != null) {
            // Index 0 is the feed tab. getTabAt returns null when the layout has no tabs.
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

    private void handleResumeVideoView() {
        // Resuming needs a non-first resume, a PiP state that allows it, and no multi-window mode.
        if (!isFirstResume && PictureInPictureUtils.canResumeFromPip(this)
                && !isInMultiWindowMode()) {
            resumeVideoView();
        }
    }

    // 进入开屏广告播放
    private void playSplashAdVideo() {
        // mSplashAdEntity must be non-null here. The cached image path serves as both video_src
        // and url, and a video view is created if none exists.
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

        videoView.playVideo(null, mFullScreenAdEntity, new int[]{0, 0}, null, 0);
        videoView.setFullScreenAd(true);
        videoView.setVideoControlsShown(false);
        videoView.setControlsVisible(false);
        videoView.setScreenshotVisible(false);
        videoView.setLuckySmileVisible(false);
        videoView.bringToFront();
        splashTopViewManager.onSplashShown(splashImageEntity);

        // mContext must be an Activity for this cast.
        StatusBarUtils.setSystemUiFlags(((Activity) mContext).getWindow(), false, false, false);
    }

    // 开屏广告播放
    private void initSplashAdVideo(ViewGroup.LayoutParams params) {
        // Nothing is attached unless both the video view and params exist. The height is forced to
        // MATCH_PARENT for a vertical full-screen ad.
        if (mVideoView != null && params != null) {
            // 垂直全屏
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoView.setFullScreenAd(true);
            mVideoView.setmOnAdVideoErrorListener(new OnAdVideoErrorListener() {
                @Override
                public void onError() {
                    // The top UI is looked up when the event fires and cast to SplashUI. An error
                    // and a completion take the same path: restore the fullscreen flag and skip
                    // the splash.
                    SplashUI ui = (SplashUI) SplashUIController.getInstance().getTopUI();
                    if (ui != null) {
                        ui.resumeHomeFullscreenFlag();
                        ui.jumpOver();
                    }
                }
            });
            mVideoView.setOnAdFirstFrameDisplayListener(new OnAdFirstFrameDisplayListener() {
                @Override
                public void onFirstFrameDisplay() {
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
                        ui.onSplashClick(SplashUtils.CLICK_LOG_SOURCE_VIDEO);
                    }
                }
            });
        }
    }
}
