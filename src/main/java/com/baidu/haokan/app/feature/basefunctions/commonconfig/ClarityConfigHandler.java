/*
 * Copies display names for five video clarity levels from a JSON string into Preference, using
 * each JSON key as the stored key as well. Null or empty input does nothing, and a parse failure
 * is logged before any name is written.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.preference.Preference;

import org.json.JSONException;
import org.json.JSONObject;

public class ClarityConfigHandler extends ConfigHandler {

    private final CommonConfigDispatcher dispatcher;

    public ClarityConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject object = new JSONObject(value);
                // optString returns an empty string for a missing key, so an absent level is saved
                // as "" rather than skipped.
                String clarityNameSd = object.optString("clarity_sd");
                String clarityNameHd = object.optString("clarity_hd");
                String clarityNameSc = object.optString("clarity_sc");
                String clarityName1080p = object.optString("clarity_1080p");
                String clarityNameAuto = object.optString("clarity_auto");

                Preference.setClarityName("clarity_sd", clarityNameSd);
                Preference.setClarityName("clarity_hd", clarityNameHd);
                Preference.setClarityName("clarity_sc", clarityNameSc);
                Preference.setClarityName("clarity_1080p", clarityName1080p);
                Preference.setClarityName("clarity_auto", clarityNameAuto);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
