/*
 * Config handler that passes the raw body string unchanged to the pause ad AdConfig singleton,
 * which saves it as its config JSON.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.hkvideoplayer.advideo.pausead.AdConfig;

public class PauseAdConfigListener extends ConfigHandler {
    public PauseAdConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    private final CommonConfigDispatcher dispatcher;

    @Override
    public void apply(String body) {
        AdConfig.getInstance().saveAdConfigJson(body);
    }


}
