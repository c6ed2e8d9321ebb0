/*
 * Edit-back click event whose body holds the given source string.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import org.json.JSONException;

@Deprecated
public class UgcEditbackClk extends UgcEvent {

    public UgcEditbackClk(String source) {
        try {
            // A null source throws NullPointerException, which the JSONException catch does not
            // handle.
            body.put("source", source.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_editback_clk";
    }
}
