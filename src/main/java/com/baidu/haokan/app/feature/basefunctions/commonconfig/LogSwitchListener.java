/*
 * Writes the raw common-config value under the "logswitch" key of PreferenceUtils2, passing null
 * along as is rather than replacing it.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.rm.utils.PreferenceUtils2;

public class LogSwitchListener extends ConfigHandler {

    public final CommonConfigDispatcher dispatcher;

    public LogSwitchListener(final CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(final String s) {
        PreferenceUtils2.putString("logswitch", s);
    }
}
