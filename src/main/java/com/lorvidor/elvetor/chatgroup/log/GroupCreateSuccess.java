/*
 * Builds the create_success event with the given group id under group_id; the body is filled once
 * in the constructor, and the same object is returned each time.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupCreateSuccess implements LogEvent {
    private JSONObject body;

    public GroupCreateSuccess(String groupId) {
        body = new JSONObject();
        try {
            body.put("group_id", groupId);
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
        return "create_success";
    }
}
