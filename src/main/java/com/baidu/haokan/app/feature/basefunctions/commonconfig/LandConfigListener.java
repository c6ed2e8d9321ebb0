/*
 * Saves the raw common-config string through LandGuidePrefs.saveGuideJson without any null or
 * empty check; the dispatcher is only kept as a field.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.app.feature.land.LandGuidePrefs;

public class LandConfigListener extends ConfigHandler{
    public final CommonConfigDispatcher dispatcher;

    public LandConfigListener(final CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(final String s) {
        LandGuidePrefs.saveGuideJson(s);
    }
}
