/*
 * Reads the integer "switch" from a JSON config string and stores it through
 * Preference.setMixedRowSwitch; an empty string leaves the stored value alone.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.preference.Preference;

import org.json.JSONException;
import org.json.JSONObject;

public class MixedRowConfigHandler extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public MixedRowConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.commonconfig.ConfigHandler
    public void apply(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject object = new JSONObject(value);
                // A missing or non-integer "switch" stores 0, while malformed JSON stores nothing
                // because the constructor throws first.
                int iSwitch = object.optInt("switch", 0);
                Preference.setMixedRowSwitch(iSwitch);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
