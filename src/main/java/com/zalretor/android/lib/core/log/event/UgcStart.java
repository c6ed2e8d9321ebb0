/*
 * Builds the "ugc_start" log event, whose inherited UgcEvent body gets the category id as an
 * integer under "category_id".
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;

public class UgcStart extends UgcEvent {

    public UgcStart(EMConstant.UgcStartSource source, int categoryId) {
        super();
        try {
            body.put("category_id", categoryId);
        } catch (JSONException e) {
            // The exception is printed and dropped, so construction never fails here.
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_start";
    }
}
