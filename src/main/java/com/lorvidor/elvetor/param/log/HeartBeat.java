/*
 * Reports a "heart_beat" event that names the current page.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeat implements LogEvent {

    /**
     * The field is protected, so a subclass can add keys after this constructor runs.
     */
    protected JSONObject body;

    public HeartBeat(String current_page) {
        body = new JSONObject();

        try {
            // A null page name leaves the key out, because org.json's put removes a key when given
            // null.
            body.put("current_page", current_page);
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
        return "heart_beat";
    }
}
