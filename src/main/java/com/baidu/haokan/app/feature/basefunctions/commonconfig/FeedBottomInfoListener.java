/*
 * Runs the base-class apply, then saves the config as the feed-bottom-info cloud-control
 * preference.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.preference.Preference;

public class FeedBottomInfoListener extends ConfigHandler {
    final CommonConfigDispatcher dispatcher;

    public FeedBottomInfoListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String config) {
        super.apply(config);
        // A null config is turned into an empty string, so the setter never receives null.
        Preference.setFeedBottomInfoCloudControl(config == null ? "" : config);
    }

}
