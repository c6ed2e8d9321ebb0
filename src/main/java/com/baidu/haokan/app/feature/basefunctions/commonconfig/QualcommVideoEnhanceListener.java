/*
 * Parses a JSON config string and saves its integer "switch" field as an int preference through
 * PreferenceUtils2. Null or empty input is ignored.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class QualcommVideoEnhanceListener extends ConfigHandler {

    public final CommonConfigDispatcher dispatcher;

    public QualcommVideoEnhanceListener(final CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(final String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                // Malformed JSON throws JSONException, which is printed and leaves the stored
                // preference unchanged.
                JSONObject jsonObject = new JSONObject(s);
                // optInt falls back to 0 when "switch" is absent or not numeric, so {"other":1}
                // stores 0 while {"switch":1} stores 1.
                PreferenceUtils2.putInt("qualcomm_video_enhance", jsonObject.optInt("switch", 0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
