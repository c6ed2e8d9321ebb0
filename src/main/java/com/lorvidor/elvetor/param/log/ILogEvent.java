/*
 * Both defaults return null, so an implementer overrides only what it needs.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONObject;

public interface ILogEvent {
    default JSONObject getEventBody() {
        return null;
    }

    default String getEventType() {
        return null;
    }
}
