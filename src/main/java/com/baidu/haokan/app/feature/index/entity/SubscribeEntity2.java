/*
 * Holds a card with a list of authors parsed from the item's "list" array. Each parsed AuthorInfo
 * is tagged with this entity's tab and tag, which initFromJson sets before parseJson runs.
 */
package com.baidu.haokan.app.feature.index.entity;

import com.baidu.haokan.newhaokan.basic.bean.AuthorInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscribeEntity2 extends FeedEntity {

    public boolean loaded = false; // 是否加载完成

    public List<AuthorInfo> entityList = new ArrayList<AuthorInfo>();

    public SubscribeEntity2(Style style) {
        super(style);
    }

    public SubscribeEntity2() {
        // 默认初始化类型
        super(Style.SUBSCRIBE_LIVE_AUTHOR);
        // The base parse replaces tplName when the server item carries a "tplName" key.
        tplName = "subscribe_live_author";
    }

    @Override
    public void initFromData(JSONObject contentDataJson) {
        JSONArray array = contentDataJson.optJSONArray("list");
        // When "list" is present, the old list is replaced with a new one; when it is absent, the
        // existing list stays. Entries that are not objects, or that AuthorInfo.parseFromJson
        // turns into null, are dropped.
        if (array != null) {
            entityList = new ArrayList<AuthorInfo>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    AuthorInfo authorInfo = AuthorInfo.parseFromJson(o);
                    if (authorInfo != null) {
                        authorInfo.tab = mTab;
                        authorInfo.tag = tag;
                        entityList.add(authorInfo);
                    }
                }
            }
        }
    }
}
