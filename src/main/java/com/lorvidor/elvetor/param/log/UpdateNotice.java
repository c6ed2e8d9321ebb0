/*
 * Update notice event with an empty body, typed update_notice. The same body object is returned on
 * each call, so added keys persist.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

@Deprecated
public class UpdateNotice implements LogEvent {

    private JSONObject body;

    public UpdateNotice() {
        body = new JSONObject();
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "update_notice";
    }
}
