/*
 * Builds an "act_switch" log event whose body holds only the interaction source name, filled in
 * the constructor; getEventBody returns that same field, so changes a caller makes to it stay in
 * the event.
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class ActSwitchLog implements LogEvent{

    protected JSONObject body = new JSONObject();

    public ActSwitchLog(EMConstant.InteractionSource source) {
        try {
            body.put("source", source.toString());
        } catch (JSONException e) {
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "act_switch";
    }
}
