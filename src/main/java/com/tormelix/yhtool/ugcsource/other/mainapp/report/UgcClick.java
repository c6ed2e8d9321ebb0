/*
 * Enter-click event whose body holds the click source as a string.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp.report;

import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;

@Deprecated
public class UgcClick extends UgcEvent {

    public UgcClick(EMConstant.UgcClickSource source) {
        try {
            // A null source throws NullPointerException, which this JSONException catch does not
            // handle.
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
