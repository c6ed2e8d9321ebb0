package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.hkvideoplayer.config.MiniVideoConfig;

/**
 * Handler for "feed_mini_video": caches the mini video switches that MiniVideoConfig reads.
 */
public class VideoPlayerConfigReceiver extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public VideoPlayerConfigReceiver(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String value) {
        MiniVideoConfig.updateConfig(value);
    }
}
