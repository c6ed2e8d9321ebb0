/*
 * Stores a non-empty one-key login config string in OneKeyLoginPrefs. When the value is null or
 * empty, the one-key switch is set to false instead of storing anything.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.external.login.OneKeyLoginPrefs;

public class LoginConfigHandler extends ConfigHandler {

    private final CommonConfigDispatcher dispatcher;

    public LoginConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String value) {
        if (!TextUtils.isEmpty(value)) {
            OneKeyLoginPrefs.setOneKeyLoginConfig(value);
        } else {
            OneKeyLoginPrefs.setOneKeySwitch(false);
        }
    }
}
