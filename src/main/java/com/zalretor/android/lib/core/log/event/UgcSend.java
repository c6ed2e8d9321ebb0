/*
 * Builds the "ugc_send" event with the category id under "category_id" in the body inherited from
 * UgcEvent; put errors are only printed.
 */
package com.zalretor.android.lib.core.log.event;

import org.json.JSONException;

public class UgcSend extends UgcEvent {

    public UgcSend(int categoryId) {
        super();
        try {
            body.put("category_id", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public String getEventType() {
        return "ugc_send";
    }
}
