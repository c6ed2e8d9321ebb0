/*
 * Reports a "heart_duration" event with one int duration.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartDuration implements LogEvent {
    /**
     * The field is protected, so a subclass constructor can add keys once this one has filled it.
     */
    protected JSONObject body;

    public HeartDuration(int duration) {
        body = new JSONObject();

        try {
            // The value is written as passed; no unit conversion or range check happens here.
            body.put("duration", duration);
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
        return "heart_duration";
    }
}
