/*
 * Wraps an ad SDK model as a mini-video feed item with the AD style, so ads share the video list;
 * the item id comes from the model's mId, so the model must not be null.
 */
package com.baidu.haokan.ad.entity;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.minivideo.index.entity.Style;

public class AdEntity extends MiniVideoEntity {

    public AdBaseModel model;

    public static String[] TYPES = AdSdkFacade.TYPES;

    public AdEntity(AdBaseModel model, String tag) {
        super(Style.AD, tag);
        mStyle = Style.AD;
        this.model = model;
        this.tag = tag;
        this.id = model.mId;
    }

}
