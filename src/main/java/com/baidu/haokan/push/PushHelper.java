/*
 * Starts or restarts the push SDK using the config stored in PushController, and records the
 * opened state in PushRebind. openPush chooses restartPush when push is already marked opened and
 * startPush otherwise. Both paths first enable the vendor proxies whose settings are present, then
 * call the SDK.
 */
package com.baidu.haokan.push;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.baidu.haokan.push.permission.PushLogger;
import com.baidu.haokan.push.rebind.PushRebind;

public class PushHelper {

    /**
     * Returns without doing anything when there is no config or its app key is empty. Errors from
     * either path are caught and logged only in debug mode.
     */
    public static void openPush(Context context) {
        if (PushController.isDebug()) {
            PushLogger.info("BdPushManager open");
        }
        PushController.PushConfig config = PushController.getInstance().getConfig();
        if (config == null || TextUtils.isEmpty(config.getAppKey())) {
            if (PushController.isDebug()) {
                PushLogger.info("BdPushManager open params is null!");
            }
            return;
        }
        try {
            if (PushRebind.getInstance().isPushOpened()) {
                // The restart path passes no app key, so the SDK restarts with the one it already
                // holds.
                PushHelper.restartPush(context, config.isHuaweiEnabled(), config.getXiaomiAppId(), config.getXiaomiAppKey(), config.getMeizuAppId(),
                        config.getMeizuAppKey(), config.getOppoAppId(), config.getOppoAppKey(), config.isVivoEnabled());
            } else {
                PushHelper.startPush(context, config.getAppKey(), config.isHuaweiEnabled(), config.getXiaomiAppId(), config.getXiaomiAppKey(),
                        config.getMeizuAppId(), config.getMeizuAppKey(), config.getOppoAppId(), config.getOppoAppKey(), config.isVivoEnabled());
            }
            // Reached only when start or restart did not throw, so a failure leaves the opened
            // flag as it was.
            PushRebind.getInstance().setPushOpened(true);
        } catch (Throwable e) {
            if (PushController.isDebug()) {
                PushLogger.info("BdPushManager open e = " + e.toString());
            }
        }
    }

    /**
     * The Huawei and vivo proxies are enabled when their flag is true. The Xiaomi, Meizu and Oppo
     * proxies are enabled only when both of their strings are non-empty, so a half-filled pair is
     * skipped.
     */
    public static void enableVendorProxies(Context context,
                                           boolean hw, String xmKey, String xmAppId, String mzKey, String mzAppId, String oppKey, String oppAppId, boolean vivo) {
        if (hw) {
            PushManager.enableHuaweiProxy(context.getApplicationContext(), true);
        }

        if (!TextUtils.isEmpty(xmKey) && !TextUtils.isEmpty(xmAppId)) {
            PushManager.enableXiaomiProxy(context.getApplicationContext(), true, xmKey, xmAppId);
        }

        if (!TextUtils.isEmpty(mzKey) && !TextUtils.isEmpty(mzAppId)) {
            PushManager.enableMeizuProxy(context.getApplicationContext(), true, mzKey, mzAppId);
        }

        if (!TextUtils.isEmpty(oppKey) && !TextUtils.isEmpty(oppAppId)) {
            PushManager.enableOppoProxy(context.getApplicationContext(), true, oppKey, oppAppId);
        }

        if (vivo) {
            PushManager.enableVivoProxy(context.getApplicationContext(), true);
        }
    }

    /**
     * restartPush 关闭推送再重新打开。
     */
    public static void restartPush(Context context,
                                   boolean hw, String xiaomiKey, String xiaomiAppId, String meizuKey, String meizuAppId, String oppKey, String oppAppId, boolean vivo) throws Throwable {
        // The checked exception thrown here is caught by openPush's catch, like any SDK failure.
        if (context == null) {
            throw new Exception("context is not null!");
        }
        enableVendorProxies(context, hw, xiaomiKey, xiaomiAppId, meizuKey, meizuAppId, oppKey, oppAppId, vivo);
        PushManager.reStartWork(context.getApplicationContext());
    }

    public static void startPush(Context context, String key,
                                 boolean hw, String xiaomiKey, String xiaomiAppId, String meizuKey, String meizuAppId, String oppKey, String oppAppId, boolean vivo) throws Throwable {
        if (context == null) {
            throw new Exception("context is not null!");
        }
        enableVendorProxies(context, hw, xiaomiKey, xiaomiAppId, meizuKey, meizuAppId, oppKey, oppAppId, vivo);
        // Passes the configured app key to the SDK's startWork call, after the vendor proxies have
        // been set up.
        PushManager.startWork(context.getApplicationContext(), 0, key);
    }
}
