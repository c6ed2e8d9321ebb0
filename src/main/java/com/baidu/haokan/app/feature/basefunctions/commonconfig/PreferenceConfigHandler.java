/*
 * Saves a non-empty privacy config JSON through PrivacyPrefs. When the value is null or empty, the
 * stored privacy tip is cleared instead, so an absent config does not leave the old tip in place.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.preference.PrivacyPrefs;

public class PreferenceConfigHandler extends ConfigHandler {

    private final CommonConfigDispatcher dispatcher;

    public PreferenceConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String value) {
        if (!TextUtils.isEmpty(value)) {
            PrivacyPrefs.saveFromJson(value);
        } else {
            PrivacyPrefs.clearPrivacyTip();
        }
    }
}
