/*
 * Config handler that passes the raw body string unchanged to LuckysmileConfig, which saves it as
 * its raw config.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.ai.smilelike.LuckysmileConfig;

public class SmileLikeConfigListener extends ConfigHandler {
    public SmileLikeConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    private final CommonConfigDispatcher dispatcher;

    @Override
    public void apply(String body) {
        LuckysmileConfig.getInstance().saveRawConfig(body);
    }


}
