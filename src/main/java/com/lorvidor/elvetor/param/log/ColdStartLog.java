/*
 * Stores a cold start time under the "duration" key and reports it as "cold_start2".
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class ColdStartLog implements LogEvent {
    /**
     * The field is protected, so a subclass can add keys after this constructor fills it.
     */
    protected JSONObject body;

    public ColdStartLog(long coldStartTime) {
        body = new JSONObject();

        try {
            body.put("duration", coldStartTime);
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
        return "cold_start2";
    }
}
