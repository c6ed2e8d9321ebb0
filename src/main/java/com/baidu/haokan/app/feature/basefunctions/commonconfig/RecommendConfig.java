/*
 * Calls the base apply, then saves the same payload into the singleton FullscreenConfig from the
 * commend package, a different class from this package's FullscreenConfig.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.commend.FullscreenConfig;

public class RecommendConfig extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public RecommendConfig(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        super.apply(data);
        FullscreenConfig.getInstance().saveConfig(data);
    }
}
