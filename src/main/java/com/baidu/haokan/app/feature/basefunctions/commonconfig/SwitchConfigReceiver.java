/*
 * Turns the switch field of a JSON payload into the hotfix-enabled launch preference via
 * LaunchPrefs.setHotfixEnabled.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.preference.LaunchPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfigReceiver extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public SwitchConfigReceiver(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String switchConfigJson) {
        if (!TextUtils.isEmpty(switchConfigJson)) {
            try {
                JSONObject jsonObject = new JSONObject(switchConfigJson);
                // optString returns an empty string when switch is absent, and the check below
                // treats that as no change.
                String switchMode = jsonObject.optString("switch");

                if (!TextUtils.isEmpty(switchMode)) {
                    // Only the exact text 1 enables the setting. Values such as 0, true or 2 all
                    // disable it, because equals compares strings.
                    boolean enable = switchMode.equals("1");
                    LaunchPrefs.setHotfixEnabled(enable);
                }
            } catch (JSONException e) {
                // Malformed JSON is logged, and the hotfix setting is left as it was.
                e.printStackTrace();
            }
        }
    }
}
