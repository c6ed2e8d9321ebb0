/*
 * Log event with the fixed type favorite and a body that starts empty. Every call returns the same
 * JSONObject, so callers can fill it before sending.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

@Deprecated
public class SideFavorite implements LogEvent {
    private final JSONObject body;

    /**
     * 构造函数
     */
    public SideFavorite() {
        this.body = new JSONObject();
    }

    @Override
    public JSONObject getEventBody() {
        return this.body;
    }

    @Override
    public String getEventType() {
        return "favorite";
    }
}
