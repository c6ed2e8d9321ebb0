package com.baidu.haokan.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.scheme.dispatch.DispatchListener;
import com.baidu.haokan.scheme.dispatch.SchemeDispatcher;
import com.baidu.haokan.scheme.util.SchemeLog;
import com.baidu.searchbox.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry to the app's scheme routing: init readies the dispatcher (its table of @Schemer handlers)
 * once, with debug logs as the build says, and listeners can be registered to hear every dispatch.
 */
public class SchemeRouter {
    private static volatile boolean inited;

    public static void init() {
        if (inited) {
            return;
        }
        synchronized (SchemeRouter.class) {
            if (!inited) {
                SchemeLog.DEBUG = AppConfig.isDebug();
                SchemeDispatcher.getInstance();
                inited = true;
            }
        }
    }

    private static volatile JSONObject sConfig;

    /** The server's scheme settings (common config "hk_scheme"); text that is no JSON object is kept as none. */
    public static void parseConfig(String json) {
        try {
            sConfig = TextUtils.isEmpty(json) ? null : new JSONObject(json);
        } catch (JSONException e) {
            sConfig = null;
        }
    }

    public static JSONObject getConfig() {
        return sConfig;
    }

    public static void setDebugAndRegister(boolean isDebug, DispatchListener listener) {
        SchemeLog.DEBUG = isDebug;
        registerHandler(listener);
    }

    public static void registerHandler(DispatchListener listener) {
        SchemeDispatcher.getInstance().addListener(listener);
    }

    /**
     * A deep link (baidulazymelon://deeplink?url=...): opens its target url (from the link or its
     * extras) with the app that handles it. False when there is no target or no app for it.
     * keepOpen is the link's own flag; the page that handed the link on reads it.
     */
    public static boolean route(Context context, Uri uri, Bundle extra, boolean keepOpen) {
        if (context == null || uri == null) {
            return false;
        }
        String target = extra != null ? extra.getString("url") : null;
        if (TextUtils.isEmpty(target)) {
            target = uri.getQueryParameter("url");
        }
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
