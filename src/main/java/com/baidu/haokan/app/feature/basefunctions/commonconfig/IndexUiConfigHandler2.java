package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.newhaokan.view.index.uiutils.FullscreenSwitchManager;

/**
 * 首页UI配置解析
 *
 */
public class IndexUiConfigHandler2 extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public IndexUiConfigHandler2(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Data is handed over unparsed; reset below calls resetFullscreenSwitch instead of loading empty data.
     */
    @Override
    public void apply(String data) {
        FullscreenSwitchManager.getInstance().parseSwitchConfig(data);
    }

    @Override
    public void reset() {
        FullscreenSwitchManager.getInstance().resetFullscreenSwitch();
    }
}
