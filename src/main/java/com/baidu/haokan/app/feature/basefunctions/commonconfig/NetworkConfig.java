/*
 * Passes the payload straight to TurbonetConfig.loadDataConfig, with no null, empty or parse
 * handling in this handler.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.net.TurbonetConfig;

public class NetworkConfig extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public NetworkConfig(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        TurbonetConfig.loadDataConfig(data);
    }

}
