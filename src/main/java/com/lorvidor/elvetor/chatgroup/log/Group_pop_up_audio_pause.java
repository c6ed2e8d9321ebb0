/*
 * Logs a "group_pop_up_audio_pause" event: the group-ID base event gets only the id, with empty
 * strings for its other two values, and the order_id is then added to the inherited body under
 * "vid".
 */
package com.lorvidor.elvetor.chatgroup.log;

import org.json.JSONException;
import org.json.JSONObject;

public class Group_pop_up_audio_pause extends GroupIDEvent {

    public Group_pop_up_audio_pause(String id, String order_id) {
        super(id, "", "");
        try {
            body.put("vid", order_id);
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
        return "group_pop_up_audio_pause";
    }
}
