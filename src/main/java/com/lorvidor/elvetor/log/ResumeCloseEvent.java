package com.lorvidor.elvetor.log;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

/** The auto play was closed: the body names where (EMConstant.ResumeCloseSource). */
public class ResumeCloseEvent implements LogEvent {
    private final JSONObject body = new JSONObject();

    public ResumeCloseEvent(EMConstant.ResumeCloseSource source) {
        try {
            body.put("source", source.name());
        } catch (JSONException e) {
            // not reached: the key is not null
        }
    }

    @Override
    public String getEventType() {
        return "resume_close";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
