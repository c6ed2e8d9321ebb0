package com.baidu.fc.sdk.topview;

import org.json.JSONObject;

/**
 * The top-view part of an ad: the ad opens full screen at the top of the feed, over its
 * background image, for countDown seconds before it shrinks into its row.
 */
public class TopViewModel {
    public boolean isTopView;
    public boolean topViewShown;
    public String bgImageUrl;
    public int countDown;

    public static TopViewModel fromJson(JSONObject json) {
        TopViewModel model = new TopViewModel();
        if (json != null) {
            model.isTopView = json.optInt("is_topview", 1) == 1;
            model.bgImageUrl = json.optString("bg_image_url");
            model.countDown = json.optInt("count_down", 5);
        }
        return model;
    }
}
