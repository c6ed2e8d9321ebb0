/*
 * Config handler that loads the body into SubscribeConfigManager on apply and clears that
 * manager's data on reset, both directly on the calling thread.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.subscribe.SubscribeConfigManager;

public class SubscribeConfigListener extends ConfigHandler {
    public SubscribeConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    private final CommonConfigDispatcher dispatcher;

    @Override
    public void apply(String body) {
        SubscribeConfigManager.loadConfig(body);
    }

    @Override
    public void reset() {
        SubscribeConfigManager.clearData();
    }


}
