/*
 * Subguide click event carrying a source string.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import org.json.JSONException;

@Deprecated
public class UgcNoAccEditClick extends UgcEvent {

    public UgcNoAccEditClick(String from) {
        try {
            // A null from leaves no source key, as org.json removes null mappings.
            body.put("source", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_subguide_clk";
    }
}
