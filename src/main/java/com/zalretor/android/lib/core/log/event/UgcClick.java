/*
 * Builds the "ugc_enter_clk" log event, putting the click source's string form under "source" in
 * the body that UgcEvent supplies.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;

public class UgcClick extends UgcEvent {

    public UgcClick(EMConstant.UgcClickSource source) {
        super();
        try {
            // A failed put is only printed, so the event is still built, just without this key.
            body.put("source", source.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_enter_clk";
    }
}
