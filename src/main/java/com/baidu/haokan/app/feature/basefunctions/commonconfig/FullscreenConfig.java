/*
 * Runs the base ConfigHandler.apply first, then passes the same data, null or empty included, to
 * FullscreenPlayerConfig.loadDataConfig with no check of its own.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.hkvideoplayer.fullscreen.config.FullscreenPlayerConfig;

public class FullscreenConfig extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public FullscreenConfig(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        super.apply(data);
        FullscreenPlayerConfig.loadDataConfig(data);
    }
}
