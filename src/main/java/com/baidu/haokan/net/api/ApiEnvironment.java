/*
 * Declares what the networking layer needs from its host: a debug flag, task posting, the shared
 * OkHttpClient, base URL, cookie jar, user agent, a hook for received JSON, logging and event
 * recording with an error code.
 */
package com.baidu.haokan.net.api;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

public interface ApiEnvironment {
    boolean isDebugEnabled();

    boolean isTurbonetClient(OkHttpClient client);

    void postTask(Runnable runnable);

    void onJsonReceived(JSONObject json);

    OkHttpClient getHttpClient();

    String getBaseUrl();

    void logError(String message);

    void logMessage(String message);

    CookieJar getCookieJar();

    String getUserAgent();

    void recordEvent(String eventName, int errorCode);
}
