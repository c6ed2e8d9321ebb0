/*
 * Puts a process-wide ConcurrentHashMap, keyed by prefs name joined to key, in front of
 * SharedPreferences. A put with a non-null key changes the map first, then hands an editor to
 * commitEditor, which queues the commit on AsyncPrefsCommitter's single thread. A get right after
 * a put therefore sees the new value from the map before the file is written. Gets consult the map
 * first and fall back to the file without filling the map.
 */
package com.baidu.rm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *  代替 SharedPreferences 访问功能
 *  带有缓存；所有的读取优先读缓存（如果有的话）
 *  写入时都会更新缓存
 */
public class PrefsCache {

    /**
     * The cache key is prefsName + key, and a null prefsName contributes the text "null". Values
     * keep their boxed type and each getter casts the stored object to its own type, so one key
     * must be used with one value type.
     */
    public static Map<String, Object> mMap = new ConcurrentHashMap<>();

    public static SharedPreferences getPreference() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.get());
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both open the default preferences file. Any
     * other name opens a private file of that name.
     */
    public static SharedPreferences getPreferences(final String prefsName) {
        if (TextUtils.isEmpty(prefsName)) {
            return getPreference();
        }

        return AppContext.get().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void putString(final String prefsName,
                                      final String key, final String value) {
        // A null value drops the cache entry instead of caching null. SharedPreferences treats
        // putString with null as remove, so cache and file agree.
        if (key != null && value != null) {
            mMap.put(prefsName + key, value);
        } else if (key != null) {
            mMap.remove(prefsName + key);
        }
        // Failures from opening or editing preferences are printed and swallowed; the cache has
        // already changed by then.
        try {
            commitEditor(getPreferences(prefsName).edit().putString(key, value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getString(final String prefsName,
                                   final String key, final String defaultVal) {
        final String retValue = (String) mMap.get(prefsName + key);
        if (retValue != null) {
            return retValue;
        }
        // A cache miss reads the file without caching what it finds. A read failure, such as a
        // different type stored in the file, is printed and defaultVal is returned.
        try {
            return getPreferences(prefsName).getString(key, defaultVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    public static void putBoolean(final String prefsName,
                                 final String key, final boolean value) {
        // A null key skips the cache but is still passed to the editor.
        if (key != null) {
            mMap.put(prefsName + key, value);
        }
        try {
            commitEditor(getPreferences(prefsName).edit().putBoolean(key, value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getBoolean(final String prefsName,
                                      final String key, final boolean defaultVal) {
        // Boxed primitives are cached non-null, so a null here means no cache entry, and the file
        // is read with defaultVal as the fallback.
        final Boolean retValue = (Boolean) mMap.get(prefsName + key);
        if (retValue != null) {
            return retValue;
        }
        try {
            return getPreferences(prefsName).getBoolean(key, defaultVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultVal;
    }


    public static void putInt(final String prefsName,
                               final String key, final int value) {
        if (key != null) {
            mMap.put(prefsName + key, value);
        }
        try {
            commitEditor(getPreferences(prefsName).edit().putInt(key, value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getInt(final String prefsName,
                               final String key, final int defaultVal) {
        final Integer retValue = (Integer) mMap.get(prefsName + key);
        if (retValue != null) {
            return retValue;
        }
        try {
            return getPreferences(prefsName).getInt(key, defaultVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultVal;
    }


    public static void putLong(final String prefsName,
                               final String key, final long value) {
        if (key != null) {
            mMap.put(prefsName + key, value);
        }
        try {
            commitEditor(getPreferences(prefsName).edit().putLong(key, value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getLong(final String prefsName,
                               final String key, final long defaultVal) {
        final Long retValue = (Long) mMap.get(prefsName + key);
        if (retValue != null) {
            return retValue;
        }
        try {
            return getPreferences(prefsName).getLong(key, defaultVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultVal;
    }


    // The same operations under the numbered names that part of the app calls them by.

    public static void putString2(String prefsName, String key, String value) {
        putString(prefsName, key, value);
    }

    public static String getString2(String prefsName, String key, String defaultVal) {
        return getString(prefsName, key, defaultVal);
    }

    public static String getString3(String prefsName, String key, String defaultVal) {
        return getString(prefsName, key, defaultVal);
    }

    public static void putBoolean3(String prefsName, String key, boolean value) {
        putBoolean(prefsName, key, value);
    }

    public static boolean getBoolean3(String prefsName, String key, boolean defaultVal) {
        return getBoolean(prefsName, key, defaultVal);
    }

    public static void putInt3(String prefsName, String key, int value) {
        putInt(prefsName, key, value);
    }

    public static int getInt3(String prefsName, String key, int defaultVal) {
        return getInt(prefsName, key, defaultVal);
    }

    public static void putLong5(String prefsName, String key, long value) {
        putLong(prefsName, key, value);
    }

    public static long getLong4(String prefsName, String key, long defaultVal) {
        return getLong(prefsName, key, defaultVal);
    }

    /**
     * Removes from both layers: the cache entry goes at once, the file entry when the queued
     * commit runs.
     */
    public static void removeKey(final String prefsName, final String key) {
        if (key != null) {
            mMap.remove(prefsName + key);
        }
        try {
            commitEditor(getPreferences(prefsName).edit().remove(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True if either layer has the key. The cache check is skipped for a null key, and the file is
     * checked whenever the cache misses.
     */
    public static boolean containsKey(final String prefsName, final String key) {
        return (key != null && mMap.containsKey(prefsName + key)) ||
                getPreferences(prefsName).contains(key);
    }


    /**
     * A null editor is ignored. Otherwise the commit is deferred, so a read made straight from
     * SharedPreferences may still see the old value until the commit runs.
     */
    public static void commitEditor(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }
        AsyncPrefsCommitter.apply(editor);
    }
}
