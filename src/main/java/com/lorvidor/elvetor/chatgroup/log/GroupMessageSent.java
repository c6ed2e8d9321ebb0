/*
 * Builds the group_message_sent event with the source, style, group id, member count and recipient
 * id. The source is an EMConstant value put into the body as the object itself. Its form when the
 * JSON is written therefore comes from that type's string conversion, while memberCount is stored
 * as a number.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMessageSent implements LogEvent {
    private JSONObject body;

    public GroupMessageSent(EMConstant.GroupMessageSentSource source, String style, String groupID, int memberCount, String toUid) {
        body = new JSONObject();
        try {
            body.put("source", source);
            body.put("group_id", groupID);
            body.put("member_count", memberCount);
            body.put("style", style);
            body.put("to_uid", toUid);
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
        return "group_message_sent";
    }
}
