/*
 * Hands the video delivery config string to parseConfig on the AdNextTipConfig singleton; there is
 * no empty check here, and reset is inherited from ConfigHandler.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.video.AdNextTipConfig;

/**
 * 视频投放相关配置数据
 *
 */
public class VideoConfigHandler extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public VideoConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        AdNextTipConfig.getInstance().parseConfig(data);
    }
}
