/*
 * Hands the player configuration payload to PlayerConfig.updateConfig, with no null or empty check
 * of its own.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.hkvideoplayer.config.PlayerConfig;

public class PlayerConfigReceiver extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public PlayerConfigReceiver(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String playerConfigJson) {
        PlayerConfig.updateConfig(playerConfigJson);
    }
}
