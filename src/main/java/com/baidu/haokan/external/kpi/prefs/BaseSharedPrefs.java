/*
 * Reads and writes string preferences through PrefsCache. putString and getString always use the
 * store named "base_shared", while the Shared variants let the caller choose the store name.
 */
package com.baidu.haokan.external.kpi.prefs;

import com.baidu.rm.utils.PrefsCache;

public class BaseSharedPrefs {
    public static void putString(String key, String value) {
        putSharedString("base_shared", key, value);
    }

    public static void putSharedString(String baseName, String key, String value) {
        PrefsCache.putString2(baseName, key, value);
    }

    public static String getString(String key, String def) {
        return getSharedString("base_shared", key, def);
    }

    public static String getSharedString(String baseName, String key, String def) {
        return PrefsCache.getString2(baseName, key, def);
    }
}
