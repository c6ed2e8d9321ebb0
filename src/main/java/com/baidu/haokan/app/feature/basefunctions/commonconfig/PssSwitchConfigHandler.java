/*
 * Sends the same raw PSS switch config string to two consumers: first PopupManager's popup config
 * parser, then Preference's intercept-show switch setter. Neither call is guarded against empty
 * data here.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.preference.Preference;

/**
 * pss开关配置解析
 *
 */
public class PssSwitchConfigHandler extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public PssSwitchConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        PopupManager.getInstance().parsePopConfig(data);
        Preference.setInterceptShowPssSwitch(data);
    }
}
