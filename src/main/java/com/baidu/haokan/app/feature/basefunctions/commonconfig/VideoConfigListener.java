/*
 * Config handler that passes the raw body string unchanged to the NextTipConfig singleton, which
 * saves it.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.video.NextTipConfig;

public class VideoConfigListener extends ConfigHandler {
    public VideoConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    private final CommonConfigDispatcher dispatcher;

    @Override
    public void apply(String body) {
        NextTipConfig.getInstance().saveConfig(body);
    }


}
