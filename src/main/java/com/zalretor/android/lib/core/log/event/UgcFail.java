/*
 * Builds the "ugc_fail" event by writing the category id into the UgcEvent body; a put error is
 * printed and swallowed.
 */
package com.zalretor.android.lib.core.log.event;

import org.json.JSONException;

public class UgcFail extends UgcEvent {

    public UgcFail(int categoryId) {
        try {
            body.put("category_id", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_fail";
    }
}
