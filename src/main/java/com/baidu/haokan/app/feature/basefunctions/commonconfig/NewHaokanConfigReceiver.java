/*
 * Runs the base ConfigHandler apply, then hands the same payload to LiveLogic's saveChannelConfig.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.newhaokan.logic.live.LiveLogic;

/**
 * 新好看响应云控逻辑
 */
public class NewHaokanConfigReceiver extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public NewHaokanConfigReceiver(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String newHaokanConfigJson) {
        // The base call comes first, so its effects happen before the channel config is saved.
        super.apply(newHaokanConfigJson);
        LiveLogic.getInstance().saveChannelConfig(newHaokanConfigJson);
    }
}
