/*
 * Each preference-backed switch has a key, a setter that stores it through put, and a getter
 * through state; boolean getters test for 1, int getters return the stored value. The DNS resolver
 * and hot topic switches are plain static fields instead, so they reset when the process restarts.
 */
package com.lorvidor.elvetor.commonlib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The secret menu's debug switches, kept in their own preferences file. A state is 1 when the
 * switch was turned on, 0 when it was turned off or never set.
 */
public class DebugSettings {
    private static final String PREFS = "debug_settings";

    /** Whether the debug DNS resolver is used; lives for the process only. */
    public static boolean bdDnsEnabled;

    private static boolean hotTopicEnabled;

    private static SharedPreferences prefs(Context context) {
        // Any non-null context works, since the application context's preferences are used;
        // MODE_PRIVATE limits the file to this app.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, boolean on) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new state but a process killed just then may lose it.
        prefs(context).edit().putInt(key, on ? 1 : 0).apply();
    }

    private static int state(Context context, String key) {
        // Example: before any setter call getSplashState returns 0; after setSplashEnabled(ctx,
        // true) it returns 1.
        return prefs(context).getInt(key, 0);
    }

    /**
     * Only a stored 1 counts as on, so on a fresh install the four-feed switch reads off.
     */
    public static boolean isFourFeedEnabled(Context context) {
        return state(context, "four_feed") == 1;
    }

    public static void setFourFeedEnabled(Context context, boolean on) {
        put(context, "four_feed", on);
    }

    /**
     * Returns the raw int, so callers compare it with 1 themselves.
     */
    public static int getLogTestState(Context context) {
        return state(context, "log_test");
    }

    public static void setLogTestEnabled(Context context, boolean on) {
        put(context, "log_test", on);
    }

    public static int getLogSendState(Context context) {
        return state(context, "log_send");
    }

    public static void setLogSendEnabled(Context context, boolean on) {
        put(context, "log_send", on);
    }

    public static int getSplashState(Context context) {
        return state(context, "splash");
    }

    public static void setSplashEnabled(Context context, boolean on) {
        put(context, "splash", on);
    }

    public static int getProductionState(Context context) {
        return state(context, "production");
    }

    public static void setProductionEnabled(Context context, boolean on) {
        put(context, "production", on);
    }

    public static int getLeakCanaryState(Context context) {
        return state(context, "leak_canary");
    }

    public static void setLeakCanaryEnabled(Context context, boolean on) {
        put(context, "leak_canary", on);
    }

    public static int getPlayDiffState(Context context) {
        return state(context, "play_diff");
    }

    public static void setPlayDiffEnabled(Context context, boolean on) {
        put(context, "play_diff", on);
    }

    public static int getEnvEncryptState(Context context) {
        return state(context, "env_encrypt");
    }

    public static void setEnvEncryptEnabled(Context context, boolean on) {
        put(context, "env_encrypt", on);
    }

    public static boolean isUgcVideoVolumeOn(Context context) {
        return state(context, "ugc_video_volume") == 1;
    }

    public static void setUgcVideoVolumeOn(Context context, boolean on) {
        put(context, "ugc_video_volume", on);
    }

    public static boolean isHotTopicEnabled() {
        return hotTopicEnabled;
    }

    /**
     * Not persisted, unlike the preference-backed setters, and takes no context.
     */
    public static void setHotTopicEnabled(boolean enabled) {
        hotTopicEnabled = enabled;
    }

    public static boolean isFeedRequestEnabled(Context context) {
        return state(context, "feed_request") == 1;
    }

    public static void setFeedRequestEnabled(Context context, boolean on) {
        put(context, "feed_request", on);
    }
}
