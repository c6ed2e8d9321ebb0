/*
 * Reports "activity_feed_close" with an empty body; the final field holds one object per instance,
 * unlike ClearCache's shared static one.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

@Deprecated
public class FeedActivityClose implements LogEvent {
    private final JSONObject body;

    public FeedActivityClose() {
        body = new JSONObject();
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "activity_feed_close";
    }
}
