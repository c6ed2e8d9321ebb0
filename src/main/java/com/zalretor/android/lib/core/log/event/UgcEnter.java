/*
 * Builds the "ugc_enter" log event with a JSON body it owns, filled once at construction with the
 * category id as an integer and then handed out by getEventBody.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class UgcEnter implements ILogEvent {

    /**
     * Created in the constructor and returned by reference, so changes a caller makes to the
     * returned object appear in this event's body.
     */
    protected JSONObject body;

    public UgcEnter(EMConstant.UgcEnterEventSource source, int categoryId) {
        body = new JSONObject();
        try {
            body.put("category_id", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "ugc_enter";
    }

    @Override
    public JSONObject getEventBody() {
        return this.body;
    }
}
