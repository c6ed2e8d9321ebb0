package com.baidu.haokan.newhaokan.view.halo.entity;

import org.json.JSONObject;

public class PrizeInfo {
    public String content;
    public boolean hasPrize;
    public String prizeUrl;

    /**
     * Returns null for null input. Absent keys give empty strings, and hasPrize is true only when
     * has_prize is 1.
     */
    public static PrizeInfo fromJson(JSONObject jSONObject){
        if(jSONObject == null){
            return null;
        }
        PrizeInfo info = new PrizeInfo();
        info.content = jSONObject.optString("content");
        info.hasPrize = jSONObject.optInt("has_prize") == 1;
        info.prizeUrl = jSONObject.optString("prize_url");
        return info;
    }
}
