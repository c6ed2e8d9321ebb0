/*
 * Logs a "feed_detach_error" event that carries one index.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class FeedDetachErrorEvent implements LogEvent {
    private JSONObject body;

    public FeedDetachErrorEvent(int index) {
        body = new JSONObject();

        try {
            // The index is stored as an int and written as given, negative values included, since
            // nothing checks its range.
            body.put("index", index);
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
        return "feed_detach_error";
    }
}
