/*
 * Logs a reactive_start event with a from string and, when present, the video id as a number.
 */
package com.lorvidor.elvetor.param.log;

import android.text.TextUtils;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

public class ReactiveStartLog implements LogEvent {
    protected JSONObject body = new JSONObject();

    public ReactiveStartLog(String vid, String from) {
        try {
            body.put("from", from);
            if (!TextUtils.isEmpty(vid)){
                // A non-numeric vid such as "abc" throws NumberFormatException, which is caught
                // below, so the body keeps only from; "42" is stored as the number 42.
                body.put("vid", Long.parseLong(vid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "reactive_start";
    }
}
