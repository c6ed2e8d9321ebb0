/*
 * Config handler that passes the raw body string unchanged to the TvAdConfig singleton, which
 * saves it as its config JSON.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.ad.videofall.TvAdConfig;

public class VideoFallAdConfigListener extends ConfigHandler {
    public VideoFallAdConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    private final CommonConfigDispatcher dispatcher;

    @Override
    public void apply(String body) {
        TvAdConfig.getInstance().saveConfigJson(body);
    }


}
