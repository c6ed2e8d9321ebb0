package com.baidu.haokan.db;

import android.content.Context;
import android.content.SharedPreferences;

/** Small string values kept across runs, by key. */
public class KeyValueStore {
    private static final String STORE_NAME = "haokan_key_value";
    private static final KeyValueStore INSTANCE = new KeyValueStore();

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    /** The value saved under the key, or "" when there is none. */
    public String getValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public void saveValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
