/*
 * Builds the group_pop_up_clk event with the group id, vid and impression id. The impression id is
 * concatenated onto an empty string, so a null arrives as the text null.
 */
package com.lorvidor.elvetor.chatgroup.log;

import org.json.JSONException;

public class GroupPopUpClk extends GroupIDEvent {

    public GroupPopUpClk(String groupId, String vid, String groupImpressionId) {
        super(groupId, "", "");
        try {
            body.put("vid", vid);
            body.put("group_impression_id", "" + groupImpressionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "group_pop_up_clk";
    }
}
