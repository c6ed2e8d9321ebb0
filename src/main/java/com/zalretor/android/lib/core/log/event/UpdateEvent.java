/*
 * Builds the "update" log event with its own JSON body holding only the source's string form under
 * "source"; getEventBody returns that same object.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEvent implements ILogEvent {

    private JSONObject body;

    public UpdateEvent(EMConstant.UpdateEventSource source) {
        body = new JSONObject();
        try {
            // source must be non-null: a null argument throws NullPointerException from toString,
            // which the JSONException catch does not handle.
            body.put("source", source.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "update";
    }

    @Override
    public JSONObject getEventBody() {
        return this.body;
    }
}
