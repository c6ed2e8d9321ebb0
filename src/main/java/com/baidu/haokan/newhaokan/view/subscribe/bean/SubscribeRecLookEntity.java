/*
 * Feed item of the SUBSCRIBE_REC_LOOK style whose parsing reads only a title.
 */
package com.baidu.haokan.newhaokan.view.subscribe.bean;

import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐看点列表Bean
 */

public class SubscribeRecLookEntity extends FeedEntity implements Serializable {

    /**
     *序列化ID
     */
    public static final long serialVersionUID = 422643387640203614L;

    public SubscribeRecLookEntity() {
        super(Style.SUBSCRIBE_REC_LOOK);
    }

    /**
     * super.initFromData is not called here, so only title is set, and null data leaves the entity
     * unchanged instead of throwing.
     */
    @Override
    public void initFromData(JSONObject data) throws JSONException {
        if (data == null) {
            return;
        }
        title = data.optString("title");
    }

}
