package com.zalretor.android.lib.core.log.event;

import org.json.JSONObject;

/**
 * Base of the video-creation events: subclasses fill the body and name the type.
 */
public abstract class UgcEvent implements ILogEvent {
    protected JSONObject body = new JSONObject();

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
