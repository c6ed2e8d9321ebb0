/*
 * Runs the base-class apply, then saves the config string as the white-list cloud-control
 * preference; reset adds nothing beyond the base reset.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.preference.Preference;

public class WhiteListListener extends ConfigHandler {
    final CommonConfigDispatcher dispatcher;

    public WhiteListListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String config) {
        super.apply(config);
        // A null config is passed to the setter as it is, with no conversion to an empty string.
        Preference.setWhiteListCloudControl(config);
    }

    @Override
    public void reset() {
        super.reset();
    }
}
