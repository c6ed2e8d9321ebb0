/*
 * Keeps privacy-tip text, its show time and a display interval parsed from a JSON string, plus
 * timestamps that throttle the tip and location updates, all in one PrefsCache store named by
 * PREFERENCE_NAME. saveFromJson fills the tip fields. updateLastShowTime and isShowTips form a
 * pair whose interval is in hours. updateLocLastTime and isLocLastTimeExpired form a pair with a
 * fixed one-day window.
 */
package com.baidu.haokan.preference;

import com.baidu.rm.utils.PrefsCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私政策相关prefs
 */
public class PrivacyPrefs {

    /**
     * Store name shared by every read and write in this class; the other fields are keys within
     * it.
     */
    public static String PREFERENCE_NAME = "sp_privacy";
    public static String keyPrivacyTip = "key_privacy_tip";
    public static String keyPrivacyTime = "key_privacy_time";
    public static String showInterval = "show_interval"; //多长时间显示一次
    public static String keyLocLastTime = "key_loc_last_time";
    public static String lastShowTime = "last_show_time";

    /**
     * Missing fields are written as defaults ("" for text, "0" for show_time, 24 for the
     * interval), so values from an earlier call are overwritten. If the string is not valid JSON
     * the constructor throws before any write and nothing changes.
     */
    public static void saveFromJson(String jsonString) {

        try {
            JSONObject root = new JSONObject(jsonString);

            if (root.has("text")) {
                PrefsCache.putString2(PREFERENCE_NAME, keyPrivacyTip, root.optString("text", ""));
            } else {
                PrefsCache.putString2( PREFERENCE_NAME, keyPrivacyTip, "");
            }

            if (root.has("show_time")) {
                PrefsCache.putString2( PREFERENCE_NAME, keyPrivacyTime, root.optString("show_time", "0"));
            } else {
                PrefsCache.putString2(PREFERENCE_NAME, keyPrivacyTime, "0");
            }

            // 显示时间间隔(多长时间显示一次)
            if (root.has(showInterval)) {
                PrefsCache.putLong5(PREFERENCE_NAME, showInterval, root.optLong(showInterval, 24));
            } else {
                PrefsCache.putLong5(PREFERENCE_NAME, showInterval, 24);
            }

        } catch (JSONException e) {
        }
    }

    /**
     * Blanks the tip and its time but leaves the interval and the last-show timestamp untouched.
     */
    public static void clearPrivacyTip() {
        PrefsCache.putString2( PREFERENCE_NAME, keyPrivacyTip, "");
        PrefsCache.putString2( PREFERENCE_NAME, keyPrivacyTime, "0");
    }

    public static String getPrivacyTip() {
        String value =  PrefsCache.getString( PREFERENCE_NAME, keyPrivacyTip, "");
        return value;
    }

    /**
     * 保存上次显示时间
     */
    public static void updateLastShowTime() {
        PrefsCache.putLong5(PREFERENCE_NAME, lastShowTime, System.currentTimeMillis());
    }

    /**
     * The interval is in hours: 24 gives 24 × 3,600,000 = 86,400,000 ms, computed in long because
     * interval is long. With no recorded show time lastTime is 0, so the tip is due.
     */
    public static boolean isShowTips() {
        long lastTime = PrefsCache.getLong4(PREFERENCE_NAME, lastShowTime, 0);
        long interval = PrefsCache.getLong4(PREFERENCE_NAME, showInterval, 24);
        return (System.currentTimeMillis() - lastTime) > interval * 60 * 60 * 1000;
    }

    /**
     * 更新定位时间
     */
    public static void updateLocLastTime() {
        PrefsCache.putLong5(PREFERENCE_NAME, keyLocLastTime, System.currentTimeMillis());
    }

    /**
     * 判断定位时间是否大于一天
     */
    public static boolean isLocLastTimeExpired() {
        // A time never recorded reads as 0, so this returns true until updateLocLastTime runs.
        long lastTime = PrefsCache.getLong4(PREFERENCE_NAME, keyLocLastTime, 0);
        // 超过一天了
        return (System.currentTimeMillis() - lastTime) > 24 * 60 * 60 * 1000;
    }

}
