/*
 * Builds the event for a failed group message send. It records the origin ints from and
 * sourceType, an EMConstant source value, the style, the group id and the error code. All six go
 * into one body built in the constructor, with the code stored under the error key. A null style
 * or code drops that key, while both ints are always written.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMessageSentFail implements LogEvent {
    private JSONObject body;

    /**
     * @param groupID    群id
     */
    public GroupMessageSentFail(int from, int sourceType, EMConstant.GroupMessageSentFailSource source, String style, String groupID, String errorCode) {
        body = new JSONObject();
        try {
            body.put("from", from);
            body.put("source_type", sourceType);
            body.put("source", source);
            body.put("group_id", groupID);
            body.put("error", errorCode);
            body.put("style", style);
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
        return "group_message_sent_fail";
    }
}
