/*
 * Forwards the raw payload to HaokanGlide.updateConfig without checking for null or empty, leaving
 * all parsing to that method.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.utils.HaokanGlide;

public class GlideConfig extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public GlideConfig(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        HaokanGlide.updateConfig(data);
    }
}
