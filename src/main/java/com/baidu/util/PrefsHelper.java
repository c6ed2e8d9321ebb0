/*
 * Stores and reads string and long values in named, app-private SharedPreferences files through
 * one process-wide instance. Each call looks up the file by its name, so callers choose the file
 * per call and nothing is kept beyond the context.
 */
package com.baidu.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写辅助类
 */
public class PrefsHelper {

    public static PrefsHelper instance;
    public Context context;

    private PrefsHelper(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two first calls cannot build two instances; the context passed on the first
     * call is kept for good and later arguments are ignored.
     */
    public synchronized static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsHelper(context);
        }
        return instance;
    }

    public void putString(String name, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // commit() writes synchronously, blocking the calling thread until the value is saved.
        sp.edit().putString(key, value).commit();
    }

    public void putLong(String name, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).commit();
    }

    public String getString(String name, String key, String def) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        String result = def;
        try {
            result = sp.getString(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public long getLong(String name, String key, long def) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        long result = System.currentTimeMillis();
        try {
            result = sp.getLong(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
