/*
 * Saves the small-window playback config string through SmallWindowHelper.saveAutoPlayConfig
 * without inspecting it; reset is inherited unchanged from ConfigHandler.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;

/**
 * 小窗播放配置
 *
 */
public class SmallPlayerConfigHandler extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public SmallPlayerConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        SmallWindowHelper.saveAutoPlayConfig(data);
    }
}
