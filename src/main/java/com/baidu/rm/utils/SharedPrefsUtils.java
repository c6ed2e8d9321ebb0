/*
 * Reads and writes booleans in the caller's named file through PrefsCache, as PreferenceUtils'
 * file-name methods do.
 */
package com.baidu.rm.utils;

/**
 * Preferences in a named file.
 */
public class SharedPrefsUtils {

    public static boolean getBoolean(String fileName, String key, boolean defValue) {
        return PrefsCache.getBoolean(fileName, key, defValue);
    }

    public static void putBoolean(String fileName, String key, boolean value) {
        PrefsCache.putBoolean(fileName, key, value);
    }
}
