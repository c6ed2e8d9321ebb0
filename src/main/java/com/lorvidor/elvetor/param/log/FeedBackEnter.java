/*
 * Reports "feedback_enter" with an empty body created per instance; the constructor adds no keys,
 * so the event carries its type alone.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

@Deprecated
public class FeedBackEnter implements LogEvent{
    private  JSONObject body;

    public FeedBackEnter()
    {
        body = new JSONObject();

    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "feedback_enter";
    }

}
