/*
 * Base for content ads that parses no extra content and returns null as its raw model. Validation
 * needs a title (code 2), a brand name (code 20) and a jump URL (code 16), checked in that order,
 * so the first missing field decides the error.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import com.baidu.fc.sdk.business.ParseError;

import org.json.JSONObject;

public abstract class ContentAdModel extends AdBaseModel {
    
    public ContentAdModel(int type, JSONObject json, String tplName, String tplId) {
        super(type, json, tplName, tplId);
    }

    @Override
    public AdBaseModel getRawModel() {
        return null;
    }


    @Override
    public void parseContent(JSONObject json) throws ParseError {
    }

    @Override
    public void checkDataValid() throws ParseError {
        if (TextUtils.isEmpty(mCommon.title)) {
            throw ParseError.contentError(2, mTplName);
        }
        if (TextUtils.isEmpty(mCommon.brandName)) {
            throw ParseError.contentError(20, mTplName);
        }
        if (TextUtils.isEmpty(mCommon.jumpUrl)) {
            throw ParseError.contentError(16, mTplName);
        }
    }

}
