/*
 * Forwards to PreferenceUtils2, so these keys are the same ones PreferenceUtils reads and writes
 * with its key-only methods. getString without a default gives "" for a missing key.
 */
package com.baidu.rm.utils;

/**
 * Preferences in the default file; see PreferenceUtils2.
 */
public class SharedPrefUtils {

    public static int getInt(String key, int defValue) {
        return PreferenceUtils2.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        PreferenceUtils2.putInt(key, value);
    }

    public static String getString(String key) {
        return PreferenceUtils2.getString(key);
    }

    public static void putString(String key, String value) {
        PreferenceUtils2.putString(key, value);
    }
}
