package com.baidu.fc.sdk;

import org.json.JSONObject;

/**
 * 广告抽象类
 */
public abstract class AbstractAdModel2 extends AdBaseModel {
    public int sessionIndex;

    public AbstractAdModel2(int viewType, JSONObject content, String id, String reserve) {
        super(viewType, content, id, reserve);
        // Read once at construction, so later changes in AdConfig do not reach models that
        // already exist.
        this.sessionIndex = AdConfig.getInstance().getAdTagColor();
    }

    @Override
    public AdBaseModel getRawModel() {
        // These models have no wrapper, so the raw model is the instance itself.
        return this;
    }
}
