/*
 * Logs a ugc_bar_switch event whose body holds the category id and the switch source. The body is
 * built once and returned unchanged.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UgcBarSwitch implements LogEvent {

    private JSONObject body;

    /**
     * ugc_bar_switch
     *
     * @param source
     * @param categoryId
     */
    public UgcBarSwitch(EMConstant.SwitchBarSource source, int categoryId) {
        super();
        body = new JSONObject();
        try {
            // The integer goes in first, so if putting source failed the body would still carry
            // category_id alone. The enum constant is stored as the object, not as a string.
            body.put("category_id", categoryId);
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
        return "ugc_bar_switch";
    }
}
