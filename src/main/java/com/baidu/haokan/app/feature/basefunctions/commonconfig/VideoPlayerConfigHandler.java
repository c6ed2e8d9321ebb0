/*
 * Passes the raw config value, with no null or empty check, to PlayTimerConfig.loadDataConfig for
 * the video player's play timer settings.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.hkvideoplayer.d.PlayTimerConfig;

public class VideoPlayerConfigHandler extends ConfigHandler {

    private final CommonConfigDispatcher dispatcher;

    public VideoPlayerConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String value) {
        PlayTimerConfig.loadDataConfig(value);
    }
}
