/*
 * Builds the analytics event "audio_first_play", whose JSON body carries a duration and an audio
 * message id. The body is filled once in the constructor and handed back unchanged by
 * getEventBody.
 */
package com.zalretor.android.chocliz.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioFirstPlay implements LogEvent {

    private JSONObject body = new JSONObject();

    public AudioFirstPlay(String source, long duration, long auMsgId,
                          Throwable throwable) {
        try {
            body.put("duration", duration);
            body.put("au_message_id", auMsgId);
            // A null throwable leaves the "throwable" key out, so a successful first play has only
            // two keys.
            if (throwable != null) {
                body.put("throwable", throwable.getMessage());
            }
        } catch (JSONException e) {
            // A JSON failure is only printed, so the event is still built with whatever keys were
            // already added.
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "audio_first_play";
    }
}
