/*
 * Runs the base-class apply, then feeds the same config string to SubscribeConfig.loadDataConfig.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.newhaokan.logic.subscribe.SubscribeConfig;

public class SubscribeConfigListener2 extends ConfigHandler {

    final CommonConfigDispatcher dispatcher;

    public SubscribeConfigListener2(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String config) {
        super.apply(config);
        SubscribeConfig.loadDataConfig(config);
    }

}
