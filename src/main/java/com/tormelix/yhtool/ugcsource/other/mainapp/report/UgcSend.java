/*
 * Send event whose body holds the category id.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import org.json.JSONException;

@Deprecated
public class UgcSend extends UgcEvent {

    public UgcSend(int cateId) {
        try {
            body.put("category_id", cateId);
        } catch (JSONException e) {
            // If the put fails, the trace is printed and the body stays empty.
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_send";
    }
}
