/*
 * Holds a fixed type and body. A null body becomes an empty JSONObject, so getEventBody never
 * returns null, while a null type is kept as null.
 */
package com.lorvidor.elvetor.log;

import org.json.JSONObject;

/**
 * A statistics event made of a type and a JSON body.
 */
public class SimpleLogEvent implements LogEvent {

    private final String eventType;
    private final JSONObject body;

    public SimpleLogEvent(String eventType, JSONObject body) {
        this.eventType = eventType;
        this.body = body == null ? new JSONObject() : body;
    }

    /**
     * Same as calling the constructor.
     */
    public static SimpleLogEvent of(String eventType, JSONObject body) {
        return new SimpleLogEvent(eventType, body);
    }

    @Override
    public String getEventType() {
        return eventType;
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
