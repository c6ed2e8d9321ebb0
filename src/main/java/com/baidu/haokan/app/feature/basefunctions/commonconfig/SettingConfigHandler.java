/*
 * Saves a non-empty config string as the toast error JSON in ToastErrorPrefs. Null or empty input
 * is ignored and nothing is written.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.setting.ToastErrorPrefs;

public class SettingConfigHandler extends ConfigHandler {

    private final CommonConfigDispatcher dispatcher;

    public SettingConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String value) {
        if (!TextUtils.isEmpty(value)) {
            ToastErrorPrefs.saveToastErrorJson(value);
        }
    }
}
