package com.lorvidor.elvetor.commonlib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small persistent flags and values of the app (campaign state, app modes, badges, counters), kept
 * in SharedPreferences. The three-argument forms name the preferences file; the others use the
 * helper's own file.
 */
public final class ActivityHelper {
    private static final String FILE = "activity_helper";
    private static final String KEY_FEEDBACK_REPLY = "feedback_reply";
    private static final String KEY_NEW_ACTIVITY = "new_activity";
    private static final String KEY_ACTIVITY_CLICKED = "activity_clicked";
    private static final String KEY_RECORD_ALLOWED = "record_allowed";
    private static final String KEY_MSG_WARNING_TIME = "msg_warning_time";
    private static final String KEY_UNREAD_BADGE = "unread_badge";

    private ActivityHelper() {
    }

    private static SharedPreferences prefs(Context context, String file) {
        Context c = context != null ? context : AppContextHolder.get();
        return c.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs(Context context) {
        return prefs(context, FILE);
    }

    /**
     * Touches the preferences once at start so later reads on the main thread find them loaded.
     */
    public static void init() {
        if (AppContextHolder.get() != null) {
            prefs(null).getAll();
        }
    }

    /** "0" for a value never put: the callers' flags read "0" until they put "1". */
    public static String get(Context context, String key) {
        return prefs(context).getString(key, "0");
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return get(context, key);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static String getString(String key, String defValue) {
        return prefs(null).getString(key, defValue);
    }

    public static void putString(String file, String key, String value) {
        prefs(null, file).edit().putString(key, value).apply();
    }

    public static String getValue(Context context, String key) {
        return get(context, key);
    }

    public static void setValue(Context context, String key, String value) {
        put(context, key, value);
    }

    public static String getSpValue(Context context, String file, String key) {
        return prefs(context, file).getString(key, "");
    }

    public static void putSpValue(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return prefs(context, file).getInt(key, defValue);
    }

    public static void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static int getCount(Context context, String key) {
        return prefs(context).getInt("count_" + key, 0);
    }

    public static void increaseCount(Context context, String key) {
        SharedPreferences p = prefs(context);
        p.edit().putInt("count_" + key, p.getInt("count_" + key, 0) + 1).apply();
    }

    /**
     * Sets the feedback-reply badge; the feedback screen clears it when it opens.
     */
    public static void setActive(Context context, boolean active) {
        prefs(context).edit().putBoolean(KEY_FEEDBACK_REPLY, active).apply();
    }

    public static boolean hasFeedbackReply(Context context) {
        return prefs(context).getBoolean(KEY_FEEDBACK_REPLY, false);
    }

    public static boolean hasNewActivity(Context context) {
        return prefs(context).getBoolean(KEY_NEW_ACTIVITY, false);
    }

    public static boolean isActivityClicked() {
        return prefs(null).getBoolean(KEY_ACTIVITY_CLICKED, false);
    }

    public static boolean isRecordAllowed(Context context) {
        return prefs(context).getBoolean(KEY_RECORD_ALLOWED, true);
    }

    public static void setRecordAllowed(Context context, boolean allowed) {
        prefs(context).edit().putBoolean(KEY_RECORD_ALLOWED, allowed).apply();
    }

    public static long getMsgWarningTime(Context context) {
        return prefs(context).getLong(KEY_MSG_WARNING_TIME, 0L);
    }

    /** The message warning was shown and closed now; it waits its interval before showing again. */
    public static void onDialogDismiss(Context context) {
        prefs(context).edit().putLong(KEY_MSG_WARNING_TIME, System.currentTimeMillis()).apply();
    }

    public static void setUnreadBadge(Context context, boolean unread) {
        prefs(context).edit().putBoolean(KEY_UNREAD_BADGE, unread).apply();
    }

    public static int getAppMode() {
        return prefs(null).getInt("app_mode", 0);
    }

    public static int getMode() {
        return prefs(null).getInt("mode", 0);
    }

    public static int getSpecialMode() {
        return prefs(null).getInt("special_mode", 0);
    }

    public static int getStatus() {
        return prefs(null).getInt("status", 0);
    }
}
