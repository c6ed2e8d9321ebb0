package com.baidu.haokan.app.feature.index.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The television row of a feed (tplName "telecastTabbar"): its tabs, each with its TV channels.
 */
public class FeedTelevisionEntity extends FeedEntity {
    public ArrayList<TelevisionEntity> televisionEntities = new ArrayList<>();
    /** The program-list button was logged as shown. */
    public boolean isShowBtn;

    public FeedTelevisionEntity() {
        super(Style.TELEVISION);
    }

    @Override
    public void initFromData(JSONObject contentDataJson) throws JSONException {
        televisionEntities.clear();
        JSONArray tabs = contentDataJson.optJSONArray("tv_tab_list");
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.length(); i++) {
            TelevisionEntity tab = TelevisionEntity.initFromData(tabs.optJSONObject(i));
            if (tab != null) {
                televisionEntities.add(tab);
            }
        }
    }
}
