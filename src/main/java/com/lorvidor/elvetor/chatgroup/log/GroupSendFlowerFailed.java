/*
 * Builds a log event of type "sent_flower_fail" whose JSON body holds the given source and the
 * flower_type number, stored under the key "reason". A JSONException is only printed, so the event
 * still exists with whatever keys were put before it.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSendFlowerFailed implements LogEvent {
    private JSONObject body = new JSONObject();

    public GroupSendFlowerFailed(String source, int flower_type) {
        try {
            body.put("source", source);
            body.put("reason", flower_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "sent_flower_fail";
    }
}
