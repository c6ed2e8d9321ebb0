/*
 * Reads the is_double_live integer from a JSON payload and stores it in preferences under
 * double_live.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class DoubleLiveConfigReceiver extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public DoubleLiveConfigReceiver(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String switchConfigJson) {
        if (!TextUtils.isEmpty(switchConfigJson)) {
            try {
                JSONObject jsonObject = new JSONObject(switchConfigJson);
                // optInt yields 0 when the key is absent or not numeric, so a valid object without
                // the field still writes 0.
                PreferenceUtils2.putInt("double_live", jsonObject.optInt("is_double_live"));
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the stored flag is left untouched.
                e.printStackTrace();
            }
        }
    }
}
