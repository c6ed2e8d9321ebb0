/*
 * Routes networking hooks to whatever ApiEnvironment ApiServices currently supplies. Every method
 * fetches the environment afresh on each call. When there is none, a method does nothing or
 * returns null or false, so callers can run before an environment is registered. The turbonet
 * client and cookie jar obtained here decide which client NetClientProvider returns and which
 * cookie jar its clients get.
 */
package com.baidu.haokan.net;

import com.baidu.haokan.net.api.ApiEnvironment;
import com.baidu.haokan.net.api.ApiServices;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class TurbonetFacade {
    /**
     * Forwards the message to the environment's error log; nothing is stored here.
     */
    public static void setTurbonetParam(String message) {
        ApiEnvironment apiEnvironment = ApiServices.getEnvironment();
        if (apiEnvironment == null) {
            return;
        }
        apiEnvironment.logError(message);
    }

    /**
     * Forwards the message to the environment's plain message log.
     */
    public static void setTurbonetOption(String message) {
        ApiEnvironment apiEnvironment = ApiServices.getEnvironment();
        if (apiEnvironment == null) {
            return;
        }
        apiEnvironment.logMessage(message);
    }

    public static OkHttpClient getTurbonetHttpClient() {
        ApiEnvironment apiEnvironment = ApiServices.getEnvironment();
        if (apiEnvironment == null) {
            return null;
        }
        return apiEnvironment.getHttpClient();
    }

    /**
     * Returns the environment's base URL, or null without an environment.
     */
    public static String getTurbonetVersion() {
        ApiEnvironment apiEnvironment = ApiServices.getEnvironment();
        if (apiEnvironment == null) {
            return null;
        }
        return apiEnvironment.getBaseUrl();
    }

    public static CookieJar getCookieJar() {
        ApiEnvironment apiEnvironment = ApiServices.getEnvironment();
        if (apiEnvironment == null) {
            return null;
        }
        return apiEnvironment.getCookieJar();
    }

    /**
     * The result is the environment's debug flag, or false without an environment.
     */
    public static boolean isTurbonetEnabled() {
        ApiEnvironment apiEnvironment = ApiServices.getEnvironment();
        if (apiEnvironment == null) {
            return false;
        }
        return apiEnvironment.isDebugEnabled();
    }

    // 检查是否是turbonet客户端
    public static boolean isTurbonetClient(OkHttpClient client) {
        ApiEnvironment apiEnvironment = ApiServices.getEnvironment();
        if (apiEnvironment == null) {
            return false;
        }
        return apiEnvironment.isTurbonetClient(client);
    }

    public static void reportStats(JSONObject json) {
        ApiEnvironment apiEnvironment = ApiServices.getEnvironment();
        if (apiEnvironment == null) {
            return;
        }
        apiEnvironment.onJsonReceived(json);
    }

    public static String getUserAgent() {
        ApiEnvironment apiEnvironment = ApiServices.getEnvironment();
        if (apiEnvironment == null) {
            return null;
        }
        return apiEnvironment.getUserAgent();
    }

    /**
     * Passes cmd and the int code straight to recordEvent.
     */
    public static void recordStat(String cmd, int errorString) {
        ApiEnvironment apiEnvironment = ApiServices.getEnvironment();
        if (apiEnvironment == null) {
            return;
        }
        apiEnvironment.recordEvent(cmd, errorString);
    }

    /**
     * Without an environment the runnable is dropped and never runs.
     */
    public static void postRunnable(Runnable runnable) {
        ApiEnvironment apiEnvironment = ApiServices.getEnvironment();
        if (apiEnvironment == null) {
            return;
        }
        apiEnvironment.postTask(runnable);
    }
}
