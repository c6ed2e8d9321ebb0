/*
 * Holds the app's single IM session: it sets up the IM SDK, starts the connection client and logs
 * in either as the signed-in account or as the device. initialize must be called first, because it
 * stores the context that every other method reads. Its first call registers ConnectStateReceiver,
 * whose connected broadcast later reaches login through LoginRunnable and loginAccessor. Login
 * results come back here as the ILoginListener, and only the first one is passed on to the
 * caller's callback. A logout that is not a kick-out, for a user who is not signed in, logs
 * straight back in by device id.
 */
package com.baidu.haokan.newhaokan.view.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.android.imrtc.BIMRtcClient;
import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.ILoginListener;
import com.baidu.android.imsdk.account.LoginManager;
import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.external.kpi.VersionInfo;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.lcp.sdk.client.LcpClient;
import com.baidu.lcp.sdk.config.DebugConfig;
import com.baidu.lcp.sdk.config.EnvConfig;

import common.device.CuidHelper;

public class ImSessionManager implements ILoginListener {
    public static ImSessionManager instance;
    public Context mContext;
    /**
     * Set as soon as a login is started, before any result arrives, so it marks that a login was
     * requested; logout only calls the SDK while it is set.
     */
    public boolean loggedIn;
    public boolean kickedOut;
    public boolean initialized;
    /**
     * One-shot: cleared after the first login result, so the results of later automatic logins are
     * not reported to it.
     */
    public LoginCallback loginCallback;
    public BroadcastReceiver connectReceiver;

    public interface LoginCallback {
        void onResult(int resultCode, String resultMsg);
    }

    // Lets the connect-state task start an IM login on this manager.
    public static void loginAccessor(ImSessionManager manager) {
        manager.login();
    }

    private ImSessionManager() {
        initialized = false;
        connectReceiver = new ConnectStateReceiver(this);
    }

    public static ImSessionManager getInstance() {
        // Created lazily on the first call; the second null check inside the lock stops a thread
        // that waited on the lock from creating a second instance.
        if (instance == null) {
            synchronized (ImSessionManager.class) {
                if (instance == null) {
                    instance = new ImSessionManager();
                }
            }
        }
        return instance;
    }

    public void initialize(Context context, LoginCallback callback) {
        synchronized (this) {
            this.mContext = context;
            this.loginCallback = callback;
            // Only the first call does the setup; later calls just restart the connection and log
            // in again if the SDK reports no IM login.
            if (!initialized) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.baidu.lcp.sdk.broadcast");
                // Registered before reportSession starts the connection, so a state broadcast sent
                // in response can reach the receiver. On this first call no login is made
                // directly; it waits for that connected broadcast.
                LocalBroadcastManager.getInstance(mContext)
                        .registerReceiver(connectReceiver, intentFilter);
                DebugConfig.setDebugEnabled(mContext, true);
                initSdk();
                reportSession();
                initialized = true;
            } else {
                reportSession();
                if (!isIMLogined()) {
                    login();
                }
            }
        }
    }

    private void initSdk() {
        String paramString = VersionInfo.getVersionName(mContext);
        String cuid = CuidHelper.getCuid(mContext);
        BIMManager.init(mContext,/* appid*/23587414L, 0, cuid);
        EnvConfig.setEnv(Application.get(), 0);
        BIMRtcClient.setRtcDebugAndLogEnable(Application.get(), false, false);
        BIMManager.setProductLine(mContext, 3, paramString);
        BIMManager.enableDebugMode(false);
    }

    private void login() {
        loggedIn = true;
        String tnConfig = KpiUtils.getTnConfig(mContext);
        String tnRaw = KpiUtils.loadTnConfigRaw(mContext);
        // A signed-in user logs in with uid and session token under type 1; otherwise the device
        // cuid is the credential under type 6, with no uid.
        if (UserEntity.get().isLogin()) {
            BIMManager.login(LoginController.getUID(),
                    LoginController.getBDUSS(),
                    1, tnConfig, tnRaw, this);
        } else {
            BIMManager.login(null,
                    CuidHelper.getCuid(Application.get()),
                    6, tnConfig, tnRaw, this);
        }

    }

    public void logout() {
        if (loggedIn) {
            BIMManager.logout(this);
            loggedIn = false;
        }
    }

    public boolean isIMLogined() {
        return LoginManager.getInstance(mContext).isIMLogined();
    }

    @Override
    public void onLoginResult(int resultCode, String resultMsg) {
        if (loginCallback != null) {
            loginCallback.onResult(resultCode, resultMsg);
            loginCallback = null;
        }
    }

    @Override
    public void onLogoutResult(int resultCode, String resultMsg, int offlineType) {
        // Skips re-login when kicked out or when an account is signed in; otherwise the callback
        // is dropped first, so the automatic device login does not report to the previous caller.
        if (!kickedOut && !UserEntity.get().isLogin()) {
            loginCallback = null;
            login();
        }
    }

    private void reportSession() {
        int activityCount = ActivityTracker.getActivityCount();
        try {
            // The current activity count is passed along with the app id and cuid; any exception
            // is printed and swallowed, so initialize still finishes.
            LcpClient.connect(Application.get(), String.valueOf(23587414L), CuidHelper.getCuid(Application.get()), activityCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
