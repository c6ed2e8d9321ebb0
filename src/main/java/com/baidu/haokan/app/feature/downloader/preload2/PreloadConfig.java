/*
 * Reads a JSON preload configuration into stored preferences, which the getters then read back.
 * parse checks each value and writes only valid ones, so a bad field keeps the value stored
 * before.
 */
package com.baidu.haokan.app.feature.downloader.preload2;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class PreloadConfig {

    public static void parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONObject object = new JSONObject(json);

            // All four values are read before anything is written, so a missing key or wrong type
            // throws JSONException and nothing is stored.
            float logSample = (float)object.getDouble("logSample");
            int feedMax = object.getJSONObject("feed").getInt("count");
            int minivideoMax = object.getJSONObject("minivideofeed").getInt("count");
            int followMax = object.getJSONObject("follow").getInt("count");

            // A sample outside [0, 1], or a negative count, is skipped and the earlier stored
            // value stays.
            if (logSample >= 0f && logSample <= 1f) {
                PreferenceUtils2.putFloat("logSample", logSample);
            }
            if (feedMax >= 0) {
                PreferenceUtils2.putInt("feed_pre_num", feedMax);
            }
            if (minivideoMax >= 0) {
                PreferenceUtils2.putInt("minivideo_pre_num", minivideoMax);
            }
            if (followMax >= 0) {
                PreferenceUtils2.putInt("follow_pre_num", followMax);
            }
        } catch (JSONException ignored) {}

    }

    public static float getLogSample() {
        return PreferenceUtils2.getFloat("logSample");
    }
    public static int getFeedPreNum() {
        // Returns 0 until a valid feed count has been parsed.
        return PreferenceUtils2.getInt("feed_pre_num", 0);
    }
    public static int getMinivideoPreNum() {
        return PreferenceUtils2.getInt("minivideo_pre_num", 0);
    }
}
