/*
 * Passes the raw config value, unchecked for null or emptiness, to Ipv6Config.parseConfig, so any
 * parsing or validation of the IPv6 network settings happens there.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.net.Ipv6Config;

public class NetConfigHandler extends ConfigHandler {

    private final CommonConfigDispatcher dispatcher;

    public NetConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String value) {
        Ipv6Config.parseConfig(value);
    }
}
