/*
 * Builds the group_chat_request event, whose body holds the single string argument under the step
 * key.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatRequest implements LogEvent {
    private JSONObject body;

    public GroupChatRequest(String e) {
        body = new JSONObject();
        try {
            body.put("step", e);
        } catch (JSONException e1) {
            // Named e1 because the constructor parameter already uses the name e, and Java forbids
            // redeclaring it in the catch.
            e1.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "group_chat_request";
    }
}
