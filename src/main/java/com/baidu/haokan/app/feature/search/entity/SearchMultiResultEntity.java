/*
 * Parses a multi-link search card. After the superclass reads the shared fields, this class takes
 * the template name, title, a has_more boolean and its command. Each element of resources is
 * converted into a SearchLinkEntity through SearchLinkEntity.fromJson. The static parse returns
 * null for null or empty JSON rather than an empty card.
 */
package com.baidu.haokan.app.feature.search.entity;

import com.baidu.haokan.app.feature.search.SearchResultEntity;
import com.baidu.haokan.app.feature.search.TypeResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMultiResultEntity extends SearchResultEntity {

    public String mTitle;

    public String mTplName;

    public boolean showViewMore;

    public String hasMoreCmd;

    public List<SearchLinkEntity> multiVideos = new ArrayList<>();

    public SearchMultiResultEntity() {
        super();
        // Setting the type tag in the constructor keeps it MULTICARD whether the instance comes
        // from parse or from direct construction.
        mResultType = TypeResult.MULTICARD;
    }

    public static SearchMultiResultEntity parse(JSONObject json) throws JSONException {
        SearchMultiResultEntity multiResEntity = null;
        if (json != null && json.length() != 0) {
            multiResEntity = new SearchMultiResultEntity();
            multiResEntity.initFromData(json);
        }
        return multiResEntity;
    }

    @Override
    public void initFromData(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        super.initFromData(json);
        mTplName = json.optString("tplName");
        mTitle = json.optString("title");
        showViewMore = json.optBoolean("has_more");
        hasMoreCmd = json.optString("has_more_cmd");

        JSONArray videoList = json.optJSONArray("resources");
        // A missing or empty resources array leaves multiVideos as it was, while a non-empty one
        // replaces it.
        if (videoList != null && videoList.length() > 0) {
            multiVideos.clear();
            multiVideos.addAll(parseVideoList(videoList));
        }
    }

    public ArrayList<SearchLinkEntity> parseVideoList(JSONArray videoList) {
        ArrayList<SearchLinkEntity> entities = new ArrayList<SearchLinkEntity>();
        for (int i = 0, size = videoList.length(); i < size; i++) {
            // Every element is passed on, including null for a non-object element, and nothing is
            // filtered, so the result has the array's length.
            JSONObject videoJSonObj = videoList.optJSONObject(i);
            SearchLinkEntity link = SearchLinkEntity.fromJson(videoJSonObj);
            entities.add(link);
        }
        return entities;
    }

}
