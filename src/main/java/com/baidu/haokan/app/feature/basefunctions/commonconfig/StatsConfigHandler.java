/*
 * Forwards the raw config value, including null or empty, to the CommonConfig singleton to parse
 * its non-Wi-Fi settings.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

public class StatsConfigHandler extends ConfigHandler {

    private final CommonConfigDispatcher dispatcher;

    public StatsConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String value) {
        CommonConfig.getInstance().parseNotWifiConfig(value);
    }
}
