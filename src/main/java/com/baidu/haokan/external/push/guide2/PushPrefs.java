/*
 * Keeps push-related values (personalized push data and details, the details' cache time, the last
 * push show time, the app start day and a per-day personalized push count) in the preference group
 * "sp_push" through PrefsCache. Every write goes only to "sp_push". Most getters read "sp_push"
 * first and fall back to the same key in PreferenceUtils2 when the value is empty or not positive,
 * so values held only in that store are still returned.
 */
package com.baidu.haokan.external.push.guide2;

import android.text.TextUtils;

import com.baidu.rm.utils.PrefsCache;
import com.baidu.rm.utils.PreferenceUtils2;

public class PushPrefs {

    public static void putString(String key, String value) {
        PrefsCache.putString2("sp_push", key, value);
    }

    public static String getString(String key, String defValue) {
        return PrefsCache.getString2("sp_push", key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        PrefsCache.putBoolean3("sp_push", key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return PrefsCache.getBoolean3("sp_push", key, defValue);
    }

    public static void putLong(String key, long value) {
        PrefsCache.putLong5("sp_push", key, value);
    }

    public static long getLong(String key, long defValue) {
        return PrefsCache.getLong4("sp_push", key, defValue);
    }

    /**
     * 设置个性化推送的数据
     */
    public static void savePersonalPushData(String data) {
        putString("personal_push_data", data);
    }

    /**
     * Returns an empty string when neither store holds a non-empty value.
     */
    public static String getPersonalPushData() {
        String personalPushData = getString("personal_push_data", "");
        if (!TextUtils.isEmpty(personalPushData)) {
            return personalPushData;
        }

        personalPushData = PreferenceUtils2.getString("personal_push_data", "");
        return personalPushData;
    }

    /**
     * The timestamp is written before the details, so getPersonalPushDetailsCacheTime gives the
     * epoch millisecond time of the latest save.
     */
    public static void savePersonalPushDetails(String data) {
        putLong("personal_push_details_cache_time", System.currentTimeMillis());
        putString("personal_push_details1", data);
    }

    public static String getPersonalPushDetails() {
        String personalPushDetails = getString("personal_push_details1", "");
        if (!TextUtils.isEmpty(personalPushDetails)) {
            return personalPushDetails;
        }

        personalPushDetails = PreferenceUtils2.getString("personal_push_details1", "");
        return personalPushDetails;
    }

    /**
     * A stored 0 or negative value counts as missing and triggers the PreferenceUtils2 fallback,
     * which itself defaults to 0.
     */
    public static long getPersonalPushDetailsCacheTime() {
        long cacheTime = getLong("personal_push_details_cache_time", 0);
        if (cacheTime > 0) {
            return cacheTime;
        }

        cacheTime = PreferenceUtils2.getLong("personal_push_details_cache_time", 0);
        return cacheTime;
    }

    public static void setPushLastShowTime(long time) {
        putLong("push_last_show_time", time);
    }

    /**
     * Same fallback rule as the cache time: only a positive "sp_push" value is used directly.
     */
    public static long getPushLastShowTime() {
        long lastShowTime = getLong("push_last_show_time", 0);
        if (lastShowTime > 0) {
            return lastShowTime;
        }

        lastShowTime = PreferenceUtils2.getLong("push_last_show_time", 0);
        return lastShowTime;
    }

    public static String getAppStartDate() {
        String date = getString("app_start_date", "");
        if (!TextUtils.isEmpty(date)) {
            return date;
        }

        date = PreferenceUtils2.getString("app_start_date", "");
        return date;
    }

    /**
     * Stores the day string from PushGuideHelper, which is the same form getPersonalPushCount
     * compares against.
     */
    public static void saveAppStartDate() {
        putString("app_start_date", PushGuideHelper.getCurrentDay());
    }

    /**
     * Counts are stored as "<day>_<count>" and only count for the current day, so the value resets
     * to 0 once the day changes without any write.
     */
    public static int getPersonalPushCount() {
        String today = PushGuideHelper.getCurrentDay();

        String data = PreferenceUtils2.getString("personal_push_count", "");
        // A non-empty "sp_push" value overrides the PreferenceUtils2 value read just above.
        String data2 = getString("personal_push_count", "");
        if (!TextUtils.isEmpty(data2)) {
            data = data2;
        }

        if (TextUtils.isEmpty(data)) {
            return 0;
        }

        try {
            // If today's day string is D, a stored "D_3" gives 3 and a stored value for another
            // day gives 0; a value with no "_" or a non-numeric count throws and ends in the 0
            // below.
            String[] tmp = data.split("_");
            String date = tmp[0];
            if (date.equals(today)) {
                return Integer.parseInt(tmp[1]);
            }

            return 0;
        } catch (Exception e) {
        }
        return 0;
    }

    public static void setPersonalPushCount(int count) {
        // Replaces the whole entry, so saving a count on a new day drops the previous day's count.
        putString("personal_push_count", PushGuideHelper.getCurrentDay() + "_" + count);
    }
}
