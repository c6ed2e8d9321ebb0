/*
 * Builds an event whose type is chosen by the caller and whose body holds only the source. Any
 * event name can therefore be logged through this one class.
 */
package com.zalretor.android.chocliz.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.log.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordPopLog implements LogEvent {

    private JSONObject body = new JSONObject();
    /**
     * The event name is returned as is by getEventType, so a null name gives a null type.
     */
    private String event;

    public RecordPopLog(String event, String source) {
        this.event = event;
        try {
            body.put("source", source);
        } catch (JSONException e) {
            // Unlike the other events, a JSON failure is sent to AppLogger instead of being
            // printed as a stack trace.
            AppLogger.log(e.getMessage());
        }
    }

    @Override
    public String getEventType() {
        return event;
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
