/*
 * Success event whose body holds only the category id.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import org.json.JSONException;

@Deprecated
public class UgcSuccess extends UgcEvent {
    public UgcSuccess(int cateId) {
        try {
            // The cateId value is stored under the full key category_id.
            body.put("category_id", cateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_success";
    }
}
