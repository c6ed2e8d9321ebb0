/*
 * Stores the value as-is under key_sailor_hook_config in preferences.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

public class SailorHookConfigReceiver extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public SailorHookConfigReceiver(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String value) {
        // Null or empty values are skipped, so an earlier stored value is kept.
        if (!TextUtils.isEmpty(value)) {
            PreferenceUtils2.putString("key_sailor_hook_config", value);
        }
    }
}
