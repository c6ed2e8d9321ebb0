/*
 * Builds the event recording the source of group chat creation, under the type create_group_chat.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatOpen implements LogEvent {
    private JSONObject body;

    public GroupChatOpen(String source) {
        body = new JSONObject();
        try {
            // source must be non-null: toString on null throws a NullPointerException, which the
            // JSONException catch does not handle.
            body.put("source", source.toString());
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
        return "create_group_chat";
    }
}
