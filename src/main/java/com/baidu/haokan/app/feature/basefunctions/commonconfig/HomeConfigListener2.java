/*
 * Config handler that passes the raw body string unchanged to GuideConfig.loadDataConfig, which
 * does any parsing.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.home.GuideConfig;

public class HomeConfigListener2 extends ConfigHandler {
    public HomeConfigListener2(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    private final CommonConfigDispatcher dispatcher;

    @Override
    public void apply(String body) {
        GuideConfig.loadDataConfig(body);
    }


}
