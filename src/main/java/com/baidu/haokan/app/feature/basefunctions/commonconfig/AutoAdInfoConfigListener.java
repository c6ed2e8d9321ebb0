/*
 * Forwards a common-config value to PersonalHelper.setAutoAdInfoConfig, replacing null with an
 * empty string so this call is never handed null for the auto ad info setting.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.utils.PersonalHelper;

/**
 * @description 自动广告信息配置项
 */
public class AutoAdInfoConfigListener extends ConfigHandler {

    public final CommonConfigDispatcher dispatcher;

    public AutoAdInfoConfigListener(final CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(final String s) {
        PersonalHelper.setAutoAdInfoConfig(s != null ? s : "");
    }
}
