/*
 * Builds a how-to search result from JSON. The superclass fills the common result fields, then the
 * card's title, right title and right command are read, followed by one child SearchResultEntity
 * for each element of "video_list". Each child records its zero-based index as mDataPosition and a
 * one-based index as mFte.postindex.
 */
package com.baidu.haokan.app.feature.search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHowToEntity extends SearchResultEntity {

    public String howToTitle;
    public String howToRightTitle;
    public String rightCmd;
    /**
     * Left null when "video_list" is missing or empty, so a caller never receives an empty list
     * from parsing.
     */
    public List<SearchResultEntity> howToVideoList;

    public SearchHowToEntity() {
        super();
        this.mResultType = TypeResult.HOWTOTYPE;
    }

    public static SearchHowToEntity getFromJson(JSONObject json) throws JSONException {
        SearchHowToEntity entity = new SearchHowToEntity();
        entity.initFromData(json);
        return entity;
    }

    @Override
    public void initFromData(JSONObject json) throws JSONException {
        // A null JSON object leaves only the result type set by the constructor.
        if (json == null) {
            return;
        }
        super.initFromData(json);
        // optString gives an empty string, not null, when a key is missing.
        howToTitle = json.optString("title");
        howToRightTitle = json.optString("right_title");
        rightCmd = json.optString("right_cmd");
        JSONArray howToJsonArray = json.optJSONArray("video_list");
        if (howToJsonArray != null && howToJsonArray.length() > 0) {
            howToVideoList = new ArrayList<>();
            for (int i = 0; i < howToJsonArray.length(); i++) {
                // A non-object element makes getJSONObject throw, which aborts the parse and
                // leaves howToVideoList partly filled.
                JSONObject itemJson = howToJsonArray.getJSONObject(i);
                SearchResultEntity entity = new SearchResultEntity();
                entity.initFromData(itemJson);
                // For the third element, i is 2, so mDataPosition becomes 2 and postindex becomes
                // 3.
                entity.mDataPosition = i;
                entity.mFte.postindex = (i + 1);
                howToVideoList.add(entity);
            }
        }
    }
}
