/*
 * Decides once per install whether the current launch is a new user's first, using a one-shot flag
 * stored in MMKV, and also holds a hot-launch flag set elsewhere. init reads the "hk_newuser"
 * flag, which defaults to true. While the flag is still true, it checks for older
 * SharedPreferences data of the same name to tell an upgrading user from a fresh install. It then
 * writes false, so later launches see the flag as absent.
 */
package com.baidu.haokan;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;

public class LaunchState {

    public transient /* synthetic */ FieldHolder $fh;

    public static boolean sIsHotLaunch = false;
    public static boolean hasNewUserFlag = false;
    public static boolean isNewUser = false;

    public static void init(Context context) {
        // The default of true means a missing entry counts as the first launch since this flag
        // existed.
        hasNewUserFlag = MMKVHelper.getInstance().decodeBoolean("hk_newuser", "9.0.5.0", true);
        if (hasNewUserFlag) {
            // Existing prior data means an upgrade, so the user is not new.
            if (migrateSharedPreferences(context, "hk_newuser")) {
                isNewUser = false;
            } else {
                isNewUser = true;
            }

            // 只保存一次状态
            saveBoolean("hk_newuser", "9.0.5.0", false);
        } else {
            isNewUser = false;
        }
    }

    public static void setHotLaunch(boolean isHotLaunch) {
        sIsHotLaunch = isHotLaunch;
    }

    public static boolean isHotLaunch() {
        return sIsHotLaunch;
    }

    /**
     * True only in the launch where the flag was first found and no prior data existed. Later
     * launches have hasNewUserFlag false.
     */
    public static boolean isNewUserLaunch() {
        return isNewUser && hasNewUserFlag;
    }

    /**
     * True only in that same first launch when prior data was found.
     */
    public static boolean isReturningUser() {
        return hasNewUserFlag && !isNewUser;
    }

    /**
     * Returns true when the store for key has data, either already or after importing the
     * SharedPreferences file of that name, and then clears the store. Returns false when both are
     * empty. init writes the false flag after this call, so the clear does not erase it.
     */
    public static boolean migrateSharedPreferences(Context context, String key) {
        if (MMKVHelper.getInstance().checkDataIsEmpty(key)) {
            SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            MMKVHelper.getInstance().importFromSharedPreferences(key, preferences);

            if (MMKVHelper.getInstance().checkDataIsEmpty(key)) {
                return false;
            }
        }

        MMKVHelper.getInstance().clearAll(key);
        return true;
    }

    public static void saveBoolean(String key, String v, boolean val) {
        MMKVHelper.getInstance().encode(key, v, Boolean.valueOf(val));
    }
}
