/*
 * Logs a "group_pop_up_audio_play" event: the id goes to the group-ID base event and order_id is
 * added under "vid"; the body getter comes from the base event.
 */
package com.lorvidor.elvetor.chatgroup.log;

import org.json.JSONException;

public class Group_pop_up_audio_play extends GroupIDEvent {
    public Group_pop_up_audio_play(String id, String order_id) {
        super(id, "", "");
        try {
            body.put("vid", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "group_pop_up_audio_play";
    }

}
