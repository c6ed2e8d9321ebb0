/*
 * Builds the sent_egg_fail event with the source and an integer reason stored as a JSON number;
 * unlike the group-id events, it carries no group id.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSendEggFailed implements LogEvent {
    private JSONObject body;

    public GroupSendEggFailed(String source, int reason) {
        body = new JSONObject();
        try {
            body.put("source", source);
            body.put("reason", reason);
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
        return "sent_egg_fail";
    }
}
