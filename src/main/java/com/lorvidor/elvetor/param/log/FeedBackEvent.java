/*
 * Logs a "feedback" event with one "source" key taken from the enum's string form.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class FeedBackEvent implements LogEvent {
    private JSONObject body;

    public FeedBackEvent(EMConstant.FeedBackEventSource source) {
        body = new JSONObject();

        try {
            // Only JSONException is caught, so a null source throws NullPointerException out of
            // the constructor.
            body.put("source", source.toString());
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
        return "feedback";
    }


}
