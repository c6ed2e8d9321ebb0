/*
 * Logs a ugc_bar_select move between two categories, storing the source category, the target
 * category and the source enum in the body.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UgcBarSelect implements LogEvent {
    private JSONObject body;

    public UgcBarSelect(EMConstant.SwitchBarSource source, int categoryIdFrom, int categoryIdTo) {
        super();
        body = new JSONObject();
        try {
            // category_id holds the starting category and category_id_to the target, so arguments
            // 3 and 7 give {category_id: 3, category_id_to: 7}.
            body.put("category_id", categoryIdFrom);
            body.put("category_id_to", categoryIdTo);
            // Puts the enum constant itself rather than a toString result.
            body.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getEventBody() {
        return this.body;
    }

    @Override
    public String getEventType() {
        return "ugc_bar_select";
    }
}
