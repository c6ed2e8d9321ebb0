/*
 * Logs an event whose type name is chosen by the caller, with a body that starts empty.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

@Deprecated
public class ActivityPopLog implements LogEvent {

    private String eventName;
    /**
     * Returned live by getEventBody, so callers add fields to this same object.
     */
    private JSONObject body = new JSONObject();

    public ActivityPopLog(String eventName) {
        this.eventName = eventName;
    }


    @Override
    public String getEventType() {
        return eventName;
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
