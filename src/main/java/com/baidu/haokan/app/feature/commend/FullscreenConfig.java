/*
 * Singleton holding the full-screen recommendation switch, parsed once at creation from the JSON
 * string stored in preferences. saveConfig only stores a new string; recommendSwitch changes only
 * when parse is called again.
 */
package com.baidu.haokan.app.feature.commend;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class FullscreenConfig {
    public int recommendSwitch;

    public static FullscreenConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Created through InstanceHolder, so construction happens lazily on first getInstance, guarded
     * by class initialization.
     */
    private FullscreenConfig() {
        parse(getConfigString());
    }

    public String getConfigString() {
        return PreferenceUtils2.getString("fullscreen_configure", "");
    }

    public void saveConfig(String response) {
        PreferenceUtils2.putString("fullscreen_configure", response);
    }

    public void parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // A missing key or bad JSON leaves recommendSwitch unchanged, which is 0 (disabled) on
            // first parse.
            recommendSwitch = json.getInt("fullscreen_recommend_switch");
        } catch (JSONException e) {

        }
    }

    public boolean isRecommendEnabled() {
        // Only the value 1 enables recommendations.
        return recommendSwitch == 1;
    }

    private static final class InstanceHolder {

        public static FullscreenConfig instance = new FullscreenConfig();

        public static FullscreenConfig getInstance() {
            return instance;
        }
    }
}
