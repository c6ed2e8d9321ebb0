/*
 * Log event of type category_title_sync that stores the two bar titles exactly as the caller
 * passes them.
 */
package com.zalretor.android.lib.core.log.event;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryTitleSync implements ILogEvent {
    private JSONObject body = new JSONObject();

    public CategoryTitleSync(String o_bar_title, String c_bar_title) {
        try {
            // A null title removes its key rather than storing JSON null, so the body can end up
            // with one key or none.
            body.put("o_bar_title", o_bar_title);
            body.put("c_bar_title", c_bar_title);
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
        return "category_title_sync";
    }
}
