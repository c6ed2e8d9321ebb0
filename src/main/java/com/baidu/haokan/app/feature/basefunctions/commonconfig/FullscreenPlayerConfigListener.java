/*
 * Config handler that passes the raw body string unchanged to the full-screen button config
 * singleton, which saves it as its config JSON.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.hkvideoplayer.fullscreen.guide.FullScreenButtonConfig;

public class FullscreenPlayerConfigListener extends ConfigHandler {
    public FullscreenPlayerConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    private final CommonConfigDispatcher dispatcher;

    @Override
    public void apply(String body) {
        FullScreenButtonConfig.getInstance().saveConfigJson(body);
    }


}
