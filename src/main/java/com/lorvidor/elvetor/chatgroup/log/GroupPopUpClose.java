/*
 * Builds the group_pop_up_close event with the group id and vid. Unlike the appear and click
 * events, it records no impression id, and getEventBody returns the inherited body.
 */
package com.lorvidor.elvetor.chatgroup.log;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupPopUpClose extends GroupIDEvent {

    public GroupPopUpClose(String groupId, String vid) {
        super(groupId, "", "");
        try {
            body.put("vid", vid);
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
        return "group_pop_up_close";
    }
}
