/*
 * Log event of type app_start_complete whose body holds a single duration value set at
 * construction.
 */
package com.zalretor.android.lib.core.log.event;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStartComplete implements ILogEvent {
    private JSONObject body = new JSONObject();

    public AppStartComplete(Integer duration) {
        try {
            // An Integer argument goes to put(String, Object), so a null duration removes the key
            // and leaves the body empty instead of throwing.
            getEventBody().put("duration", duration);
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
        return "app_start_complete";
    }
}
