/*
 * Read-only holder of an event name and its string-keyed parameter map, with getters and no
 * setters or constructor.
 */
package com.lorvidor.elvetor.event;

import java.util.HashMap;

public class RnEvent {
    private HashMap<String, String> params;
    private String eventName;

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getEventName() {
        return eventName;
    }
}
