/*
 * Forwards the personalization config string to PersonalHelper.setPersonalConfig, swapping null
 * for an empty string; an empty value is passed on as empty, not skipped.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.utils.PersonalHelper;

/**
 * @Description 个性化配置项
 */
public class PersonalConfigListener extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public PersonalConfigListener(final CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(final String config) {
        PersonalHelper.setPersonalConfig(config != null ? config : "");
    }
}
