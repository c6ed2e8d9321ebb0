package com.baidu.haokan.app.feature.subscribe.model;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.Style;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An author recommended in the subscribe feed ("subscribe_rec" items): who it is and whether the
 * user follows it (subscribeStatus 1) or not (0).
 */
public class SubscribeInfo extends FeedEntity {
    public String appid;
    public String authorIcon;
    /** The author's V tag (0 none). */
    public int vip;
    public int subscribeStatus;

    public SubscribeInfo() {
        super(Style.SUBSCRIBE_REC);
    }

    @Override
    public void initFromData(JSONObject data) throws JSONException {
        super.initFromData(data);
        appid = data.optString("appid");
        name = data.optString("name", name);
        authorIcon = data.optString("author_icon");
        vip = data.optInt("vip", 0);
        subscribeStatus = data.optInt("is_subscribe", 0);
    }

    public boolean isSubscribe() {
        return subscribeStatus == 1;
    }
}
