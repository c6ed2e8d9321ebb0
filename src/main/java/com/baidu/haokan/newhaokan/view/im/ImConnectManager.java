/*
 * Keeps the app's IM login and connection alive and reacts to connection status from the IM SDK.
 * init runs once: it registers this object as the SDK connect listener, adds a foreground listener
 * and a login-refresh broadcast receiver, starts a login through reconnect, and registers a
 * network-change receiver. reconnect runs the session login on a worker thread and retries failed
 * logins itself. onResult receives connection status, updates the shared connected flag and retry
 * counters, and notifies the optional MyImLoginCallback.
 */
package com.baidu.haokan.newhaokan.view.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.IConnectListener;
import com.baidu.android.imsdk.account.ILoginListener;
import com.baidu.android.imsdk.account.LoginManager;
import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.live.LiveRouter;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.message.im.chatdata.NoticeTimeCache;
import com.baidu.message.im.manager.ImManager;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.LogUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM 连接状态监听
 */
public class ImConnectManager implements IConnectListener {
    /**
     * Reset to 0 on a successful connection and again when the network comes back.
     */
    public int connectRetries = 0;
    /**
     * Cleared each time the connect listener is re-registered and set true by onResult for any
     * status, so a successful login only forces onResult(0) while it is still false.
     */
    public boolean connected = false;
    /**
     * Makes init register its listeners only once, although uid is updated on every call.
     */
    public boolean mIsInited = false;
    /**
     * Counts consecutive failed logins in reconnect; retries stop once it reaches 5, and a
     * successful login resets it to 0.
     */
    public int loginRetries = 0;
    public MyImLoginCallback imLoginCallback;
    public String uid;

    public static boolean enableLog = false;
    public static String logTag = "imlog";

    public ConnectivityReceiver connectivityReceiver;
    /**
     * Retries the IM login each time the app returns to the foreground.
     */
    public ActivityTracker.ForegroundListener activityCallback = new ActivityTracker.ForegroundListener() {
        @Override
        public void onForeground() {
            loginIm();
        }
    };

    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            // Only a refresh with status 0 acts. If IM is not logged in it logs in directly.
            // Otherwise it clears the notice cache, logs out, and logs in again once the logout
            // result arrives, whatever its error code.
            if ("action_refresh_login".equals(intent.getAction()) && intent.hasExtra("status") && intent.getIntExtra("status", -1) == 0) {
                if (!LoginManager.getInstance(Application.get()).isIMLogined()) {
                    loginIm();
                } else {
                    NoticeTimeCache.clear();
                    BIMManager.logout(new ILoginListener() {
                        @Override
                        public void onLogoutResult(int error, String uid, int loginType) {
                            // Posts to the main looper so that loginIm runs on the main thread and
                            // not on the thread that delivers the logout result.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    loginIm();
                                }
                            });
                        }

                        @Override
                        public void onLoginResult(int errNo, String loginID) {

                        }
                    });
                }
            }
        }
    };

    public ImConnectManager() {
    }

    public void init(String uid) {
        this.uid = uid;
        if (mIsInited) {
            return;
        }
        mIsInited = true;
        // Starts the session with no callback; the login whose result is handled comes from
        // reconnect below.
        ImSessionManager.getInstance().initialize(AppContext.get(), null);
        registerConnectListener();
        registerActivityCallback();
        registLoginReceiver();
        reconnect();
        // The receiver is created once, and register resets its flags so that the first broadcast
        // after registration is ignored.
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver();
        }
        connectivityReceiver.register();
    }

    /**
     * Re-registers the listener, which also clears connected, then logs in on a worker thread. A
     * failure calls reconnect again. For example, with loginRetries at 4 a failure raises it to 5
     * and retries, and the next failure stops because 5 < 5 is false.
     */
    public void reconnect() {
        registerConnectListener();
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                // 在子线程中登录IM
                ImSessionManager.getInstance().initialize(Application.get(), new ImSessionManager.LoginCallback() {
                    @Override
                    public void onResult(int errNo, String errMsg) {
                        if (errNo != 0) {
                            LogUtils.error("IMManager", "onLoginResult \u767b\u5f55\u5931\u8d25: errno:" + errNo  + ", errMsg:" + errMsg +
                                    ", uid:" + LoginController.getUID());
                            List<AbstractMap.SimpleEntry<String, String>> customLog = new ArrayList<>();
                            customLog.add(new AbstractMap.SimpleEntry<>("reason", errMsg));
                            customLog.add(new AbstractMap.SimpleEntry<>("code", String.valueOf(errNo)));
                            ImManager.getInstance().sendCustomLog("stability", "im_login", customLog);

                            // 限制重连次数
                            if (loginRetries < 5 && NetworkMonitor.getInstance().isNetworkAvailable()) {
                                loginRetries++;
                                reportImStatus("relogin", "", "", errNo, errMsg, "", "");
                                LogUtils.error("IMManager", "onLoginResult\uff1aIM login Fail!!! Retry-----" + loginRetries);
                                reconnect();
                            }
                        } else if (errNo == 0) {
                            // Covers a login that succeeds before the SDK has reported a
                            // connection status.
                            if (!connected) {
                                ImConnectManager.this.onResult(0);
                            }
                            loginRetries = 0;
                        }
                    }
                });
            }
        });
    }

    /** 注册im连接回调 */
    private void registerConnectListener() {
        connected = false;
        // Unregistering first keeps this object from being registered twice.
        BIMManager.unregisterConnectListener();
        BIMManager.registerConnectListener(this);
    }

    /** 注册进入前后台回调 */
    private void registerActivityCallback() {
        // Skips registration when the application or its activity callback does not exist yet.
        if (Application.get() == null) {
            return;
        }
        else if (Application.get().mActivityCallback == null) {
            return;
        }
        Application.get().mActivityCallback.addListener(activityCallback);
    }

    /** 注册登录刷新回调 */
    private void registLoginReceiver() {
        Application.get().registerHao123LocalReceiver(mBroadcastReceiver,new IntentFilter("action_refresh_login"));
    }

    @Override
    public void onResult(int statusCode) {
        connected = true;
        if (statusCode != 0 && NetworkMonitor.getInstance().isNetworkAvailable()) {
            reportImStatus("disconnect", "", "", statusCode, "", "", "");
        }
        // 上报im连接成功的状态
        if (statusCode == 0) {
            connectRetries = 0;
            reportImStatus("connectSucc", "", "", statusCode, "", "", "");
            if (null != imLoginCallback) {
                imLoginCallback.onSuccess();
            }

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LiveRouter.runAsyncHostCommand();
                }
            });
        } else if (statusCode == 1) {
            if (null != imLoginCallback) {
                imLoginCallback.onFailed();
            }
        }
        // 上报im连接失败的状态
        if (statusCode != 0) {
            List<AbstractMap.SimpleEntry<String, String>> customLog = new ArrayList<>();
            customLog.add(new AbstractMap.SimpleEntry<>("reason", ""));
            customLog.add(new AbstractMap.SimpleEntry<>("code", String.valueOf(statusCode)));
            customLog.add(new AbstractMap.SimpleEntry<>("type", ""));
            ImManager.getInstance().sendCustomLog("stability", "im_conn", customLog);
        }
    }


    /**
     * Builds a JSON object from fixed live-notice keys plus the given values. A JSONException is
     * caught and its stack trace printed. count is not written into the object.
     */
    public static void reportImStatus(String name, String roomId, String castId, int error, String failReason, String count, String ext) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videotype", "live");
            jsonObject.put("k", "notice");
            jsonObject.put("v", "im_status");
            jsonObject.put("name", name);
            jsonObject.put("room_id", roomId);
            jsonObject.put("cast_id", castId);
            jsonObject.put("errorcode", error);
            jsonObject.put("fail_reason", failReason);
            jsonObject.put("ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs out of the IM session and clears the notice-time cache.
     */
    public static void logout() {
        ImSessionManager.getInstance().logout();
        NoticeTimeCache.clear();
    }

    /**
     * Does nothing while offline. A logged-in user whose IM login type is not 1 always gets a
     * fresh login. Otherwise an existing IM login only runs the pending host command, and no IM
     * login triggers reconnect.
     */
    public void loginIm() {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            return;
        }
        if (UserEntity.get().isLogin() && BIMManager.getLoginType(Application.get()) != 1)
        {
            reconnect();
            return;
        }
        if (LoginManager.getInstance(Application.get()).isIMLogined()) {
            LiveRouter.runAsyncHostCommand();
        } else {
            reconnect();
        }
    }


    /**
     * Optional listener set through setLoginCallback and notified from onResult.
     */
    public interface MyImLoginCallback {
        public void onSuccess();

        public void onFailed();
    }

    public void setLoginCallback(MyImLoginCallback imLoginCallback) {
        this.imLoginCallback = imLoginCallback;
    }

    /**
     * Calls tryConnection when connectivity returns, but ignores the first broadcast after
     * registration.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        /**
         * Set false in init and checked before connecting. Connection is attempted only while it
         * is false.
         */
        public boolean pendingConnect;
        public boolean mIsInit;

        private ConnectivityReceiver() {
        }

        public void register() {
            try {
                init();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // Any exception from registration is swallowed, so init carries on without this
                // receiver.
                AppContext.get().registerReceiver(this, intentFilter);
            }
            catch (Exception localException)
            {
                return;
            }
        }

         @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(paramIntent.getAction())) {
                // The first broadcast after registering only clears the flag.
                if (mIsInit) {
                    mIsInit = false;
                    return;
                }
                if (NetworkMonitor.getInstance().isNetworkAvailable() && !pendingConnect) {
                    connectRetries = 0;
                    BIMManager.tryConnection(paramContext);
                }
            }
        }

        private void init() {
            mIsInit = true;
            pendingConnect = false;
        }

    }
}
