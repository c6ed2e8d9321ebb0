/*
 * Stores a crash-reporting on/off flag taken from the common config, where the JSON payload's
 * "switch" field decides a boolean kept in the default MMKV store under "bugly".
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;

public class BuglyConfig extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public BuglyConfig(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Only an exact 1 turns it on, and a missing key falls back to 0, so {} or
                // {"switch":2} store false while malformed JSON stores nothing.
                boolean saveOn = jsonObject.optInt("switch", 0) == 1;
                MMKV.defaultMMKV().putBoolean("bugly", saveOn);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
