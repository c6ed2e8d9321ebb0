/*
 * Event with an always-empty body whose type string comes from the constructor. setEventType can
 * replace it later, and getEventType reports the latest value.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

@Deprecated
public class UgcShareResult implements LogEvent {
    /**
     * The empty default is overwritten by the constructor, so a null argument leaves the type
     * null.
     */
    private String EventType = "";
    private JSONObject body;

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    public UgcShareResult(String eventType) {
        super();
        this.body = new JSONObject();
        this.EventType = eventType;
    }

    @Override
    public String getEventType() {
        return EventType;
    }

    @Override
    public JSONObject getEventBody() {
        return this.body;
    }

}
