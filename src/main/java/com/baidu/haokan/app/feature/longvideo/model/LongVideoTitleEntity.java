/*
 * A LONG_VIDEO_TITLE header entry that parseList inserts before each category's video rows. It is
 * parsed from the same category JSON object as the videos beneath it.
 */
package com.baidu.haokan.app.feature.longvideo.model;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;

import org.json.JSONObject;

public class LongVideoTitleEntity extends FeedEntity {
    public String longVideoType;
    public String leftTitle;
    public String rightTitle;
    public String moreScheme;
    public String icon;
    public String typeName;

    public LongVideoTitleEntity() {
        mStyle = Style.LONG_VIDEO_TITLE;
    }

    /**
     * Missing keys become empty strings. Unlike the category entity, tplName here comes from the
     * JSON "tplName" field, while "tag" becomes typeName.
     */
    public static LongVideoTitleEntity parseTitle(JSONObject data) {
        LongVideoTitleEntity entity = new LongVideoTitleEntity();
        entity.longVideoType = data.optString("tab");
        entity.leftTitle = data.optString("left_title");
        entity.rightTitle = data.optString("right_title");
        entity.tplName = data.optString("tplName");
        entity.moreScheme = data.optString("moreScheme");
        entity.icon = data.optString("icon");
        entity.typeName = data.optString("tag");
        return entity;
    }

    /**
     * A category whose left_title is empty or missing yields a title that reports itself invalid.
     */
    @Override
    public boolean isInvalidFromJson() {
        return TextUtils.isEmpty(leftTitle);
    }
}
