/*
 * Log event of type barpage that records the category id and entry source in a body built once at
 * construction.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.BarPageSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入内页埋点
 */
public class BarHomeEnter implements ILogEvent {
    private JSONObject body = new JSONObject();

    public BarHomeEnter(BarPageSource source, int category_id) {
        try {
            body.put("category_id", category_id);
            // Here source is stored as the enum object itself, not its string, and a null source
            // simply leaves the key out.
            body.put("source", source);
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
        return "barpage";
    }
}
