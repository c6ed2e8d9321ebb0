/*
 * Lets TopbarOptimizeConfig parse the topbar switch out of the payload on apply, and on reset
 * saves that switch as false.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.newhaokan.view.index.uiutils.TopbarOptimizeConfig;

public class IndexUiConfig extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public IndexUiConfig(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        TopbarOptimizeConfig.loadSwitchFromJson(data);
    }

    /**
     * Reset writes an explicit false rather than clearing anything, so the topbar switch ends up
     * off.
     */
    @Override
    public void reset() {
        TopbarOptimizeConfig.saveTopbarSwitch(false);
    }
}
