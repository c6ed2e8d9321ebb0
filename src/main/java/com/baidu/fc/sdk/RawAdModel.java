/*
 * Ad model that parses no content of its own and returns itself as the raw model, unlike
 * ContentAdModel, which returns null.
 */
package com.baidu.fc.sdk;

import com.baidu.fc.sdk.business.ParseError;

import org.json.JSONObject;

public class RawAdModel extends AdBaseModel {

    public RawAdModel(int type, JSONObject json, String tplName, String tplId) {
        super(type, json, tplName, tplId);
    }

    @Override
    public AdBaseModel getRawModel() {
        return this;
    }

    @Override
    public void parseContent(JSONObject json) throws ParseError {

    }
}
