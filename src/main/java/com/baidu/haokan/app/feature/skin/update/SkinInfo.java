/*
 * Holds a skin package's download URL and expected MD5 sign, filled from a JSON string.
 */
package com.baidu.haokan.app.feature.skin.update;

import android.text.TextUtils;

import org.json.JSONObject;

public class SkinInfo {
    public String url;
    public String sign;

    public SkinInfo() {
        url = "";
        sign = "";
    }

    /**
     * Fields change only when both skin_url and skin_sign are present; otherwise the empty
     * defaults remain.
     */
    public void parse(String json) {
        if (TextUtils.isEmpty(json)) return;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("skin_url") && jsonObject.has("skin_sign")) {
                url = jsonObject.optString("skin_url");
                sign = jsonObject.optString("skin_sign");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
