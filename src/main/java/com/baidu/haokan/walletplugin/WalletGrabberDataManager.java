/*
 * Keeps the wallet tip shown to the user in the default SharedPreferences and answers queries
 * about it. A stored type value picks the kind of tip: "word" tips yield their text only inside a
 * start–end window, "point" tips yield a flag and their start time, and any other type, including
 * the "none" default when nothing is stored, yields neither. The six-argument setter also stores a
 * wallet version string and advances a notice counter. Both setters write with apply(), so the
 * preference file is updated asynchronously.
 */
package com.baidu.haokan.walletplugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * @ClassName: WalletGrabberDataManager
 * @Description: 用于更新wallet 插件的数据
 */

public final class WalletGrabberDataManager {
    /**
     * 钱包红包显示
     */
    public static final String KEY_WALLETRP = "key_walletrp_v";
    /**
     * 公告版本控制
     */
    public static final String KEY_WALLET_NOTICE = "key_wallet_notice_v";

    /**
     * Default for the stored wallet version, and also the result of getLastPointTime when the tip
     * is not a point tip.
     */
    public static final String DEFAULT_VERSION = "0";

    public static final String MY_WALLET_TIPS_TYPE = "new_wallet_tips_type";

    public static final String MY_WALLET_TIPS_KEY = "new_wallet_tips_text_key";
    public static final String MY_WALLET_TIPS_STARTTIME = "new_wallet_tips_starttime";
    public static final String MY_WALLET_TIPS_ENDTIME = "new_wallet_tips_endtime";
    /**
     * Accepted values of the stored tip type; readers compare the stored string to these exactly.
     */
    public static final String WALLET_TIP_TYPE_NONE = "none";
    public static final String WALLET_TIP_TYPE_POINT = "point";
    public static final String WALLET_TIP_TYPE_TEXT = "word";

    private WalletGrabberDataManager() {
    }

    /**
     * rp tips 新样式数据设置
     *
     * @param tipsType  new_wallet_tips_type
     * @param text      tips text
     * @param startTime showTime
     * @param endTime   endTime
     */
    public static void setWalletTipsTextAndTimeRange(Context context, String tipsType, String text, long startTime, long endTime,
                                                     String version) {
        // The next counter is computed from the value stored before this edit, so each call moves
        // the notice counter on by one step.
        long singleton = getNextWalletNoticeVersion(context);
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(MY_WALLET_TIPS_TYPE, tipsType);
        editor.putString(MY_WALLET_TIPS_KEY, text);
        editor.putLong(MY_WALLET_TIPS_STARTTIME, startTime);
        editor.putLong(MY_WALLET_TIPS_ENDTIME, endTime);
        editor.putString(KEY_WALLETRP, version);
        editor.putLong(KEY_WALLET_NOTICE, singleton);
        editor.apply();
    }

    /**
     * Updates only the text and time range; the stored type, wallet version and notice counter
     * keep their earlier values.
     */
    public static void setWalletTipsTextAndTimeRange(Context context, String text, long startTime, long endTime) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(MY_WALLET_TIPS_KEY, text);
        editor.putLong(MY_WALLET_TIPS_STARTTIME, startTime);
        editor.putLong(MY_WALLET_TIPS_ENDTIME, endTime);
        editor.apply();
    }

    /**
     * 类型是点 最近一次showtips 的时间
     */
    public static String getLastPointTime(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String type = preferences.getString(MY_WALLET_TIPS_TYPE, WALLET_TIP_TYPE_NONE);
        String result = DEFAULT_VERSION;
        if (!TextUtils.isEmpty(type) && TextUtils.equals(type, WALLET_TIP_TYPE_POINT)) {
            // The start time is returned as a decimal string, so a stored 1000 gives "1000"; for
            // any non-point type the answer is "0".
            result = String.valueOf(preferences.getLong(MY_WALLET_TIPS_STARTTIME, 0));
        }
        return result;
    }

    public static long getNextWalletNoticeVersion(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long version = preferences.getLong(KEY_WALLET_NOTICE, 0);
        // Reads without writing. The counter wraps, so 0 gives 1, 10000 gives 10001 and 10001
        // gives 0.
        if (version > 10000) {
            version = 0;
        } else {
            version += 1;
        }
        return version;
    }

    /**
     * 读取当前tip text
     */
    public static String getWalletTipsText(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String type = preferences.getString(MY_WALLET_TIPS_TYPE, WALLET_TIP_TYPE_NONE);
        String result = null;
        if (!TextUtils.isEmpty(type) && TextUtils.equals(type, WALLET_TIP_TYPE_TEXT)) {
            long startTime = preferences.getLong(MY_WALLET_TIPS_STARTTIME, 0);
            long endTime = preferences.getLong(MY_WALLET_TIPS_ENDTIME, 0);
            // Seconds since the epoch, so stored start and end times must be in seconds. The
            // window is inclusive at both ends: with start 100 and end 200, a current time of 200
            // returns the text and 201 returns null.
            long current = System.currentTimeMillis() / 1000;
            if (startTime <= current && current <= endTime) {
                result = preferences.getString(MY_WALLET_TIPS_KEY, null);
            }
        }
        return result;

    }

    public static boolean hasWalletPointTip(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String type = preferences.getString(MY_WALLET_TIPS_TYPE, WALLET_TIP_TYPE_NONE);
        boolean result = false;
        if (!TextUtils.isEmpty(type) && TextUtils.equals(type, WALLET_TIP_TYPE_POINT)) {
            long startTime = preferences.getLong(MY_WALLET_TIPS_STARTTIME, 0);
            long current = System.currentTimeMillis() / 1000;
            // Only the start time is checked; the end time does not turn a point tip off.
            if (startTime <= current) {
                result = true;
            }
        }
        return result;
    }

    public static String getWalletVersion(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(KEY_WALLETRP, DEFAULT_VERSION);
    }
}
