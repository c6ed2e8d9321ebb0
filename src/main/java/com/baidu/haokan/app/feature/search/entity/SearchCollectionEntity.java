/*
 * Parses a collection card. The superclass reads the shared base fields first, then this class
 * reads the template name, title, more-flag and more-command. Each element of video_list becomes
 * one SearchVideoEntity, kept in array order in mVideoList.
 */
package com.baidu.haokan.app.feature.search.entity;

import com.baidu.haokan.app.feature.search.SearchResultEntity;
import com.baidu.haokan.app.feature.search.TypeResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCollectionEntity extends SearchResultEntity {
    public boolean hasMore;
    public String moreCmd;
    public String tplname;
    public String collectionTitle;

    public List<SearchVideoEntity> mVideoList = new ArrayList<>();

    public SearchCollectionEntity() {
        super();
        // The type tag is set at construction, so it holds even before initFromData runs.
        mResultType = TypeResult.COLLECTION;
    }

    @Override
    public void initFromData(JSONObject jsonObject) throws JSONException {
        super.initFromData(jsonObject);
        tplname = jsonObject.optString("tplName");
        collectionTitle = jsonObject.optString("title");
        hasMore = jsonObject.optBoolean("has_more");
        moreCmd = jsonObject.optString("has_more_cmd");
        JSONArray videoList = jsonObject.optJSONArray("video_list");
        if (videoList != null && videoList.length() > 0) {
            SearchVideoEntity searchVideoEntity;
            for (int index = 0; index < videoList.length(); index++) {
                // A non-object element gives null here, and SearchVideoEntity.parse turns that
                // into an entity with default fields, so the list grows by exactly the array
                // length.
                searchVideoEntity = SearchVideoEntity.parse(videoList.optJSONObject(index));
                mVideoList.add(searchVideoEntity);
            }
        }
    }
}
