/*
 * Builds a timing event whose type is chosen by the caller. The body always holds a duration and,
 * when given, a source and an error text. The body is protected, so subclasses can add keys to it
 * after construction.
 */
package com.zalretor.comment.bean.log;

import android.text.TextUtils;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class OptionStatusLog implements LogEvent{

    private String event;
    protected JSONObject body;

    public OptionStatusLog(String event, String source, double duration) {
        this.event = event;
        body = new JSONObject();
        try {
            // TextUtils.isEmpty is true for null and for a zero-length string, so in both cases
            // the source key is left out.
            if (!TextUtils.isEmpty(source)) {
                body.put("source", source);
            }
            // org.json rejects NaN and infinite doubles with a JSONException. The body then keeps
            // only the source, if one was added.
            body.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like the three-argument constructor, with an extra step that adds error only when it
     * is non-null and non-empty.
     */
    public OptionStatusLog(String event, String source, double duration, String error) {
        this.event = event;
        body = new JSONObject();
        try {
            if (!TextUtils.isEmpty(source)) {
                body.put("source", source);
            }
            body.put("duration", duration);
            if (!TextUtils.isEmpty(error)) {
                body.put("error", error);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return event;
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
