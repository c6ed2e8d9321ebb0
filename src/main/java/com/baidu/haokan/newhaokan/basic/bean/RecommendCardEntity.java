/*
 * Parses a recommendation card from JSON. parseFromJson reads five string keys and returns null
 * unless cmd, title and image are all non-empty.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 推荐卡片实体
 */
public class RecommendCardEntity {
    public String tplName;
    public String cmd;
    public String title;
    public String image;
    public String tag;
    public String tab;
    public String vid;
    public boolean isPinned = false;
    public boolean isHot = false;

    /**
     * jsonObj must be non-null, since optString is called on it directly. tag, tab, isPinned and
     * isHot are not read here, so they keep their defaults.
     */
    public static RecommendCardEntity parseFromJson(JSONObject jsonObj) {
        RecommendCardEntity entity = new RecommendCardEntity();
        entity.tplName = jsonObj.optString("tplName");
        entity.cmd = jsonObj.optString("cmd");
        entity.title = jsonObj.optString("title");
        entity.image = jsonObj.optString("image");
        entity.vid = jsonObj.optString("vid");
        // tplName and vid may be empty; for example, an object with no image key gives null even
        // if cmd and title are set.
        if (TextUtils.isEmpty(entity.cmd)
                || TextUtils.isEmpty(entity.title)
                || TextUtils.isEmpty(entity.image)) {
            return null;
        }
        return entity;
    }
}
