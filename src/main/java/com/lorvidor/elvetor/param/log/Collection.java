/*
 * Logs a "collection" event that carries one category id.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class Collection implements LogEvent {
    private JSONObject body;

    public Collection(String category_id) {
        body = new JSONObject();

        try {
            // The id is stored as the string passed in, so a caller holding a numeric id must
            // convert it first; a null id leaves the key out.
            body.put("category_id", category_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "collection";
    }
}
