/*
 * Wraps a caller-supplied event name and an already built JSON body as a LogEvent without changing
 * either.
 */
package com.zalretor.comment.bean.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

@Deprecated
public class H5BaseLog implements LogEvent {

    private JSONObject body = new JSONObject();
    private String mEventType;

    /**
     * The body argument replaces the field's initial empty object, so passing null makes
     * getEventBody return null.
     */
    public H5BaseLog(String event, JSONObject body) {
        mEventType = event;
        this.body = body;
    }

    @Override
    public String getEventType() {
        return mEventType;
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
