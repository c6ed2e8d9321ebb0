package com.baidu.haokan.app.feature.index.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One tab of the television row: its name and id, and the TV channels under it.
 */
public class TelevisionEntity {
    public String tabId;
    public String tvTabName;
    /** The tab's label was logged as shown. */
    public boolean isTabShow;
    public ArrayList<SubTelevisionEntity> mSubTelevisionEntities = new ArrayList<>();

    /** Null for a null object; the channels take the tab's id as their parent tab. */
    public static TelevisionEntity initFromData(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        TelevisionEntity entity = new TelevisionEntity();
        entity.tabId = obj.optString("tab_id");
        entity.tvTabName = obj.optString("tv_tab_name");
        JSONArray channels = obj.optJSONArray("tv_channel_list");
        if (channels != null) {
            for (int i = 0; i < channels.length(); i++) {
                SubTelevisionEntity sub = SubTelevisionEntity.initFromData(channels.optJSONObject(i));
                if (sub != null) {
                    sub.parentTabID = entity.tabId;
                    sub.itemPosition = entity.mSubTelevisionEntities.size();
                    entity.mSubTelevisionEntities.add(sub);
                }
            }
        }
        return entity;
    }
}
