/*
 * A log event in key/value form, built fluently: newInstance(), then setEventType and setValue,
 * then send(). send() hands the instance to LogDispatcher on a TaskExecutor thread rather than on
 * the caller's thread.
 */
package com.zalretor.mqtt2.log.base;

import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.log.LogDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Status log with form style.
 */
public class StatusLog implements LogEvent {

    private String eventType;

    @Override
    public String getEventType() {
        return eventType;
    }

    public StatusLog setValue(String key, Object value) {
        try {
            // A JSONException, which org.json throws for example for a null key or a non-finite
            // number, is only printed, and the chain still returns this.
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public StatusLog setEventType(String type) {
        this.eventType = type;
        return this;
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    private JSONObject body = new JSONObject();

    /**
     * The private constructor forces creation through newInstance(), so that the fluent chain is
     * always used.
     */
    private StatusLog() {
    }

    public static StatusLog newInstance() {
        return new StatusLog();
    }

    /**
     * Dispatch happens later on another thread and uses the same mutable object, so all values
     * should be set before send() is called.
     */
    public void send() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogDispatcher.getInstance().dispatch(StatusLog.this);
            }
        });
    }
}
