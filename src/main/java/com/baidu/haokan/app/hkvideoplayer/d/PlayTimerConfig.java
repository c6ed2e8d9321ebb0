/*
 * Parses a JSON timer configuration and stores it through PreferenceUtils2 as two groups of
 * integers. A positive play_time selects the start group; a negative one selects the end group,
 * which also carries min_time. loadDataConfig writes through the set and reset methods, and the
 * getters later read the same preference keys, so those keys are the only state shared between
 * parsing and reading.
 */
package com.baidu.haokan.app.hkvideoplayer.d;

import android.text.TextUtils;

import com.baidu.haokan.app.hkvideoplayer.utils.PreferenceUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 播放计时配置
 */
public class PlayTimerConfig {
    /**
     * A null or empty string returns before any write, so earlier stored values stay as they were.
     * A parse error is caught, so items already applied stay stored.
     */
    public static void loadDataConfig(String conf) {
        try {
            if (TextUtils.isEmpty(conf)) {
                return;
            }

            JSONObject obj = new JSONObject(conf);
            JSONArray array = obj.optJSONArray("timer");

            if (array != null && array.length() > 0) {
                int len = array.length();
                JSONObject item;
                // These fallbacks match the getter defaults for time_len and min_time.
                int playTime = 0, timeLen = 3, minTime = 35;

                for (int i = 0; i < len; i++) {
                    item = array.optJSONObject(i);

                    if (item != null) {
                        playTime = item.optInt("play_time", 0);
                        timeLen = item.optInt("time_len", 3);
                        minTime = item.optInt("min_time", 35);

                        // The sign of play_time picks the group, and the value is stored
                        // unchanged. For example, {play_time:10,time_len:5} stores start (10,5),
                        // while {play_time:-20} stores end (-20,3,35).
                        if (playTime > 0) {
                            setStartConfig(playTime, timeLen);

                            // 只下发一组配置时，重置另一组的配置
                            if (len == 1) {
                                resetEndConfig();
                            }
                        } else if (playTime < 0) {
                            setEndConfig(playTime, timeLen, minTime);

                            if (len == 1) {
                                resetStartConfig();
                            }
                        } else {
                            // Items are applied in order and later ones overwrite earlier ones, so
                            // [{play_time:10},{play_time:0}] ends with both groups reset.
                            resetStartConfig();
                            resetEndConfig();
                        }
                    } else {
                        resetStartConfig();
                        resetEndConfig();
                    }
                }
            } else {
                // A missing or empty timer array also clears both groups.
                resetStartConfig();
                resetEndConfig();
            }
        } catch (Exception e) {

        }
    }

    // reset
    public static void resetStartConfig() {
        // Reset stores 0 as the time length, so getStartTimeLen then returns 0 rather than its
        // default of 3.
        setStartConfig(0, 0);
    }

    public static void resetEndConfig() {
        setEndConfig(0, 0, 0);
    }

    // set
    public static void setStartConfig(int time, int timeLen) {
        PreferenceUtils2.putInt("sp_atteng_start_play_time", time);
        PreferenceUtils2.putInt("sp_atteng_start_time_len", timeLen);
    }

    public static void setEndConfig(int time, int timeLen, int minTime) {
        PreferenceUtils2.putInt("sp_atteng_end_play_time", time);
        PreferenceUtils2.putInt("sp_atteng_end_time_len", timeLen);
        PreferenceUtils2.putInt("sp_atteng_end_min_time", minTime);
    }

    // get
    public static int getStartPlayTime() {
        // Getter defaults apply only while a key has never been written, since the reset methods
        // write explicit zeros.
        return PreferenceUtils2.getInt("sp_atteng_start_play_time", 0);
    }

    public static int getEndPlayTime() {
        return PreferenceUtils2.getInt("sp_atteng_end_play_time", 0);
    }

    public static int getStartTimeLen() {
        return PreferenceUtils2.getInt("sp_atteng_start_time_len", 3);
    }

    public static int getEndTimeLen() {
        return PreferenceUtils2.getInt("sp_atteng_end_time_len", 3);
    }

    public static int getEndMinTime() {
        return PreferenceUtils2.getInt("sp_atteng_end_min_time", 35);
    }
}
