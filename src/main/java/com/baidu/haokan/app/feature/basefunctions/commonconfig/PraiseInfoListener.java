/*
 * Runs the base-class apply, then stores the config as the praise-info cloud-control preference.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.preference.Preference;

public class PraiseInfoListener extends ConfigHandler {
    final CommonConfigDispatcher dispatcher;

    public PraiseInfoListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String config) {
        super.apply(config);
        // A null config is stored as an empty string.
        Preference.setPraiseInfoCloudControl(config == null ? "" : config);
    }

}
