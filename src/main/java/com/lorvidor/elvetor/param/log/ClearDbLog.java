/*
 * Logs a "clear_db" event whose body nests the cleared count inside an "extra" object.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearDbLog implements LogEvent {
    private JSONObject body;

    public ClearDbLog(int clearDbNum) {
        body = new JSONObject();
        try {
            // For example, ClearDbLog(3) yields {"extra":{"clear_db_num":3}}, so readers find the
            // count one level down, not at the top.
            JSONObject extra = new JSONObject();
            extra.put("clear_db_num", clearDbNum);
            body.put("extra", extra);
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
        return "clear_db";
    }
}
