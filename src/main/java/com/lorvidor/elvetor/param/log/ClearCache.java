/*
 * Reports a "clear_cache" event whose body is empty.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

@Deprecated
public class ClearCache implements LogEvent {

    /**
     * Every instance shares this one static object, so a key added through any returned body
     * appears in all of them.
     */
    private static final JSONObject body = new JSONObject();

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "clear_cache";
    }
}
