/*
 * Builds a bar selection event whose JSON body holds the source and the from and to category ids.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import com.lorvidor.elvetor.util.EMConstant;
import com.tormelix.yhtool.ugcsource.other.mainapp.ILogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UgcBarSelect implements ILogEvent {

    private JSONObject body = new JSONObject();

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "ugc_bar_select";
    }

    public UgcBarSelect(EMConstant.SwitchBarSource source, int fromId, int toId) {
        try {
            body.put("category_id", fromId);
            body.put("category_id_to",toId);
            // Stores the enum object itself rather than its string form.
            body.put("source", source);
        } catch (JSONException e) {
            // A failed put leaves the body with only earlier keys.
            e.printStackTrace();
        }
    }
}
