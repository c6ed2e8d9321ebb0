/*
 * Persists the common-config value under the "phone_info" key of PreferenceUtils2, with null
 * replaced by an empty string so the write always stores a string.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.rm.utils.PreferenceUtils2;

/**
 * @Description 手机信息配置项
 */
public class PhoneInfoListener extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public PhoneInfoListener(final CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(final String s) {
        PreferenceUtils2.putString("phone_info", s != null ? s : "");
    }
}
