/*
 * Reads a JSON barrage config string and writes its fields into Preference. Four top-level
 * integers are stored first, then three counts from a nested "guide_conf" object when that object
 * is present. Null or empty input changes nothing, and malformed JSON is only logged.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.preference.Preference;

import org.json.JSONException;
import org.json.JSONObject;

public class BarrageConfigHandler extends ConfigHandler {

    private final CommonConfigDispatcher dispatcher;

    public BarrageConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject object = new JSONObject(value);

                // optInt yields 0 for a missing or non-numeric key, so an absent field still
                // overwrites the stored preference with 0 rather than being skipped.
                int defaultSwitch = object.optInt("default_switch");
                int showSwitch = object.optInt("show_switch");
                int startId = object.optInt("start");
                int pullInterval = object.optInt("pull_interval");

                Preference.setBarrageDefaultSwitch(defaultSwitch);
                Preference.setBarrageShowSwitch(showSwitch);
                Preference.setBarrageStart(startId);
                Preference.settBarragePullInterval(pullInterval);

                JSONObject showJson = object.optJSONObject("guide_conf");

                // Returning here keeps the four top-level values just saved and makes no call to
                // the guide setters, so earlier guide values are not overwritten.
                if (showJson == null) {
                    return;
                }
                int showConfig = showJson.optInt("show_times");
                int minTime = showJson.optInt("add_times");
                int interTime = showJson.optInt("like_times");

                Preference.setBarrageGuideShowTime(showConfig);
                Preference.setBarrageGuideAddTime(minTime);
                Preference.setBarrageGuideLikeTime(interTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
