/*
 * Library click event; the full constructor records list position, music id and source, the empty
 * one records nothing.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import org.json.JSONException;

@Deprecated
public class UgcLIbClkEvent extends UgcEvent{


    public UgcLIbClkEvent() {}

    public UgcLIbClkEvent(String from, int index, long musicId) {
        try {
            // The index is stored under the key position.
            body.put("position",index);
            body.put("music_id",musicId);
            body.put("source",from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_library_clk";
    }
}
