package com.baidu.haokan.app.feature.basefunctions.active;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The keep-alive config from the server ("keep_alive" 1 turns the extra push channels on), kept
 * in the preferences so that the next start reads it before the server answers.
 */
public class KeepAliveManager {
    public static final String PREF_KEY = "keep_alive_config";

    public static volatile boolean keepAliveEnabled;

    static {
        apply(PreferenceUtils2.getString(PREF_KEY, ""));
    }

    public static void saveKeepAliveConfig(String config) {
        PreferenceUtils2.putString(PREF_KEY, config == null ? "" : config);
        apply(config);
    }

    private static void apply(String config) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(config)) {
            try {
                json = new JSONObject(config);
            } catch (JSONException e) {
                json = null;
            }
        }
        keepAliveEnabled = json != null && json.optInt("keep_alive", 0) == 1;
        ActiveConfig.getInstance().parse(json);
    }
}
