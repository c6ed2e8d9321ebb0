/*
 * Holds the thresholds for a full-screen button in a lazily created singleton: the private
 * constructor sets defaults and then overlays whatever JSON was last stored, and callers query the
 * range, permanence and stay time. saveConfigJson only persists the string, so the shared instance
 * picks up new values only when loadConfig is called again.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.guide;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenButtonConfig {
    public int maxPercent;
    public int minPercent;
    public int permanent;
    public int stayTime;

    private static final class InstanceHolder {
        public static FullScreenButtonConfig instance = new FullScreenButtonConfig();

        public static FullScreenButtonConfig getInstance() {
            return instance;
        }
    }

    private FullScreenButtonConfig() {
        minPercent = 45;
        maxPercent = 55;
        stayTime = 30;
        loadConfig();
    }

    public static FullScreenButtonConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    public void saveConfigJson(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        PreferenceUtils2.putString("fullscreen_button_permanent", configJson);
    }

    public void loadConfig() {
        String configJson = PreferenceUtils2.getString("fullscreen_button_permanent");
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            // A missing or non-numeric key throws here, leaving fields read before it updated,
            // later ones at their prior values, and the checks below skipped.
            permanent = jsonObject.getInt("switch");
            stayTime = jsonObject.getInt("stay_time");
            minPercent = jsonObject.getInt("min_percent");
            maxPercent = jsonObject.getInt("max_percent");
            // Rejects an inverted or out-of-bounds range as a unit and restores 45 to 55; for
            // example, min 60 and max 40 fail on min > max.
            if (minPercent < 0 || minPercent > maxPercent || maxPercent > 100) {
                minPercent = 45;
                maxPercent = 55;
            }
            if (stayTime < 0) {
                stayTime = 30;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both bounds are inclusive: with 45 to 55, percents 45 and 55 pass, but 56 does not.
     */
    public boolean isPercentInRange(int percent) {
        return percent >= minPercent && percent <= maxPercent;
    }

    // A switch value of 0 means the button stays permanently
    public boolean isPermanent() {
        return permanent == 0;
    }

    public int getStayTime() {
        return stayTime;
    }
}
