/*
 * Config handler that passes the raw body string unchanged to PreLoadConfig.loadDataConfig, which
 * does any parsing.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.downloader.preload.PreLoadConfig;

public class PreloadConfigListener extends ConfigHandler {
    public PreloadConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    private final CommonConfigDispatcher dispatcher;

    @Override
    public void apply(String body) {
        PreLoadConfig.loadDataConfig(body);
    }


}
