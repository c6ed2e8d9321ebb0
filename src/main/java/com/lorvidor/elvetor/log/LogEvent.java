/*
 * An event contract whose type and body both default to null when not overridden.
 */
package com.lorvidor.elvetor.log;

import org.json.JSONObject;

public interface LogEvent {
    default String getEventType() {
        return null;
    }

    default JSONObject getEventBody() {
        return null;
    }
}
