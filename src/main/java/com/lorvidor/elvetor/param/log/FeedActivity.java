/*
 * Reports "activity_feed" with an empty body; each instance creates its own object, so keys a
 * caller adds stay on that instance.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

@Deprecated
public class FeedActivity implements LogEvent {
    private final JSONObject body;

    public FeedActivity() {
        body = new JSONObject();
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "activity_feed";
    }
}
