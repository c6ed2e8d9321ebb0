/*
 * Forwards the raw common-config string, unchecked, to GuideConfig.loadFeedAgConfig; the
 * constructor only keeps the dispatcher in a public final field.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.home.GuideConfig;

public class HomeConfigListener extends ConfigHandler {

    public final CommonConfigDispatcher dispatcher;

    public HomeConfigListener(final CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(final String s) {
        GuideConfig.loadFeedAgConfig(s);
    }
}
