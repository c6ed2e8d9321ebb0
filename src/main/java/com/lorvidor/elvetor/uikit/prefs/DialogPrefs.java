package com.lorvidor.elvetor.uikit.prefs;

import android.content.Context;

/**
 * Values that dialogs keep between runs, by key; "" when a key was never set.
 */
public class DialogPrefs {

    private static final String PREFS = "dialog_prefs";

    public static String get(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
