/*
 * A feed entity whose payload is a list of recommendation cards parsed from the "list" array of
 * its item data. Each parsed card takes this entity's tab and tag, and a pinned placeholder card
 * is added after them when at least one card parsed.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.Style;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotTopicEntity extends FeedEntity {

    public List<RecommendCardEntity> entityList = new ArrayList<>();

    public HotTopicEntity() {
        this(Style.DYNAMIC_HOT_TOPIC);
        // The default constructor fixes both style and template name; the Style constructor leaves
        // tplName as the superclass sets it.
        tplName = "dynamic_hot_topic";
    }

    public HotTopicEntity(Style style) {
        super(style);
    }

    @Override
    public void initFromData(JSONObject videoItemData) {
        JSONArray array = videoItemData.optJSONArray("list");
        if (array != null) {
            // A fresh list replaces the earlier one, so repeated calls don't accumulate cards;
            // without a "list" array the previous list is kept.
            entityList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    RecommendCardEntity recommendCardEntity = RecommendCardEntity.parseFromJson(obj);
                    if (recommendCardEntity != null) {
                        recommendCardEntity.tab = mTab;
                        recommendCardEntity.tag = tag;
                        entityList.add(recommendCardEntity);
                    }
                }
            }

            // a trailing marker item is appended after the parsed cards
            if (entityList.size() > 0) {
                // Example: two valid cards yield three entries, the last being this empty pinned
                // card; zero valid cards add nothing.
                RecommendCardEntity temp = new RecommendCardEntity();
                temp.tab = mTab;
                temp.tag = tag;
                temp.isPinned = true;
                entityList.add(temp);
            }
        }
    }
}
