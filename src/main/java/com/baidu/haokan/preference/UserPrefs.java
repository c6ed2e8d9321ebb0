/*
 * Reads and writes the user type and VIP level in the "sp_im" PrefsCache store.
 */
package com.baidu.haokan.preference;

import com.baidu.rm.utils.PrefsCache;

/**
 * 个人中心相关prefs
 */
public class UserPrefs {

    public static String getUserType() {
        return PrefsCache.getString("sp_im", "param_user_type", "");
    }

    public static void setUserType(String userType) {
        PrefsCache.putString2("sp_im", "param_user_type", userType);
    }

    public static int getVip() {
        return PrefsCache.getInt3("sp_im", "vip", -1);
    }

    public static void setVip(int vip) {
        PrefsCache.putInt3("sp_im", "vip", vip);
    }

    /**
     * Restores both values to the getters' own defaults, empty string and -1, so a cleared store
     * reads like an unset one.
     */
    public static void clearData() {
        setUserType("");
        setVip(-1);
    }
}
