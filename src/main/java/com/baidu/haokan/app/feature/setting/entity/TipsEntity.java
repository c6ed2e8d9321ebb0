/*
 * Holds a tip flag, coin count and text from a JSON object; istips counts as true only when it
 * equals 1, and a null or empty object leaves all three fields unchanged.
 */
package com.baidu.haokan.app.feature.setting.entity;

import org.json.JSONObject;

public class TipsEntity {
    public boolean tips;
    public int coins;
    public String doc;

    public boolean isTips() {
        return tips;
    }

    public int getCoins() {
        return coins;
    }

    public String getDoc() {
        return doc;
    }

    public void parseFromJson(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.length() > 0) {
            tips = jsonObject.optInt("istips", 0) == 1;
            coins = jsonObject.optInt("coins", 0);
            doc = jsonObject.optString("doc", "");
        }
    }
}
