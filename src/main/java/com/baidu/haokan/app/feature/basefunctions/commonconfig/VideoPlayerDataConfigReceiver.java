/*
 * Hands the payload to PcdnConfig.loadDataConfig, with no null or empty check of its own.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.hkvideoplayer.pcdn.PcdnConfig;

public class VideoPlayerDataConfigReceiver extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public VideoPlayerDataConfigReceiver(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String switchConfigJson) {
        PcdnConfig.loadDataConfig(switchConfigJson);
    }
}
