/*
 * Library confirm event carrying an optional source string, or an empty body from the no-argument
 * constructor.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import org.json.JSONException;

@Deprecated
public class UgcLIbConfirmEvent extends UgcEvent {
    public UgcLIbConfirmEvent() {}

    public UgcLIbConfirmEvent(String from) {
        try {
            // A null from leaves no source key.
            body.put("source",from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_library_confirm";
    }
}
