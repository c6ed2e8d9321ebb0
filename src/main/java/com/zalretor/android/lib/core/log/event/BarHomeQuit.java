/*
 * Log event of type barpage_quit whose body holds the category id, a source string and a duration.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.BarHomeQuitSource;

import org.json.JSONException;
import org.json.JSONObject;

public class BarHomeQuit implements ILogEvent{
    private JSONObject body = new JSONObject();

    public BarHomeQuit(BarHomeQuitSource source, int category_id,int duration) {
        try {
            body.put("category_id", category_id);
            // Calling source.toString() requires a non-null source; otherwise a
            // NullPointerException escapes, since only JSONException is caught.
            body.put("source", source.toString());
            body.put("duration", duration);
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
        return "barpage_quit";
    }
}
