/*
 * Parses a JSON config string into the play-speed type, tip text and tip count, and persists each
 * in preferences. The static getters read those stored values back, defaulting to an empty string
 * or 0.
 */
package com.baidu.haokan.app.hkvideoplayer.speed;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONObject;

public class SpeedConfig {

    public static void loadDataConfig(String value) {
        try {
            // Null or empty input returns before any write, so earlier stored values survive. An
            // object that lacks a key instead overwrites that value with "" or 0.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            // Malformed JSON throws here and is swallowed by the empty catch, again leaving the
            // stored values unchanged.
            JSONObject object = new JSONObject(value);
            String speed_type = object.optString("speed_type", "");
            String speed_tip = object.optString("speed_tip", "");
            int speed_tip_count = object.optInt("speed_tip_count", 0);

            setSpeedType(speed_type);
            setSpeedTip(speed_tip);
            setSpeedTipCount(speed_tip_count);

        } catch (Exception e) {
        }
    }


    public static String getSpeedType() {
        return PreferenceUtils2.getString("sp_speed_switch", "");
    }

    public static void setSpeedType(String type) {
        PreferenceUtils2.putString("sp_speed_switch", type);
    }


    public static String getSpeedTip() {
        return PreferenceUtils2.getString("sp_speed_tip", "");
    }

    public static void setSpeedTip(String type) {
        PreferenceUtils2.putString("sp_speed_tip", type);
    }

    public static int getSpeedTipCount() {
        return PreferenceUtils2.getInt("sp_speed_tip_count", 0);
    }

    public static void setSpeedTipCount(int type) {
        PreferenceUtils2.putInt("sp_speed_tip_count", type);
    }

}
