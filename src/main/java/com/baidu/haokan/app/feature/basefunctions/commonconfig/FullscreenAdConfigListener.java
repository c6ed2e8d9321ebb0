/*
 * Config handler that passes the raw body string unchanged to the full-screen trigger config,
 * which saves it as its trigger JSON.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.hkvideoplayer.fullscreen.guide.FullScreenTriggerConfig;

public class FullscreenAdConfigListener extends ConfigHandler {
    public FullscreenAdConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    private final CommonConfigDispatcher dispatcher;

    @Override
    public void apply(String body) {
        FullScreenTriggerConfig.getInstance().saveTriggerJson(body);
    }


}
