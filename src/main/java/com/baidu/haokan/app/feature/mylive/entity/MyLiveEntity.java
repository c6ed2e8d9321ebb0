package com.baidu.haokan.app.feature.mylive.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The "my live" page's data: the anchor's verification and charm, the level with its experience,
 * and the rows of the page (tabs).
 */
public class MyLiveEntity {
    public int verifyStatus;
    public boolean isAnchor;
    public int charmCount;
    public String charmCny = "";
    public int levelId;
    public int levelExp;
    public int levelupExp;
    public String levelScheme;
    public List<MyLiveTab> tabs = new ArrayList<>();

    /** One row of the page: a shown entry, or a placeholder that separates groups. */
    public static class MyLiveTab {
        public String tplName;
        public String title;
        public String desc;
        public String scheme;
        public String logName;
    }

    /** The live/user answer's data; tabs in their order, a missing key leaves its default. */
    public static MyLiveEntity fromJson(JSONObject json) {
        MyLiveEntity entity = new MyLiveEntity();
        entity.verifyStatus = json.optInt("verify_status");
        entity.isAnchor = json.optInt("is_anchor") == 1;
        entity.charmCount = json.optInt("charm_count");
        entity.charmCny = json.optString("charm_cny");
        entity.levelId = json.optInt("level_id");
        entity.levelExp = json.optInt("level_exp");
        entity.levelupExp = json.optInt("levelup_exp");
        entity.levelScheme = json.optString("level_scheme");
        JSONArray tabs = json.optJSONArray("tabs");
        for (int i = 0; tabs != null && i < tabs.length(); i++) {
            JSONObject item = tabs.optJSONObject(i);
            MyLiveTab tab = new MyLiveTab();
            tab.tplName = item.optString("tplName");
            tab.title = item.optString("title");
            tab.desc = item.optString("desc");
            tab.scheme = item.optString("scheme");
            tab.logName = item.optString("log_name");
            entity.tabs.add(tab);
        }
        return entity;
    }
}
