/*
 * Stores the config value as the int preference "thunder_gzip" only when it parses as a decimal
 * integer.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.rm.utils.PreferenceUtils2;

/**
 * @Description thunder_gzip 配置项，非数字时忽略
 */
public class ThunderGzipListener extends ConfigHandler {

    public final CommonConfigDispatcher dispatcher;

    public ThunderGzipListener(final CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(final String s) {
        try {
            // Integer.parseInt throws for null, "", "1.5" or out-of-range text, and the empty
            // catch swallows it so the old value stays; "3" stores 3.
            PreferenceUtils2.putInt("thunder_gzip", Integer.parseInt(s));
        } catch (Exception e) {

        }
    }
}
