/*
 * Stores the interactive guide payload through Preference.setInteractiveGuide.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.preference.Preference;

public class InteractiveGuideConfigReceiver extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public InteractiveGuideConfigReceiver(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
    
    @Override
    public void apply(String interactiveGuideConfigJson) {
        // Null is turned into an empty string, and unlike the guarded receivers, this call is
        // never skipped.
        Preference.setInteractiveGuide(interactiveGuideConfigJson == null ? "" : interactiveGuideConfigJson);
    }
}
