/*
 * Failure event whose body holds the category id, failure type, message and user-cancel flag.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import org.json.JSONException;

@Deprecated
public class UgcFail extends UgcEvent {
    public UgcFail(int categoryId, int type, String message, int isUserCancel) {
        try {
            body.put("category_id", categoryId);
            body.put("type", type);
            // A null message leaves no message key, since org.json put with null removes the
            // mapping.
            body.put("message", message);
            body.put("isUserCancel", isUserCancel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_fail";
    }
}
