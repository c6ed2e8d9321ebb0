/*
 * Logs seele_request_success with the response size as its only key; like the request failure
 * event, it stands apart from SeeleBase and carries no module keys.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SeeleRequestSuccess implements LogEvent {

    protected JSONObject body = new JSONObject();

    public SeeleRequestSuccess(int response_size) {
        try {
            body.put("response_size", response_size);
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
        return "seele_request_success";
    }
}
