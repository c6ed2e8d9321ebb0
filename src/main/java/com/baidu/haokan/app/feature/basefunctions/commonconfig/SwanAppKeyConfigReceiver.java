/*
 * Saves the payload under key_swan_appkey_list, whatever the parameter name deployObjectJson
 * suggests.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

public class SwanAppKeyConfigReceiver extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public SwanAppKeyConfigReceiver(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String deployObjectJson) {
        // Null or empty payloads leave the stored list untouched.
        if (!TextUtils.isEmpty(deployObjectJson)) {
            PreferenceUtils2.putString("key_swan_appkey_list", deployObjectJson);
        }
    }
}
