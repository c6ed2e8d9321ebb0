package com.zalretor.android.lib.core.log.event;

import org.json.JSONObject;

/**
 * One analytics event: its type name and its JSON body.
 */
public interface ILogEvent {
    String getEventType();

    /**
     * Implementations return their own body, not a copy, so what a caller adds shows up in the
     * logged event.
     */
    JSONObject getEventBody();
}
