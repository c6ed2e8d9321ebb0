/*
 * Stores and reads player settings of string, int and boolean type through PrefsCache. Every
 * getter and setter uses the same store name, "file_player", so all keys written here share one
 * namespace and a key reused with another type lands in the same store.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import com.baidu.rm.utils.PrefsCache;

public class PreferenceUtils2 {
    public static void putString(String key, String value) {
        PrefsCache.putString2("file_player", key, value);
    }

    public static String getString(String key, String defValue) {
        return PrefsCache.getString3("file_player", key, defValue);
    }

    public static void putInt(String key, int value) {
        PrefsCache.putInt3("file_player", key, value);
    }

    public static int getInt(String key, int defValue) {
        return PrefsCache.getInt3("file_player", key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        PrefsCache.putBoolean3("file_player", key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return PrefsCache.getBoolean3("file_player", key, defValue);
    }
}
