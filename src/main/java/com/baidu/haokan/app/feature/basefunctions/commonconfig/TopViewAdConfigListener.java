/*
 * Config handler that passes the raw body string unchanged to the TopViewAdManager singleton,
 * which parses it.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.ad.topview.TopViewAdManager;

public class TopViewAdConfigListener extends ConfigHandler {
    public TopViewAdConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    private final CommonConfigDispatcher dispatcher;

    @Override
    public void apply(String body) {
        TopViewAdManager.getInstance().parseConfig(body);
    }


}
