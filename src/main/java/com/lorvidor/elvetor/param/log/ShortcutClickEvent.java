/*
 * Logs shortcut_click with the shortcut origin string as the only body key, set once in the
 * constructor and returned as the same object on every getEventBody call.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortcutClickEvent implements LogEvent {
    private JSONObject body = new JSONObject();

    public ShortcutClickEvent(String shortcutFrom) {
        try {
            body.put("shortcut_from", shortcutFrom);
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
        return "shortcut_click";
    }
}
