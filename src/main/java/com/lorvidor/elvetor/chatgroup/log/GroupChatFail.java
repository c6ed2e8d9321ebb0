/*
 * Builds the group_chat_fail event with the source, group id, numeric vid and category id, and the
 * error text. Two constructors build the same body. The six-argument form also writes an is_login
 * string, so callers pick it to include login state.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatFail implements LogEvent {
    private JSONObject body;
    /**
     * vid and categoryId are stored as JSON numbers, so an id of 0 is still written, while a null
     * string argument drops its key.
     */
    public GroupChatFail(String source, String groupId, long vid, int categoryId, String error) {
        body = new JSONObject();
        try {
            body.put("source", source);
            body.put("group_id", groupId);
            body.put("vid", vid);
            body.put("category_id", categoryId);
            body.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public GroupChatFail(String source, String groupId, long vid, int categoryId, String isLogin, String error) {
        body = new JSONObject();
        try {
            body.put("source", source);
            body.put("group_id", groupId);
            body.put("vid", vid);
            body.put("category_id", categoryId);
            body.put("error", error);
            body.put("is_login", isLogin);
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
        return "group_chat_fail";
    }
}
