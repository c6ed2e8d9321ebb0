/*
 * Ad model that serves as its own raw model: getRawModel returns the instance itself, and
 * setRawModel always throws IllegalStateException.
 */
package com.baidu.fc.sdk;

import org.json.JSONObject;

public abstract class AbstractAdModel3 extends AdBaseModel {
    public AdRequest.Stats adConfigContext;

    public void setRawModel(AdBaseModel model) {
        throw new IllegalStateException("Invalid call!");
    }

    @Override
    public AdBaseModel getRawModel() {
        return this;
    }

    public AbstractAdModel3(int modelType, JSONObject content, String format, String offset) {
        super(modelType, content, format, offset);
    }
}
