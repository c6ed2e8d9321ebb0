/*
 * Saves the "usercenter_set" secondary entry as the user center cloud-control preference, after
 * running the base ConfigHandler apply.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.preference.Preference;

public class UserCenterSetConfigHandler extends ConfigHandler {
    final CommonConfigDispatcher dispatcher;

    public UserCenterSetConfigHandler(CommonConfigDispatcher commonConfigDispatcher) {
        this.dispatcher = commonConfigDispatcher;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.commonconfig.ConfigHandler
    public void apply(String value) {
        super.apply(value);
        // A null value is stored as the empty string, so the preference setter is never given
        // null.
        if (value == null) {
            value = "";
        }
        Preference.setUserCenterSetCloudControl(value);
    }
}
