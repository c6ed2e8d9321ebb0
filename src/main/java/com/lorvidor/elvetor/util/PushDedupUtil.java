package com.lorvidor.elvetor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the ids of the pushes already shown, so that one push is shown once: checkPushId answers
 * true while the id has not been saved yet, savePushId saves it once its notification is shown.
 */
public class PushDedupUtil {
    private static final String FILE = "push_dedup";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean checkPushId(Context context, String pushId) {
        return !prefs(context).contains(pushId);
    }

    public static void savePushId(Context context, String pushId) {
        prefs(context).edit().putBoolean(pushId, true).apply();
    }
}
