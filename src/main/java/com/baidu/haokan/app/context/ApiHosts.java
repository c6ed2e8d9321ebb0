/*
 * Resolves the four service hosts lazily. Each getter checks its cached static field and, when it
 * is null or empty, runs the matching init method. That method reads a host override from
 * Preference and otherwise falls back to the built-in base host. Overrides get a trailing slash so
 * callers can append paths directly. Once a field is filled, the preference is not read again
 * until its init method is called again.
 */
package com.baidu.haokan.app.context;

import android.text.TextUtils;

import com.baidu.haokan.preference.Preference;

public abstract class ApiHosts extends ApiEndpoints {
    /**
     * An empty value means the host has not been resolved yet, and the getters use that as their
     * signal to initialise.
     */
    public static String API_HOST = "";
    public static String NEW_API_HOST = "";
    public static String MINI_API_HOST = "";
    public static String CREATOR_API_HOST = "";
    /**
     * Fallback hosts used when no preference override is stored; each already ends in a slash.
     */
    public static String BASE_HOST = "https://api.video.example/";
    public static String NEW_BASE_HOST = "https://api.video.example/";
    public static String MINI_BASE_HOST = "https://clips.video.example/mvideo/";
    public static String CREATOR_BASE_HOST = "https://portal.video.example/creator/";

    public static String getApiHost() {
        if (TextUtils.isEmpty(API_HOST)) {
            initApiHost();
        }

        return API_HOST;
    }

    public static String getNewApiHost() {
        if (TextUtils.isEmpty(NEW_API_HOST)) {
            initNewApiHost();
        }
        return NEW_API_HOST;
    }

    public static String getMiniHost() {
        if (TextUtils.isEmpty(MINI_API_HOST)) {
            initMiniHost();
        }
        return MINI_API_HOST;
    }
    public static String getCreatorHost() {
        if (TextUtils.isEmpty(CREATOR_API_HOST)) {
            initCreatorHost();
        }
        return CREATOR_API_HOST;
    }

    // Uses the configured host if present (with a trailing slash), otherwise the built-in default.
    public static void initApiHost() {
        String appServerHost = Preference.getAppServerHost();
        if (!TextUtils.isEmpty(appServerHost)) {
            API_HOST = appServerHost;
            // A stored host without a final slash gets one appended, while one that already ends
            // in / is kept unchanged, so the result always ends in exactly one slash.
            if (!appServerHost.endsWith("/")) {
                API_HOST += "/";
            }
        } else {
            API_HOST = BASE_HOST;
        }
    }

    public static void initNewApiHost() {
        String newAppServerHost = Preference.getNewAppServerHost();
        if (!TextUtils.isEmpty(newAppServerHost)) {
            NEW_API_HOST = newAppServerHost;
            if (!newAppServerHost.endsWith("/")) {
                NEW_API_HOST += "/";
            }
        } else {
            NEW_API_HOST = NEW_BASE_HOST;
        }
    }

    public static void initMiniHost() {
        String appServerHost = Preference.getMiniHost();
        if (!TextUtils.isEmpty(appServerHost)) {
            MINI_API_HOST = appServerHost;
            if (!appServerHost.endsWith("/")) {
                MINI_API_HOST += "/";
            }
        } else {
            MINI_API_HOST = MINI_BASE_HOST;
        }
    }

    public static void initCreatorHost() {
        String appServerHost = Preference.getCreatorHost();
        if (!TextUtils.isEmpty(appServerHost)) {
            CREATOR_API_HOST = appServerHost;
            if (!appServerHost.endsWith("/")) {
                CREATOR_API_HOST += "/";
            }
        } else {
            CREATOR_API_HOST = CREATOR_BASE_HOST;
        }
    }

}
