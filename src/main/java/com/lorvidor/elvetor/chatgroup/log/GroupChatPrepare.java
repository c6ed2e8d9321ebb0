/*
 * Builds the group_chat_prepare event; the constructor's vid argument is stored under the show key
 * and its error under reason, in a body built once and returned on every call.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatPrepare implements LogEvent {
    private JSONObject body;

    public GroupChatPrepare(String vid, String error) {
        body = new JSONObject();
        try {
            body.put("show", vid);
            body.put("reason", error);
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
        return "group_chat_prepare";
    }
}
