/*
 * Stores the report content payload as a raw string under report_content, without parsing it.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

public class ReportContentConfigReceiver extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public ReportContentConfigReceiver(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String switchConfigJson) {
        // Null or empty payloads are ignored, which leaves any earlier stored value in place.
        if (!TextUtils.isEmpty(switchConfigJson)) {
            PreferenceUtils2.putString("report_content", switchConfigJson);
        }
    }
}
