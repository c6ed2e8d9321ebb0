/*
 * Hands the raw config value, without any null or empty check, to PublishCameraConfig.updateConfig
 * for the publish camera settings.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.publish.PublishCameraConfig;

public class PublishConfigHandler extends ConfigHandler {

    private final CommonConfigDispatcher dispatcher;

    public PublishConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String value) {
        PublishCameraConfig.updateConfig(value);
    }
}
