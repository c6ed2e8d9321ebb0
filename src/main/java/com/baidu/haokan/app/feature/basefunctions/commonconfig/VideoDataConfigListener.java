/*
 * Passes each config string straight to QualityScoreConfig.loadDataConfig, without calling the
 * base-class apply first.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.hkvideoplayer.g.QualityScoreConfig;

public class VideoDataConfigListener extends ConfigHandler {
    final CommonConfigDispatcher dispatcher;

    public VideoDataConfigListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String config) {
        QualityScoreConfig.loadDataConfig(config);
    }

}
