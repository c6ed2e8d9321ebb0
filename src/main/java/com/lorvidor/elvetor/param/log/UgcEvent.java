/*
 * Abstract base that gives each event a new empty body in its constructor. Subclasses fill the
 * protected body and supply getEventType.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

@Deprecated
public abstract class UgcEvent implements LogEvent {
    protected JSONObject body;

    public UgcEvent() {
        this.body = new JSONObject();
    }

    @Override
    public JSONObject getEventBody() {
        return this.body;
    }
}
