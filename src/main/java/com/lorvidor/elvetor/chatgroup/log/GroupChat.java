package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Entering a group chat: how the member came, the group, whether logged in ("YES"/"NO"), the
 * room session and impression ids, and the entrance's own parameters.
 */
public class GroupChat implements LogEvent {

    private final JSONObject body = new JSONObject();

    public GroupChat(String source, String groupId, String isLogin, String sessionId, String imprId,
            Map<String, String> params) {
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    body.put(entry.getKey(), entry.getValue());
                }
            }
            body.put("source", source);
            body.put("group_id", groupId);
            body.put("is_login", isLogin);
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
        return "group_chat";
    }
}
