/*
 * Config handler that passes the raw body string unchanged to
 * FullscreenDataStore.saveFullscreenData, which does any parsing and storing.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenDataStore;

public class FullscreenConfigListener extends ConfigHandler {
    public FullscreenConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    private final CommonConfigDispatcher dispatcher;

    @Override
    public void apply(String body) {
        FullscreenDataStore.saveFullscreenData(body);
    }


}
