package com.lorvidor.elvetor.commonlib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's app settings, kept in SharedPreferences: how often and when the notification prompt
 * was last shown, and the comment page's switch ("1" on, "0" off, "-1" never set).
 */
public class SettingsStore {
    private static final String FILE = "settings_store";
    private static final String NOTIFY_PROMPT_COUNT = "notify_prompt_count";
    private static final String NOTIFY_PROMPT_TIME = "notify_prompt_time";
    private static final String COMMENT_SWITCH = "comment_switch";

    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : AppContextHolder.get();
        return c.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getNotifyPromptCount(Context context) {
        return prefs(context).getInt(NOTIFY_PROMPT_COUNT, 0);
    }

    /** The time of the last prompt in milliseconds, as text; "0" before the first. */
    public static String getNotifyPromptTime(Context context) {
        return prefs(context).getString(NOTIFY_PROMPT_TIME, "0");
    }

    public static void setNotifyPromptTime(Context context, String time) {
        prefs(context).edit().putString(NOTIFY_PROMPT_TIME, time).apply();
    }

    public static void setNotifyPromptCount(Context context, int count) {
        prefs(context).edit().putInt(NOTIFY_PROMPT_COUNT, count).apply();
    }

    public static String getCommentSwitch(Context context) {
        return prefs(context).getString(COMMENT_SWITCH, "-1");
    }

    public static void setCommentSwitch(Context context, String value) {
        prefs(context).edit().putString(COMMENT_SWITCH, value).apply();
    }
}
