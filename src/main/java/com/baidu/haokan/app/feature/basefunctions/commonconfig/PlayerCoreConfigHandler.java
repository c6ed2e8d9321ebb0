/*
 * Hands the raw config string unchanged to the SmallWindowConfig singleton's saveConfig; no empty
 * check happens here, so empty or null values reach that call too.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.hkvideoplayer.SmallWindowConfig;

public class PlayerCoreConfigHandler extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public PlayerCoreConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.commonconfig.ConfigHandler
    public void apply(String value) {
        SmallWindowConfig.getInstance().saveConfig(value);
    }
}
