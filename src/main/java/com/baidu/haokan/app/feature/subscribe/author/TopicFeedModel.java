/*
 * Request model for an author's topic feed, built like the pay-column model but as a get request
 * with 20 rows per page and video_type topic. buildParams sends the current page number and, once
 * a response has supplied one, its ctime. parseResponse turns the "results" array into
 * FeedCollectionEntity items through parseFeedList. It then advances the page number and updates
 * canLoadMore and lastCtime for the next call.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.FeedCollectionEntity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicFeedModel extends SubscribeModel.BaseRequest {

    public String appID;

    public String sortType = "sort_by_time";

    public String videoType;

    public String lastCtime;

    public TopicFeedModel() {
        apiPath = "author/v1/feed";
        mPageNumber = 1;
        mRowNumber = 20;
        canLoadMore = true;
        isLoading = false;
        videoType = "topic";
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setData(String sortType) {
        this.sortType = sortType;
    }

    @Override
    public HashMap<String, String> buildParams() {
        StringBuilder builder = new StringBuilder();
        // This request uses method=get, where the pay-column request uses post.
        builder.append("method=get&");
        builder.append("app_id=");
        builder.append(appID);
        builder.append("&");
        builder.append("_skip=");
        builder.append(mPageNumber);
        builder.append("&");
        builder.append("_limit=");
        builder.append(mRowNumber);
        builder.append("&");
        builder.append("_timg_cover=");
        builder.append("100,150,1000");
        builder.append("&");
        builder.append("video_type=");
        builder.append(videoType);
        builder.append("&");
        builder.append("sort_type=");
        builder.append(sortType);
        //第2页开始加
        if (!TextUtils.isEmpty(lastCtime)) {
            builder.append("&");
            builder.append("ctime=");
            builder.append(lastCtime);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("data", builder.toString());
        return params;
    }

    @Override
    public <T> T parseResponse(Object object) throws Exception {
        JSONObject jsonObject = (JSONObject) object;
        ArrayList<FeedCollectionEntity> models = parseFeedList(jsonObject);
        mPageNumber++;
        // Only a has_more of exactly 1 keeps paging; 0, any other value or a missing key stops it.
        if (jsonObject.optInt("has_more", 0) == 1) {
            canLoadMore = true;
        } else {
            canLoadMore = false;
        }
        lastCtime = jsonObject.optString("ctime", "");
        return (T) models;
    }

    /**
     * Unlike the pay-column parser, a missing "results" array or a non-object element throws out
     * of this method and out of parseResponse.
     */
    public static ArrayList<FeedCollectionEntity> parseFeedList(JSONObject jsonObject) throws JSONException {
        ArrayList<FeedCollectionEntity> list = new ArrayList<>();
        if (jsonObject == null) {
            return list;
        }
        JSONArray jsonArray = jsonObject.getJSONArray("results");
        for (int i = 0; i < jsonArray.length(); ++i) {
            FeedCollectionEntity feedEntity = new FeedCollectionEntity();
            JSONObject itemObject = jsonArray.getJSONObject(i);
            feedEntity.tplName = itemObject.optString("tplName");
            feedEntity.type = itemObject.optString("type");
            JSONObject content = itemObject.optJSONObject("content");
            if (content != null) {
                // A bad content object is only logged, so the item is still listed with its
                // tplName and type.
                try {
                    feedEntity.initFromJson(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The position is the index within this page only, so it restarts at 0 on every page.
            feedEntity.mDataPosition = i;
            list.add(feedEntity);
        }
        return list;
    }
}
