/*
 * Reads a JSON object from the config string and stores its numeric "switch" field through
 * Preference.setAuthorInfoShiftDynamic; empty input writes nothing and leaves the stored value
 * untouched.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.preference.Preference;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorInfoShiftConfigHandler extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public AuthorInfoShiftConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.commonconfig.ConfigHandler
    public void apply(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject json = new JSONObject(value);
                // A missing or unparseable "switch" key gives 0, so a valid object without it
                // still overwrites the stored value with 0.
                long s = json.optLong("switch", 0L);
                Preference.setAuthorInfoShiftDynamic(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
