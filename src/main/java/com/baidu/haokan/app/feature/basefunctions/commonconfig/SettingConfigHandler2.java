/*
 * Passes the settings-page config string straight to SettingConfig.parseConfig; this handler does
 * no parsing, no empty check and no reset override.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.setting.SettingConfig;

/**
 * 设置页相关配置数据
 *
 */
public class SettingConfigHandler2 extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public SettingConfigHandler2(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        SettingConfig.parseConfig(data);
    }
}
