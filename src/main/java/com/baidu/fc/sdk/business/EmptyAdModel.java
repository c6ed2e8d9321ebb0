/*
 * A placeholder ad model, built by AdTypeRegistry.createBlankModel, that reports itself as empty,
 * accepts any content without parsing or validation, and returns no raw model.
 */
package com.baidu.fc.sdk.business;

import com.baidu.fc.sdk.AbstractAdModel3;
import com.baidu.fc.sdk.AdBaseModel;

import org.json.JSONObject;

public class EmptyAdModel extends AdBaseModel {

    public EmptyAdModel(String pid, String adType) {
        super(0, null, adType, pid);
    }

    @Override
    public boolean isEmptyAd() {
        return true;
    }

    @Override
    public void checkDataValid() throws ParseError {
    }

    @Override
    public void parseContent(JSONObject content) {
    }

    public AbstractAdModel3 buildRawModel() {
        return null;
    }

    @Override
    public AdBaseModel getRawModel() {
        return buildRawModel();
    }
}
