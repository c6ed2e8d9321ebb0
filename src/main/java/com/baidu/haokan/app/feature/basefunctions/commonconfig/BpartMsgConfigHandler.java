/*
 * Stores the raw config string, without parsing it, under the "bpart_msg" key through
 * PreferenceUtils2.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

public class BpartMsgConfigHandler extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public BpartMsgConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.commonconfig.ConfigHandler
    public void apply(String value) {
        // Empty input is skipped, and a string equal to the one already stored is not written
        // again, so only a changed non-empty value causes a put.
        if (!TextUtils.isEmpty(value) && !value.equals(PreferenceUtils2.getString("bpart_msg"))) {
            PreferenceUtils2.putString("bpart_msg", value);
        }
    }
}
