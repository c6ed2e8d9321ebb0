/*
 * Hands the raw text of the "trends_config" secondary entry to DynamicChannelManager's shared
 * instance for loading; apply does not use the stored dispatcher reference.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.dynamic.DynamicChannelManager;

public class TrendsConfigHandler extends ConfigHandler {
    final CommonConfigDispatcher dispatcher;

    public TrendsConfigHandler(CommonConfigDispatcher commonConfigDispatcher) {
        this.dispatcher = commonConfigDispatcher;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.commonconfig.ConfigHandler
    public void apply(String value) {
        DynamicChannelManager.getInstance().loadConfig(value);
    }
}
