/*
 * Hands a non-empty payload unchanged to ImmersiveGuideSettings.setAtlasGuide, and null or empty
 * data leaves the guide setting untouched.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;

public class DisplayConfig extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public DisplayConfig(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String data) {
        if (!TextUtils.isEmpty(data)) {
            // Any exception from the setter is caught and printed, so it does not reach the
            // caller.
            try {
                ImmersiveGuideSettings.setAtlasGuide(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
