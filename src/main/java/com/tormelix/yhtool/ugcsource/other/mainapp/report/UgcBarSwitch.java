/*
 * Builds a bar switch event whose JSON body records a category id and the switch source.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import com.lorvidor.elvetor.util.EMConstant;
import com.tormelix.yhtool.ugcsource.other.mainapp.ILogEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UgcBarSwitch implements ILogEvent {

    private JSONObject body = new JSONObject();

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "ugc_bar_switch";
    }

    public UgcBarSwitch(EMConstant.SwitchBarSource source, int categoryId) {
        try {
            body.put("category_id", categoryId);
            // The enum object is stored directly, not converted to a string.
            body.put("source", source);
        } catch (JSONException e) {
            // Errors are printed, and keys put earlier remain in the body.
            e.printStackTrace();
        }
    }
}
