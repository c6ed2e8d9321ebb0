/*
 * Builds the group_quit event with the group id and an EMConstant quit value. That value comes
 * from the constructor's from parameter and is stored under the source key. Both values are set
 * once at construction.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupQuit implements LogEvent {
    private JSONObject body;

    public GroupQuit(EMConstant.GroupQuitSource from, String groupID) {
        body = new JSONObject();
        try {
            body.put("source", from);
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
        return "group_quit";
    }
}
