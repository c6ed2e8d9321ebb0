/*
 * Passes each config string unchanged to KeepAliveManager to be saved, without first calling the
 * base-class apply; the dispatcher handed to the constructor is kept in a field.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.basefunctions.active.KeepAliveManager;

public class ActiveConfigListener extends ConfigHandler {
    final CommonConfigDispatcher dispatcher;

    public ActiveConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String config) {
        KeepAliveManager.saveKeepAliveConfig(config);
    }

}
