/*
 * Forwards each config string straight to BackgroundPlayConfig.updateConfig for background
 * playback, without first calling the base-class apply.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayConfig;

public class PlayerConfigListener extends ConfigHandler {
    final CommonConfigDispatcher dispatcher;

    public PlayerConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String config) {
        BackgroundPlayConfig.updateConfig(config);
    }

}
