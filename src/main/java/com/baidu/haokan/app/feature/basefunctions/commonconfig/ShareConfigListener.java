/*
 * Parses a JSON config string and writes two share preferences from it: an int switch and an image
 * URL.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareConfigListener extends ConfigHandler{
    final CommonConfigDispatcher dispatcher;

    public ShareConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String config) {
        // Null or empty input returns before parsing, leaving both stored values untouched.
        if (TextUtils.isEmpty(config)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(config);
            // Missing keys fall back to defaults; for example, {"switch":1} stores 1 and an empty
            // image URL.
            PreferenceUtils2.putInt("system_share_switch", json.optInt("switch", 0));
            PreferenceUtils2.putString("system_share_img_url", json.optString("share_img_url", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
