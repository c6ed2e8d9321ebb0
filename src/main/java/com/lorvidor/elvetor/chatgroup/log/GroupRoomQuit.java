package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Leaving (or pausing) a group chat: how the member came, the group, the time spent in ms, the
 * room session and impression ids, and the entrance's own parameters.
 */
public class GroupRoomQuit implements LogEvent {

    private final JSONObject body = new JSONObject();

    public GroupRoomQuit(String source, String groupId, long duration, String sessionId, String imprId,
            Map<String, String> params) {
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    body.put(entry.getKey(), entry.getValue());
                }
            }
            body.put("source", source);
            body.put("group_id", groupId);
            body.put("duration", duration);
            body.put("session_id", sessionId);
            body.put("impr_id", imprId);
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
        return "group_room_quit";
    }
}
