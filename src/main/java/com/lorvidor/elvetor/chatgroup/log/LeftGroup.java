/*
 * Logs a "left_group" event. The group ID, group name and invite id go to the group-ID base event,
 * and the body then gains a fixed "source" of "group" and the duration passed in, stored as a
 * long.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class LeftGroup extends GroupIDEvent {
    public LeftGroup(EMConstant.LeftGroupSource source, String hxGroupId,
                     long duration, String group_name, String invite_id) {
        super(hxGroupId, group_name, invite_id);

        try {
            body.put("source", "group");
            body.put("duration", duration);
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
        return "left_group";
    }
}
