/*
 * Builds a log event of type "record_guide_show" whose body holds the time it was built.
 */
package com.zalretor.record.log;

import com.zalretor.android.lib.core.log.event.ILogEvent;

import org.json.JSONException;
import org.json.JSONObject;

/** Logged when the recorder's guide bubble shows. */
public class RecordGuideEvent implements ILogEvent {
    private final JSONObject body = new JSONObject();

    public RecordGuideEvent() {
        try {
            // The time is whole seconds, taken when the event is constructed: 1,700 ms becomes 1.
            // If put throws, the body stays without a time.
            body.put("time", System.currentTimeMillis() / 1000);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "record_guide_show";
    }
}
