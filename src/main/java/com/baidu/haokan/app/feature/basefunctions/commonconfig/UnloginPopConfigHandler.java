package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.external.share.file.FileUtils;
import com.baidu.haokan.preference.Preference;

/**
 * Handler for "unlogin_pop": keeps the config in unlogin_pop.json, which CommonConfigDispatcher
 * reads back on the next cold start, and applies it now to the popup manager and the login
 * intercept switches.
 */
public class UnloginPopConfigHandler extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public UnloginPopConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        FileUtils.writeStringToFile(Application.get(), "unlogin_pop.json", value);
        PopupManager.getInstance().parsePopConfig(value);
        Preference.setInterceptShowPssSwitch(value);
    }
}
