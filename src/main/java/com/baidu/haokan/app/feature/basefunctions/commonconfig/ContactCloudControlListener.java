/*
 * Stores a common-config value as the contact cloud-control preference, first running the base
 * ConfigHandler.apply and then saving the string with null turned into an empty string.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.preference.Preference;

public class ContactCloudControlListener extends ConfigHandler {

    public final CommonConfigDispatcher dispatcher;

    public ContactCloudControlListener(final CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(final String s) {
        super.apply(s);
        Preference.setContactCloudControl(s != null ? s : "");
    }
}
