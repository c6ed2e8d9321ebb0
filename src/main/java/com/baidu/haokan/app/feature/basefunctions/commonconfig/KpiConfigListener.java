/*
 * Runs the base-class apply on a config string, then hands the same string to LogConfig to be
 * parsed.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.external.kpi.LogConfig;

public class KpiConfigListener extends ConfigHandler {
    final CommonConfigDispatcher dispatcher;

    public KpiConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String config) {
        super.apply(config);
        LogConfig.parseLogConfig(config);
    }

}
