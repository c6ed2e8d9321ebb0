/*
 * Builds a prize record from a JSON object and returns null for a null object; keys that are
 * missing give empty strings.
 */
package com.baidu.haokan.newhaokan.view.halo.entity;

import org.json.JSONObject;

public class PrizeInfo {
    public String content;
    public boolean hasPrize;
    public String prizeUrl;

    public static PrizeInfo fromJson(JSONObject json){
        if(json == null){
            return null;
        }
        PrizeInfo info = new PrizeInfo();
        info.content = json.optString("content");
        // Only a has_prize value of 1 counts as true, so 0, any other number or a missing key
        // gives false.
        info.hasPrize = json.optInt("has_prize") == 1;
        info.prizeUrl = json.optString("prize_url");
        return info;
    }
}
