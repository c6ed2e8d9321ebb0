/*
 * Log event of type push_switch whose body holds only the source string.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.PushSwitchSource;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSwich implements ILogEvent{
    private JSONObject body  = new JSONObject();

    /**
     * source must be non-null, because a NullPointerException from toString() would escape the
     * JSONException catch.
     */
    public PushSwich(PushSwitchSource source) {
        try {
            body.put("source",source.toString());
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
        return "push_switch";
    }
}
