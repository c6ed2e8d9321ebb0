/*
 * UgcEvent subclass typed ugc_enter_clk. The implicit super call creates body, so the put here
 * always has an object to write source into.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;

@Deprecated
public class UgcClick extends UgcEvent {

    public UgcClick(EMConstant.UgcClickSource source) {
        try {
            body.put("source", source.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public String getEventType() {
        return "ugc_enter_clk";
    }
}
