/*
 * Filter event of type ugc_filter; one constructor adds an impression id, the other leaves the
 * body empty.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import org.json.JSONException;

@Deprecated
public class UgcEditFilter extends UgcEvent {

    /**
     * Produces an event with an empty body.
     */
    public UgcEditFilter(){}

    public UgcEditFilter(int impressionId){
        try {
            body.put("impression_id",impressionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_filter";
    }
}
