/*
 * Builds a ugc_bar_switch log event whose JSON body holds one category id and the source. A
 * JSONException in the constructor is printed, leaving the body partly filled.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UgcBarSwitch implements ILogEvent {

    private JSONObject body = new JSONObject();

    public UgcBarSwitch(EMConstant.SwitchBarSource source, int id) {
        try {
            body.put("category_id", id);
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
