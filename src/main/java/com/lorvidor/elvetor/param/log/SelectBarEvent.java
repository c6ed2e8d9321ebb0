/*
 * Logs a bar_select event with the select-bar source enum text, a duration and a category id, all
 * set in the constructor.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SelectBarEvent implements LogEvent {
    protected JSONObject body = new JSONObject();

    public SelectBarEvent(EMConstant.SelectBarSource source, int category_id, int duration) {
        try {
            // A null source throws NullPointerException before any key is put, and the
            // JSONException catch does not handle it.
            body.put("source", source.toString());
            body.put("duration", duration);
            body.put("category_id", category_id);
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
        return "bar_select";
    }
}
