/*
 * Config handler that passes the raw body string unchanged to the QualitySwitchConfig singleton,
 * which saves it as its switcher JSON.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.hkvideoplayer.h.QualitySwitchConfig;

public class HkPlayerConfigListener extends ConfigHandler {
    public HkPlayerConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    private final CommonConfigDispatcher dispatcher;

    @Override
    public void apply(String body) {
        QualitySwitchConfig.getInstance().saveSwitcherJson(body);
    }


}
