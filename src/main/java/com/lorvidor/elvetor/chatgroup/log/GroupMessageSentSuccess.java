/*
 * Builds the successful group message send event on top of the group-id base, which adds the
 * session and impression ids only when they are non-empty. The constructor then adds the origin
 * ints, source, comment and recipient ids, style, duration and message id.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMessageSentSuccess extends GroupIDEvent {
    public GroupMessageSentSuccess(int from, int sourceType, EMConstant.GroupMessageSentSuccessSource source, String style, String groupID, String commentID, String toUid, int duration, String groupSessionId, String groupImpressionId, String itemId, String messageId) {
        super(groupID, groupSessionId, groupImpressionId);
        try {
            body.put("from", from);
            body.put("source_type", sourceType);
            body.put("source", source);
            body.put("comment_id", commentID);
            body.put("to_uid", toUid);
            body.put("style", style);
            body.put("duration", duration);
            body.put("message_id", messageId);
            // item_id is skipped only for null, so an empty string is still written, unlike the
            // base class's isEmpty check on the session and impression ids.
            if (itemId != null) {
                body.put("item_id", itemId);
            }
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
        return "group_message_sent_success";
    }
}
