/*
 * Sends the typed reads and writes of one store to PrefsCache, passing the same NAME with every
 * keyed call. Float values are the exception: they use the SharedPreferences from getPreference
 * directly, and the write is handed to PrefsCache.commitEditor. Getters with no default delegate
 * to their two-argument form.
 */
package com.baidu.rm.utils;

import android.content.SharedPreferences;

/**
 * The program's default preferences (the default shared preferences file), cached by PrefsCache.
 * Getters without a default give "", 0, 0L, 0f or false.
 */
public class PreferenceUtils2 {
    /**
     * Every keyed PrefsCache call below passes this same name, so all these methods read and write
     * together.
     */
    private static final String NAME = "";

    public static SharedPreferences getPreference() {
        return PrefsCache.getPreference();
    }

    public static void putString(String key, String value) {
        PrefsCache.putString(NAME, key, value);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return PrefsCache.getString(NAME, key, defValue);
    }

    public static void putInt(String key, int value) {
        PrefsCache.putInt(NAME, key, value);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return PrefsCache.getInt(NAME, key, defValue);
    }

    public static void putLong(String key, long value) {
        PrefsCache.putLong(NAME, key, value);
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defValue) {
        return PrefsCache.getLong(NAME, key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        PrefsCache.putBoolean(NAME, key, value);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return PrefsCache.getBoolean(NAME, key, defValue);
    }

    public static void putFloat(String key, float value) {
        // The editor is built here from getPreference and only committed through PrefsCache,
        // instead of going through a PrefsCache put method.
        PrefsCache.commitEditor(getPreference().edit().putFloat(key, value));
    }

    public static float getFloat(String key) {
        return getFloat(key, 0f);
    }

    public static float getFloat(String key, float defValue) {
        try {
            // SharedPreferences.getFloat throws ClassCastException when the key holds another
            // type, and the catch then returns the default.
            return getPreference().getFloat(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static boolean contains(String key) {
        return PrefsCache.containsKey(NAME, key);
    }

    /** Removes the key, whatever its type. */
    public static void clearString(String key) {
        PrefsCache.removeKey(NAME, key);
    }
}
