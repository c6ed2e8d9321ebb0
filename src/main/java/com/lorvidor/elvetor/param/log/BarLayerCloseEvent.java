/*
 * Records a bar layer close event that has no fields.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

@Deprecated
public class BarLayerCloseEvent implements LogEvent {

    /**
     * Starts empty; it gains keys only if callers add them through getEventBody.
     */
    private JSONObject body = new JSONObject();


    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "barlayer_close";
    }

}
