/*
 * Builds the JSON body of a "sent_success" log event, with one constructor for each kind of send.
 * The short audio form records only a duration. The full audio form adds the video, category,
 * author and message ids. The text form records a text length instead of a duration. Each
 * constructor fills a fresh object, and getEventBody returns that same object.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ChatSendSuccess implements LogEvent {
    private JSONObject body;

    public ChatSendSuccess(int duration) {
        body = new JSONObject();

        try {
            // This stores the enum constant itself, while the other two constructors store
            // source.toString().
            body.put("source", EMConstant.ChatSendSource.audio);
            body.put("style", "normal");
            body.put("au_duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ChatSendSuccess(EMConstant.ChatSendSource source, int duration, long vid,
            long category_id, long authorid, long audioMessageId) {
        body = new JSONObject();

        try {
            body.put("source", source.toString());
            body.put("style", "normal");
            body.put("au_duration", duration);
            body.put("vid", vid);
            body.put("category_id", category_id);
            body.put("audio_author_id", authorid);
            body.put("au_message_id", audioMessageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ChatSendSuccess(EMConstant.ChatSendSource source, int size) {
        body = new JSONObject();

        try {
            body.put("source", source.toString());
            body.put("style", "normal");
            body.put("text_length", size);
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
        return "sent_success";
    }
}
