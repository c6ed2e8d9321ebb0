package com.baidu.message.im.util;

import com.baidu.message.im.manager.ImManager;
import com.baidu.rm.utils.PreferenceUtils2;

/**
 * The IM pages' settings, kept by the host through ImManager's config hooks (string and boolean
 * values, clearing a key, the account's vip type and user id).
 */
public class ImPrefsUtil {

    public static String getString(String key, String defaultValue) {
        return ImManager.getInstance().getStringConfig(key, defaultValue);
    }

    public static void putString(String key, String value) {
        ImManager.getInstance().setStringConfig(key, value);
    }

    /**
     * Reads key from the preference file name, as the host's getBooleanConfig does.
     */
    public static boolean getBoolean(String name, String key, boolean defaultValue) {
        return ImManager.getInstance().getBooleanConfig(name, key, defaultValue);
    }

    /**
     * The host clears a stored string through setCurrentPage.
     */
    public static void clearString(String key) {
        ImManager.getInstance().setCurrentPage(key);
    }

    /**
     * A long goes to the program's preferences, where its other writers and readers keep it.
     */
    public static void putLong(String key, long value) {
        PreferenceUtils2.putLong(key, value);
    }

    /** The account's vip type, -1 while unknown. */
    public static int getVip() {
        return ImManager.getInstance().getAccountType();
    }

    public static String getUid() {
        return ImManager.getInstance().getUserId();
    }
}
