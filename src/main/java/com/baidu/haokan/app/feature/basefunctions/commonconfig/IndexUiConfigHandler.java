/*
 * Forwards the raw config string unchanged to GuideConfigParser.parseGuideNameConfig; no empty
 * check or parsing happens here, so empty or null values reach that call too.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.newhaokan.view.index.uiutils.GuideConfigParser;

public class IndexUiConfigHandler extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public IndexUiConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.commonconfig.ConfigHandler
    public void apply(String value) {
        GuideConfigParser.parseGuideNameConfig(value);
    }
}
