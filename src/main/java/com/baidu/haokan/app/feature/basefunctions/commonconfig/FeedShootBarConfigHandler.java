/*
 * Saves a non-empty config string as-is through Preference.setFeedShootBarConf without parsing it;
 * an empty or null value is ignored, so the configuration stored earlier stays in place.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.preference.Preference;

public class FeedShootBarConfigHandler extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public FeedShootBarConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.commonconfig.ConfigHandler
    public void apply(String value) {
        if (!TextUtils.isEmpty(value)) {
            Preference.setFeedShootBarConf(value);
        }
    }
}
