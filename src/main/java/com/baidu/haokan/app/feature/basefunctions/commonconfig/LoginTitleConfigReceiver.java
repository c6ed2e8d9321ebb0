/*
 * Saves the login title string under the login_title preference key.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.rm.utils.PreferenceUtils2;

public class LoginTitleConfigReceiver extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public LoginTitleConfigReceiver(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String loginTitle) {
        // No empty check is made, so a null or empty title goes straight to putString.
        PreferenceUtils2.putString("login_title", loginTitle);
    }
}
