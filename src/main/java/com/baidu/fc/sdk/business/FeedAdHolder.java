package com.baidu.fc.sdk.business;

import org.json.JSONObject;

public class FeedAdHolder {
    public FloorAdLoader feedLoader;

    public void loadFeed(JSONObject jSONObject, int i) {
        JSONObject optJSONObject = jSONObject.optJSONObject("");
        FloorAdLoader floorAdLoader = new FloorAdLoader();
        this.feedLoader = floorAdLoader;
        floorAdLoader.loadAds(optJSONObject, i);
    }
}
