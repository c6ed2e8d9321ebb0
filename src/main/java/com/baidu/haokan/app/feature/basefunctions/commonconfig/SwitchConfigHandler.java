/*
 * Sets the recommend switch from the integer "switch" field of a non-empty JSON config. Null or
 * empty input makes no call to setRecommendSwitch.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.widget.recommend.RecommendSwitch;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfigHandler extends ConfigHandler {

    private final CommonConfigDispatcher dispatcher;

    public SwitchConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String value) {
        if (!TextUtils.isEmpty(value)) {
            // Falls back to 0 when the JSON cannot be parsed
            int swtich = 0;
            try {
                JSONObject object = new JSONObject(value);
                // optInt also yields 0 when the key is absent or not numeric. For example, {} sets
                // the switch to 0, just as unparseable text does.
                swtich = object.optInt("switch");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RecommendSwitch.setRecommendSwitch(swtich);
        }
    }
}
