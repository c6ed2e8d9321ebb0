/*
 * Builds an "act_switch_clk" log event that implements LogEvent directly, so its body holds only
 * the source name; a JSONException from the put is dropped silently, unlike the interaction
 * subclasses, which print it.
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class ActSwitchClkLog implements LogEvent{

    protected JSONObject body = new JSONObject();

    public ActSwitchClkLog(EMConstant.InteractionSource source) {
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
        return "act_switch_clk";
    }
}
