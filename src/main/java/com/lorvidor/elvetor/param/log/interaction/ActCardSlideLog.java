/*
 * Builds an "act_card_slide" log event directly on LogEvent rather than on the interaction base,
 * so its body carries only the source name, with no category or activity ids.
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class ActCardSlideLog implements LogEvent{

    protected JSONObject body = new JSONObject();

    public ActCardSlideLog(EMConstant.InteractionSource source) {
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
        return "act_card_slide";
    }
}
