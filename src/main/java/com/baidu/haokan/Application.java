package com.baidu.haokan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaFormat;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.haokan.ad.AdSdkBootstrap;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfigManager;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.ConfigDispatcher;
import com.baidu.haokan.app.feature.downloader.preload.HpreLoadManager;
import com.baidu.haokan.app.feature.privacy.PrivacyManager;
import com.baidu.haokan.crashhandler.CrashHandler;
import com.baidu.haokan.live.LiveRoomActivityTracker;
import com.baidu.haokan.newhaokan.view.im.ImConnectManager;
import com.baidu.haokan.newhaokan.view.my.uiutils.MessageCenterBridge;
import com.baidu.haokan.swan.callback.SwanInitializer;
import com.baidu.haokan.swan.launch2.LifeCycleInstaller;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.message.im.manager.ImManager;
import com.baidu.rm.utils.AppContext;
import org.litepal.LitePalApplication;

/**
 * The Haokan program's Application. It holds the process-wide instance that the code reaches
 * through {@link #get()}, the in-process broadcasts ("Hao123" local broadcasts) that pages use to
 * talk to each other, the activity tracker, and the start of the services that the pages expect
 * to be running.
 */
public class Application extends com.baidu.haokan.framework.BaseApplication {

    /** Client token sent with the KPI parameters and used as the key of the data decryption. */
    public static String mToken = "";

    /** Local time minus server time, in ms; ServerConfigLoader sets it from the server's answer. */
    public static long mTickDifference;

    public static Application sInstance;

    public static long sStartTimetick;

    public static ImConnectManager sImConnectManager;

    /** Tracks the activities and the foreground; registered as lifecycle callback in onCreate. */
    public ActivityTracker mActivityCallback;

    public LocalBroadcastManager mLocalBroadcastManager;

    public int mScore = -1;

    public static Application get() {
        return sInstance;
    }

    /** The time this process started, in ms since the epoch. */
    public static long getStartTimetick() {
        return sStartTimetick;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
        sStartTimetick = System.currentTimeMillis();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        AppContext.set(this);
        MMKVHelper.getInstance().init(this);
        // The tables kept through DataSupport (location cache, splash) open their database here.
        LitePalApplication.initialize(this);
        LaunchState.init(this);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

        boolean mainProcess = isMainProcess();
        mActivityCallback = new ActivityTracker(this, mainProcess || isSwanProcess());
        registerActivityLifecycleCallbacks(mActivityCallback);
        LifeCycleInstaller.init(this);
        if (!mainProcess) {
            return;
        }
        LiveRoomActivityTracker.register(this);
        // The Java crash handler, installed on the stats SDK's thread (or 5 s later on the main one).
        CrashHandler.postSafely(null);
        AppLiveTimeRecorder.getInstance().init();
        HpreLoadManager.init(this);
        // The feed's ad views read the ad SDK's holders (screen size, image loader...) from the first page on.
        AdSdkBootstrap.init(this);
        AdSdkBootstrap.startAdSdk(this);
        // The mini-app host: its preloader and the consent's listener, then the web kernel (Sailor pages).
        SwanInitializer.init(this);
        SwanInitializer.initWebView();
        // The config handlers are registered and the cached config applied; the home fetches it anew.
        CommonConfigManager.getInstance().loadConfigAsync(false);
        // The realtime config's handlers (the channel list's "tab").
        ConfigDispatcher.getInstance().registerDefaultHandlers();
        // The work that follows the user's consent runs again on each start once it was given.
        if (PrivacyManager.isClicked()) {
            PrivacyManager.init();
        }
    }

    /**
     * Starts the message (IM) service: the IM pages get their bridge to the app, and the IM
     * connection is made for the user that is signed in (and again on each login).
     */
    public static void initIm() {
        ImManager.getInstance().setProvider(new MessageCenterBridge());
        synchronized (Application.class) {
            if (sImConnectManager == null) {
                sImConnectManager = new ImConnectManager();
            }
        }
        sImConnectManager.init(UserEntity.get().uid);
    }

    public boolean isMainProcess() {
        String name = getProcessName();
        return TextUtils.isEmpty(name) || TextUtils.equals(name, getPackageName());
    }

    public boolean isSwanProcess() {
        String name = getProcessName();
        return name != null && name.startsWith(getPackageName() + ":swan");
    }

    /** The device's playback score from the player, measured once per process. */
    public int getScore() {
        if (mScore < 0) {
            mScore = CyberPlayerManager.getDevicePlayQualityScore(MediaFormat.MIMETYPE_VIDEO_HEVC, 0, 0, 0, null);
        }
        return mScore;
    }

    public LocalBroadcastManager getLocalBroadcastManager() {
        if (mLocalBroadcastManager == null) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        }
        return mLocalBroadcastManager;
    }

    public void registerHao123LocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        getLocalBroadcastManager().registerReceiver(receiver, filter);
    }

    public void unregisterHao123LocalReceiver(BroadcastReceiver receiver) {
        getLocalBroadcastManager().unregisterReceiver(receiver);
    }

    public void sendHao123LocalBroadcast(Intent intent) {
        getLocalBroadcastManager().sendBroadcast(intent);
    }

    /** Broadcasts to this program's receivers: the pages listen for these through the local ones. */
    public void sendHao123Broadcast(Intent intent) {
        getLocalBroadcastManager().sendBroadcast(intent);
    }
}
