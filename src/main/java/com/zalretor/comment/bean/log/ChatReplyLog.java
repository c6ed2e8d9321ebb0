package com.zalretor.comment.bean.log;

import com.zalretor.android.lib.core.log.event.ILogEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A voice comment was answered in chat: who wrote it, whether they are online, their city, the video and the comment.
 */
public class ChatReplyLog implements ILogEvent {

    private final JSONObject jsonObj = new JSONObject();

    public ChatReplyLog(long uid, int isAlive, String city, long vid, long commentId) {
        try {
            jsonObj.put("to_uid", uid);
            jsonObj.put("is_alive", isAlive);
            jsonObj.put("city", city);
            jsonObj.put("vid", vid);
            jsonObj.put("comment_id", commentId);
        } catch (JSONException e) {
        }
    }

    @Override
    public String getEventType() {
        return "chat_reply";
    }

    @Override
    public JSONObject getEventBody() {
        return jsonObj;
    }
}
