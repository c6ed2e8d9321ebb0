/*
 * Filter finish event whose body holds an int impression id.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import org.json.JSONException;

@Deprecated
public class UgcFilterFinish extends UgcEvent {
    public UgcFilterFinish(int impressionId) {
        try {
            // The impression id is an int here, unlike the string field in UGCSuccessData.
            body.put("impression_id",impressionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_filter_finish";
    }
}
