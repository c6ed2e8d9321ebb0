/*
 * Logs seele_request_fail with a single msg key; it does not extend SeeleBase, so no module keys
 * are present.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SeeleRequestFail implements LogEvent {

    protected JSONObject body = new JSONObject();

    public SeeleRequestFail(String msg) {
        try {
            // A null msg removes the key and leaves an empty body.
            body.put("msg", msg);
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
        return "seele_request_fail";
    }
}
