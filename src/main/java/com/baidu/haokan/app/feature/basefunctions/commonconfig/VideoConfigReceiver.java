/*
 * Passes the payload to the DetailTipConfig singleton's parseConfig, with no null or empty check
 * here.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.video.DetailTipConfig;

public class VideoConfigReceiver extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public VideoConfigReceiver(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String videoPlayerConfigJson) {
        DetailTipConfig.getInstance().parseConfig(videoPlayerConfigJson);
    }
}
