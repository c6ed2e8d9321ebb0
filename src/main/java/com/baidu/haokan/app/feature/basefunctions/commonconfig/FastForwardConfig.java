/*
 * Reads the long-press fast-forward speed multiple and maximum duration from JSON and saves both
 * through Preference.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.preference.Preference;

import org.json.JSONException;
import org.json.JSONObject;

public class FastForwardConfig extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public FastForwardConfig(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                // optInt with no fallback returns 0 for a missing or non-numeric key, so
                // {"fast_forward_multiple":2} saves a multiple of 2 and a max of 0, and malformed
                // JSON saves neither.
                JSONObject jsonObject = new JSONObject(data);
                //倍速配置
                int longPressFastForwardMultiple = jsonObject.optInt("fast_forward_multiple");
                //可倍速总时长
                int longPressFastForwardMax = jsonObject.optInt("fast_forward_max");
                // Both values are always written together, so a payload lacking one key still
                // overwrites that setting with 0.
                Preference.setLongPressFastForwardMultiple(longPressFastForwardMultiple);
                Preference.setLongPressFastForwardMax(longPressFastForwardMax);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
