/*
 * Passes the raw config string straight to SilentLoadConfig.saveConfig; nothing is parsed or
 * checked here, so empty or null values reach that call too.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.aps.plugin.silent.SilentLoadConfig;

public class ApsPluginConfigHandler extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public ApsPluginConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.commonconfig.ConfigHandler
    public void apply(String value) {
        SilentLoadConfig.saveConfig(value);
    }
}
