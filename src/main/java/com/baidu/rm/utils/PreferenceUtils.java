/*
 * Forwards preference reads and writes. Key-only methods go to PreferenceUtils2 and its single
 * store, while methods that take a file name go straight to PrefsCache with that name. Overloads
 * are told apart by argument count: getString with three strings reads a named file, and getString
 * with two reads the default one. The named-file writers carry the suffixes 2 and 3 instead.
 */
package com.baidu.rm.utils;

/**
 * Preferences by key in the default file, or in a named file (the methods that take a file name
 * first).
 */
public class PreferenceUtils {

    public static void putString(String key, String value) {
        PreferenceUtils2.putString(key, value);
    }

    public static String getString(String key) {
        // A missing key reads as "" through PreferenceUtils2.
        return PreferenceUtils2.getString(key);
    }

    public static String getString(String key, String defValue) {
        return PreferenceUtils2.getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceUtils2.putBoolean(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return PreferenceUtils2.getBoolean(key, defValue);
    }

    public static void putInt(String key, int value) {
        PreferenceUtils2.putInt(key, value);
    }

    public static int getInt(String key) {
        // A missing key reads as 0 through PreferenceUtils2.
        return PreferenceUtils2.getInt(key);
    }

    public static int getInt(String key, int defValue) {
        return PreferenceUtils2.getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        PreferenceUtils2.putLong(key, value);
    }

    public static long getLong(String key, long defValue) {
        return PreferenceUtils2.getLong(key, defValue);
    }

    public static void putString2(String fileName, String key, String value) {
        PrefsCache.putString(fileName, key, value);
    }

    public static String getString(String fileName, String key, String defValue) {
        return PrefsCache.getString(fileName, key, defValue);
    }

    public static void putInt3(String fileName, String key, int value) {
        PrefsCache.putInt(fileName, key, value);
    }

    public static int getInt3(String fileName, String key, int defValue) {
        return PrefsCache.getInt(fileName, key, defValue);
    }
}
