/*
 * Saves the raw config string, unvalidated and possibly null, under the "top_popular_jumpurl" key
 * in PreferenceUtils2; the dispatcher is just held as a field.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.rm.utils.PreferenceUtils2;

public class TopPopularJumpUrlListener extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public TopPopularJumpUrlListener(final CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(final String s) {
        PreferenceUtils2.putString("top_popular_jumpurl", s);
    }
}
