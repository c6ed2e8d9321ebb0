/*
 * Builds the sent_flower event. The group-id base fills the group, session and impression ids,
 * skipping empty ones. The constructor then adds the source, style, recipient id, message id and
 * integer message type. getEventBody returns the inherited body unchanged.
 */
package com.lorvidor.elvetor.chatgroup.log;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class GroupSendFlower extends GroupIDEvent {
    @SuppressWarnings("WeakerAccess")
    public GroupSendFlower(String source, String style, String groupID, String toUid, String messageId, int messageType, String groupSessionId, String groupImpressionId) {
        super(groupID, groupSessionId, groupImpressionId);
        try {
            body.put("source", source);
            body.put("style", style);
            body.put("to_uid", toUid);
            body.put("message_id", messageId);
            body.put("message_type", messageType);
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
        return "sent_flower";
    }
}
