/*
 * Connects config events to the SkinManager singleton: apply runs the base class, then calls
 * applyConfig, and reset runs the base reset, then calls resetConfig.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.skin.SkinManager;

public class SkinConfigListener extends ConfigHandler {
    final CommonConfigDispatcher dispatcher;

    public SkinConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String config) {
        super.apply(config);
        SkinManager.getInstance().applyConfig(config);
    }

    @Override
    public void reset() {
        super.reset();
        SkinManager.getInstance().resetConfig();
    }

}
