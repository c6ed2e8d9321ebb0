/*
 * Logs a bar_share event with the bar share source enum text and the given vid string; the body is
 * final and created in the constructor.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ShareBarClick implements LogEvent {

    private final JSONObject body;

    public ShareBarClick(EMConstant.BarShareSource source, String vid) {
        // Assigned before the try, so the final field is set even if a put throws.
        body = new JSONObject();
        try {
            body.put("source", source.toString());
            body.put("method", vid);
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
        return "bar_share";
    }
}
