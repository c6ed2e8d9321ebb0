/*
 * Builds a ugc_bar_select log event whose JSON body records the category left, the category chosen
 * and the source. A JSONException in the constructor is printed, and the body keeps only the
 * entries put before it.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UgcBarSelect implements ILogEvent {

    private JSONObject body = new JSONObject();

    public UgcBarSelect(EMConstant.SwitchBarSource source, int previous_id, int dst_id) {
        try {
            body.put("category_id", previous_id);
            body.put("category_id_to", dst_id);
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
        return "ugc_bar_select";
    }
}
