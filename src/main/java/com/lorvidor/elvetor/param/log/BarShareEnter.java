/*
 * Records entry to bar sharing with a body that starts empty.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

@Deprecated
public class BarShareEnter implements LogEvent {

    /**
     * Static, so every instance returns this one object; keys added through any instance appear in
     * all of them.
     */
    private final static JSONObject body = new JSONObject();

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "bar_share_enter";
    }

}
