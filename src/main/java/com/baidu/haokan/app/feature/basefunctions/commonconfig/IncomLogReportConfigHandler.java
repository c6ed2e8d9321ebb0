/*
 * Reads the integer "report_opportunity" from a JSON config string and stores it through
 * Preference.setIncomLogReportOpportunity; empty input writes nothing.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.preference.Preference;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomLogReportConfigHandler extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public IncomLogReportConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.commonconfig.ConfigHandler
    public void apply(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject object = new JSONObject(value);
                // A missing or non-integer key stores 0, so {} writes 0, while malformed JSON
                // writes nothing because the constructor throws before this line.
                int reportType = object.optInt("report_opportunity", 0);
                Preference.setIncomLogReportOpportunity(reportType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
