/*
 * Builds the "ugc_success" event, writing the category id into the UgcEvent body; a put error is
 * printed and the event still created.
 */
package com.zalretor.android.lib.core.log.event;

import org.json.JSONException;

public class UgcSuccess extends UgcEvent {

    public UgcSuccess(int categoryId) {
        super();
        try {
            body.put("category_id", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_success";
    }
}
