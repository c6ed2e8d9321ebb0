/*
 * Hands the raw config string unchanged to AppCrashConfig.saveConfig; nothing is parsed or checked
 * here, so empty or null values reach that call as well.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.crashhandler.AppCrashConfig;

public class CrashHandlerConfigHandler extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public CrashHandlerConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.commonconfig.ConfigHandler
    public void apply(String value) {
        AppCrashConfig.saveConfig(value);
    }
}
