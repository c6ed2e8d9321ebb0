/*
 * Builds the confirm_create log event with no payload; unlike its siblings it makes a new empty
 * JSON object on each getEventBody call.
 */
package com.lorvidor.elvetor.chatgroup.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

public class ConfirmCreate implements LogEvent {

    @Override
    public JSONObject getEventBody() {
        JSONObject jsonObject = new JSONObject();
        return jsonObject;
    }

    @Override
    public String getEventType() {
        return "confirm_create";
    }
}
