/*
 * Builds the group_pop_up_appear event with the group id, vid and impression id; the base receives
 * an empty impression id, so the value is written here instead.
 */
package com.lorvidor.elvetor.chatgroup.log;

import org.json.JSONException;

public class GroupPopUpAppear extends GroupIDEvent {

    public GroupPopUpAppear(String groupId, String vid, String groupImpressionId) {
        super(groupId, "", "");
        try {
            body.put("vid", vid);
            // Concatenating onto "" turns a null impression id into the text "null", so the key is
            // always present.
            body.put("group_impression_id", "" + groupImpressionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "group_pop_up_appear";
    }
}
