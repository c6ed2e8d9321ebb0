package com.baidu.fc.sdk;

import android.text.TextUtils;

import com.baidu.fc.sdk.business.ParseError;

import org.json.JSONObject;

public class ImageContentAd extends AbstractAdModel3 {
    public String imageUrl;
    public boolean imageEnabled = true;

    public ImageContentAd(int i, JSONObject jSONObject, String str, String str2) {
        super(i, jSONObject, str, str2);
    }

    @Override
    public void parseContent(JSONObject jSONObject) throws ParseError {
        this.imageUrl = getImage(0);
        if (TextUtils.isEmpty(this.imageUrl)) {
            throw ParseError.contentError(3, this.mTplName);
        }
    }
}
