/*
 * Reports "activity_feed_show" with an empty JSON body, built once per instance and held in a
 * final field; no keys are added here.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

@Deprecated
public class FeedActivityShow implements LogEvent {
    private final JSONObject body;

    public FeedActivityShow() {
        body = new JSONObject();
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "activity_feed_show";
    }
}
