/*
 * Starts, stops and re-binds the push service from one process-wide singleton that holds a
 * PushConfig and the time push was last opened. The init method must run first, because openPush
 * and isDebug depend on the stored config. openPush tries to start a service class loaded by
 * reflection and falls back to PushHelper.openPush on a background thread. When lifecycle tracking
 * is on, activity creation and destruction call checkAndBind. checkAndBind uses the bind status
 * from PushRebind to either rebind or reopen push, with a one-hour limit on reopening.
 */
package com.baidu.haokan.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.baidu.haokan.push.permission.PushLogger;
import com.baidu.haokan.push.rebind.PushRebind;

import java.lang.reflect.Method;

public class PushController {
    public PushConfig config;
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    public static PushController instance;
    /**
     * Holds the wall-clock milliseconds of the last openPush call, or 0 after stopPush.
     * checkAndBind reads it to limit how often push is reopened.
     */
    public long mLastOpenTime;

    private PushController() {
    }

    /**
     * Uses double-checked locking, so the lock is taken only while the instance is still null.
     */
    public static PushController getInstance() {
        if (instance == null) {
            synchronized (PushController.class) {
                if (instance == null) {
                    instance = new PushController();
                }
            }
        }
        return instance;
    }

    /**
     * Is static so helpers can check it without an instance. It returns false until init has
     * stored a config.
     */
    public static boolean isDebug() {
        if (instance != null && instance.config != null) {
            return instance.config.isDebug();
        }
        return false;
    }

    /**
     * Only the first valid config is kept, and later calls return early. Null arguments throw only
     * in debug mode and are otherwise ignored.
     */
    public void init(final Context context, PushConfig config) {
        if (context == null || config == null) {
            if (isDebug()) {
                throw new RuntimeException("init failed : context is null or params is null!");
            }
            return;
        }
        if (this.config != null) {
            return;
        }
        this.config = config;
        PushSettings.enableDebugMode(this.config.isDebug());

        // Registers on the Application so that activity events from the whole app reach
        // checkAndBind.
        if (this.config.isLifecycleEnabled()) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        }
    }

    public PushConfig getConfig() {
        return config;
    }

    /**
     * Returns 10 before init. After init it defers to PushConfig.getPort, which also turns 0 into
     * 10.
     */
    public int getPort() {
        if (config == null) {
            return 10;
        }
        return config.getPort();
    }

    /**
     * Needs init to have run first. In debug mode, a failed reflective start throws instead of
     * falling back.
     */
    public void openPush(final Context context) {
        if (context == null || config == null) {
            if (isDebug()) {
                throw new RuntimeException("context is null or params not inited!");
            }
            return;
        }
        final Context applicationContext = context.getApplicationContext();
        // Set before the start attempt, so a failed attempt still counts toward the one-hour limit
        // in checkAndBind.
        mLastOpenTime = System.currentTimeMillis();
        try {
            // 通过反射启动推送服务，失败时在子线程中直接开启推送
            Class cls = Class.forName(config.isUseXService() ? "com.baidu.haokan.push.service.x.XOpenPushService" : "com.baidu.haokan.push.service.OpenPushService");
            // The loaded class must have a public static startPushService(Context, int). A missing
            // class or method, or an exception it throws, sends control to the fallback.
            Method method = cls.getMethod("startPushService", new Class[]{Context.class, int.class});
            method.invoke(null, applicationContext, getPort());
        } catch (Throwable e) {
            if (isDebug()) {
                throw new RuntimeException("not support! e = " + e.toString());
            }
            // The fallback runs on a new thread and uses the application context captured above.
            new Thread() {
                @Override
                public void run() {
                    PushHelper.openPush(applicationContext);
                }
            }.start();
        }
    }

    public void stopPush(Context context) {
        if (context == null) {
            if (isDebug()) {
                throw new RuntimeException("context is not null!");
            }
            return;
        }
        // Resetting the time to 0 lets the next checkAndBind with status 2 reopen push at once,
        // without waiting an hour.
        mLastOpenTime = 0;
        PushRebind.getInstance().setPushOpened(false);
        PushManager.stopWork(context.getApplicationContext());
    }

    /**
     * Does nothing unless PushRebind reports push as opened. Status 1 starts the rebind service
     * and status 2 reopens push. Any other status is ignored.
     */
    public void checkAndBind(Context context) {
        if (!PushRebind.getInstance().isPushOpened()) {
            return;
        }
        int status = PushRebind.getInstance().getBindStatus();
        if (isDebug()) {
            PushLogger.info("HKPush checkAndBind bindStatus = " + status);
        }
        if (status == 1) {
            PushRebind.getInstance().startRebindPushService(context);
        } else if (status == 2) {
            long now = System.currentTimeMillis();
            // 距上次开启超过一小时才重新开启
            if (mLastOpenTime == 0 || Math.abs(now - mLastOpenTime) >= 60 * 60 * 1000) {
                openPush(context);
            }
        }
    }

    public long getLastOpenTime() {
        return mLastOpenTime;
    }

    public void setLastOpenTime(long time) {
        this.mLastOpenTime = time;
    }

    /**
     * Setters return this so calls can be chained. Each vendor's id and key are set as a pair.
     */
    public static class PushConfig {
        public int port;//默认使用10
        public String appKey;
        public boolean huaweiEnabled;

        public String xiaomiAppId;
        public String xiaomiAppKey;

        public String meizuAppId;
        public String meizuAppKey;

        public String oppoAppId;
        public String oppoAppKey;

        public boolean vivoEnabled;
        public boolean isDebug;
        public boolean lifecycleEnabled;
        public boolean useXService;

        /**
         * Lifecycle tracking defaults to on and the X service to off.
         */
        public PushConfig(int port) {
            lifecycleEnabled = true;
            useXService = false;
            setPort(port);
        }

        public boolean isDebug() {
            return isDebug;
        }

        public PushConfig setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public boolean isLifecycleEnabled() {
            return lifecycleEnabled;
        }

        public PushConfig setLifecycleEnabled(boolean lifecycleEnabled) {
            this.lifecycleEnabled = lifecycleEnabled;
            return this;
        }

        public boolean isUseXService() {
            return useXService;
        }

        /**
         * Writes 10 back into the field when the port is 0. Negative values are returned
         * unchanged.
         */
        public int getPort() {
            if (port == 0) {
                port = 10;
            }
            return port;
        }

        public PushConfig setPort(int port) {
            this.port = port;
            return this;
        }

        public String getAppKey() {
            return appKey;
        }

        public PushConfig setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public boolean isHuaweiEnabled() {
            return huaweiEnabled;
        }

        public PushConfig setHuaweiEnabled(boolean huaweiEnabled) {
            this.huaweiEnabled = huaweiEnabled;
            return this;
        }

        public String getXiaomiAppId() {
            return xiaomiAppId;
        }

        public PushConfig setXiaomi(String xiaomiAppId, String xiaomiAppKey) {
            this.xiaomiAppId = xiaomiAppId;
            this.xiaomiAppKey = xiaomiAppKey;
            return this;
        }

        public String getXiaomiAppKey() {
            return xiaomiAppKey;
        }

        public String getMeizuAppId() {
            return meizuAppId;
        }

        public PushConfig setMeizu(String meizuAppId, String meizuAppKey) {
            this.meizuAppId = meizuAppId;
            this.meizuAppKey = meizuAppKey;
            return this;
        }

        public String getMeizuAppKey() {
            return meizuAppKey;
        }

        public String getOppoAppId() {
            return oppoAppId;
        }

        public PushConfig setOppo(String oppoAppId, String oppoAppKey) {
            this.oppoAppId = oppoAppId;
            this.oppoAppKey = oppoAppKey;
            return this;
        }

        public String getOppoAppKey() {
            return oppoAppKey;
        }

        public boolean isVivoEnabled() {
            return vivoEnabled;
        }

        public PushConfig setVivoEnabled(boolean vivoEnabled) {
            this.vivoEnabled = vivoEnabled;
            return this;
        }
    }

    /**
     * Only the created and destroyed callbacks act. Each one runs checkAndBind against the
     * activity.
     */
    private static class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        private ActivityLifecycleListener() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            PushController.getInstance().checkAndBind(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            PushController.getInstance().checkAndBind(activity);
        }
    }
}
