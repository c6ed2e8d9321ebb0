/*
 * Parses one long-video category card from feed JSON, reading header fields and a nested "list"
 * array into ChannelLongVideoEntity children. The constructor fixes the card style, and parseJson
 * runs the inherited parsing before it copies the inherited tab, tag and data position into each
 * child.
 */
package com.baidu.haokan.app.feature.longvideo.model;

import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LongVideoCategoryEntity2 extends FeedEntity {
    public static String CATEGORY_CACHE_KEY = "long_video_category_new";
    public String longVideoType;
    public String leftTitle;
    public String rightTitle;
    public String moreSchemeUrl;
    public String iconUrl;
    public String typeName;
    public List<ChannelLongVideoEntity> mList;
    public boolean expanded = false;

    public LongVideoCategoryEntity2() {
        super();
        mStyle = Style.LONG_VIDEO_CHANNEL_NEW;
    }

    @Override
    public void parseJson(JSONObject json, boolean fromCache) throws JSONException {
        super.parseJson(json, fromCache);
        longVideoType = json.optString("tab");
        leftTitle = json.optString("left_title");
        rightTitle = json.optString("right_title");
        moreSchemeUrl = json.optString("moreScheme");
        iconUrl = json.optString("icon");
        typeName = json.optString("tag");
        // The list is rebuilt on every parse, so parsing again replaces the children rather than
        // appending to them. It stays empty, not null, when "list" is absent.
        mList = new ArrayList<>();
        if (json != null && json.has("list")) {
            // getJSONArray throws JSONException if "list" is present but is not an array, and that
            // exception leaves parseJson.
            JSONArray temp = json.getJSONArray("list");
            if (temp != null && temp.length() > 0) {
                for (int i = 0; i < temp.length(); i++) {
                    if (temp.getJSONObject(i) != null) {
                        ChannelLongVideoEntity entity = ChannelLongVideoEntity.parseJson(temp.getJSONObject(i));
                        // Each child takes this card's tab, tag and "tag" text as tplName.
                        // initStaticData gets the card's data position plus the child's index i,
                        // for example card 3 and child 0.
                        entity.tab = mTab;
                        entity.tag = tag;
                        entity.tplName = typeName;
                        entity.initStaticData(mDataPosition, i);
                        mList.add(entity);
                    }
                }
            }
        }
    }

    /**
     * Stores the given reference as the child list in place of the parsed one.
     */
    public void setList(List<ChannelLongVideoEntity> list) {
        mList = list;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
