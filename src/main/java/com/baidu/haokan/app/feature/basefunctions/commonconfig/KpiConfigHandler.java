/*
 * Passes the raw config string directly to InternalLogSender.applySwitchJson; no empty check or
 * parsing happens here, so empty or null values reach that call as well.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.external.kpi.InternalLogSender;

public class KpiConfigHandler extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public KpiConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.commonconfig.ConfigHandler
    public void apply(String value) {
        InternalLogSender.applySwitchJson(value);
    }
}
