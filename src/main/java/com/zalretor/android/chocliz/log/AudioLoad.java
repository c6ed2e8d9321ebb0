/*
 * Builds the analytics event "audio_load" from a source, a duration, a message id and an optional
 * failure. The body is filled once in the constructor and returned as is by getEventBody.
 */
package com.zalretor.android.chocliz.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioLoad implements LogEvent {

    private JSONObject body = new JSONObject();

    public AudioLoad(String source, long duration, long auMsgId,
                     Throwable throwable) {
        try {
            body.put("source", source);
            body.put("duration", duration);
            body.put("au_message_id", auMsgId);
            // Only a non-null throwable adds its message under "throwable", so a successful load
            // omits the key.
            if (throwable != null) {
                body.put("throwable", throwable.getMessage());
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
        return "audio_load";
    }
}
