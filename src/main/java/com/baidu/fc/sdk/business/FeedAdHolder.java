/*
 * Takes the response's nested feed object and loads it into a new FloorAdLoader with the given
 * view count, replacing any previous loader.
 */
package com.baidu.fc.sdk.business;

import org.json.JSONObject;

public class FeedAdHolder {
    public FloorAdLoader feedLoader;

    public void loadFeed(JSONObject response, int viewCount) {
        JSONObject feedData = response.optJSONObject("");
        FloorAdLoader floorAdLoader = new FloorAdLoader();
        this.feedLoader = floorAdLoader;
        floorAdLoader.loadAds(feedData, viewCount);
    }
}
