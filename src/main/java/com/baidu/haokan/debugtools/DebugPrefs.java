/*
 * Reads and writes the aps_env debug flag in the hk_debug_prefs MMKV store, with true as the
 * default value on every read.
 */
package com.baidu.haokan.debugtools;

import com.baidu.haokan.utils.mmkv.MMKVHelper;

public class DebugPrefs {
    public static boolean getApsEnv() {
        if (MMKVHelper.getInstance().hasKey("hk_debug_prefs", "aps_env")) {
            return MMKVHelper.getInstance().decodeBoolean("hk_debug_prefs", "aps_env", true);
        } else {
            // When the key is missing, the SharedPreferences import helper runs first, with true
            // as its default, and then the value is decoded.
            MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("hk_debug_prefs", "aps_env", true);
            return MMKVHelper.getInstance().decodeBoolean("hk_debug_prefs", "aps_env", true);
        }
    }

    public static void setApsEnv(boolean ae) {
        MMKVHelper.getInstance().encode("hk_debug_prefs", "aps_env", Boolean.valueOf(ae));
    }
}
