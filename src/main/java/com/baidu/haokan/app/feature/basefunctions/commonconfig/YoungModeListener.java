/*
 * Runs the base-class apply, then forwards the config string to updateConfig on the
 * YoungModeManager singleton.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;

public class YoungModeListener extends ConfigHandler {

    final CommonConfigDispatcher dispatcher;

    public YoungModeListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String config) {
        super.apply(config);
        YoungModeManager.getInstance().updateConfig(config);
    }

}
