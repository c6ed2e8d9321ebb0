/*
 * Builds the group_join event with the source and the group id. The body field has package access,
 * so classes in this package can add keys before it is read.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class GroupJoin implements LogEvent {
    JSONObject body;

    public GroupJoin(String source, String groupID) {
        body = new JSONObject();
        try {
            body.put("source", source);
            body.put("group_id", groupID);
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
        return "group_join";
    }
}
