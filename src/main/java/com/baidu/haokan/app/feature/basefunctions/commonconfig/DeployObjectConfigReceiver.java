/*
 * Saves the deploy-object configuration string under the preference key key_deploy_object when
 * apply receives it.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

public class DeployObjectConfigReceiver extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public DeployObjectConfigReceiver(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String deployObjectJson) {
        // A null or empty payload is skipped, so the previously stored value stays in place.
        if (!TextUtils.isEmpty(deployObjectJson)) {
            PreferenceUtils2.putString("key_deploy_object", deployObjectJson);
        }
    }
}
