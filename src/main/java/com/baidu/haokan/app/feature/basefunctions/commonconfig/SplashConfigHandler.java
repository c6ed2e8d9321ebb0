/*
 * Forwards a non-empty config string to the SplashView singleton's updateConfig; for empty or null
 * input the early return means getInstance is not called at all.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.splash.SplashView;

public class SplashConfigHandler extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public SplashConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.commonconfig.ConfigHandler
    public void apply(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        SplashView.getInstance().updateConfig(value);
    }
}
