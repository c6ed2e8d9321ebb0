/*
 * UgcEvent subclass typed ugc_subguide_clk. It stores the given source string as is, relying on
 * UgcEvent's implicit constructor to create body.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;

@Deprecated
public class UgcNoAccEditClick extends UgcEvent {

    public UgcNoAccEditClick(String source) {
        try {
            this.body.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_subguide_clk";
    }
}
