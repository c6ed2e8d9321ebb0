/*
 * Hands each config string directly to SpeedConfig.loadDataConfig in the player speed package,
 * without invoking the base-class apply.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.hkvideoplayer.speed.SpeedConfig;

public class SettingsConfigListener extends ConfigHandler {
    final CommonConfigDispatcher dispatcher;

    public SettingsConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String config) {
        SpeedConfig.loadDataConfig(config);
    }


}
