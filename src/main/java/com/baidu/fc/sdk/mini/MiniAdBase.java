/*
 * Base for mini ad models that serve as their own raw model: getRawModel returns the instance
 * itself, and setRawModel always throws IllegalStateException.
 */
package com.baidu.fc.sdk.mini;

import com.baidu.fc.sdk.AdBaseModel;

import org.json.JSONObject;

abstract public class MiniAdBase extends AdBaseModel {
    public MiniAdBase(int tpl, JSONObject content, String sign, String biz) {
        super(tpl, content, sign, biz);
    }

    public void setRawModel(AdBaseModel rawModel) {
        throw new IllegalStateException("Invalid call!");
    }

    @Override
    public AdBaseModel getRawModel() {
        return this;
    }
}
