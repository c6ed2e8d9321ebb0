/*
 * Parses the config value as an int and stores it under "top_popular_switch"; null or non-numeric
 * text such as "on" throws inside parseInt, is caught silently, and writes nothing.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.rm.utils.PreferenceUtils2;

public class TopPopularSwitchListener extends ConfigHandler {

    public final CommonConfigDispatcher dispatcher;

    public TopPopularSwitchListener(final CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(final String s) {
        try {
            PreferenceUtils2.putInt("top_popular_switch", Integer.parseInt(s));
        } catch (Exception e) {

        }
    }
}
