/*
 * Loads the splash config string into the SplashConfigManager singleton. Reset does not clear the
 * loaded config; it disables the manager with setEnabled(false).
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.splash.SplashConfigManager;

/**
 * 启动页配置handler
 */
public class SplashHpConfigHandler extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public SplashHpConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        SplashConfigManager.getInstance().loadConfig(data);
    }

    @Override
    public void reset() {
        SplashConfigManager.getInstance().setEnabled(false);
    }
}
