/*
 * Holds one process-wide style setting parsed from JSON text. loadConfig replaces the static
 * config only after parsing succeeds, and sets it to null when the text is not valid JSON;
 * clearData also resets it to null.
 */
package com.baidu.haokan.app.feature.subscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeConfigManager {

    public static SubscribeStyleConfig config;

    public static void loadConfig(String result) {
        try {
            JSONObject json = new JSONObject(result);
            SubscribeStyleConfig typeConfig = new SubscribeStyleConfig();
            typeConfig.parseFromJson(json);
            config = typeConfig;
        } catch (JSONException e) {
           e.printStackTrace();
           config = null;
        }
    }

    public static void clearData() {
        config = null;
    }

    public static class SubscribeStyleConfig {
        public int style;

        public void parseFromJson(JSONObject json) {
            // A missing style key, or one that cannot be read as a number, gives -1.
            style = json.optInt("style", -1);
        }
    }
}
