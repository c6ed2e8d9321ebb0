/*
 * Holds a parsed feed page response with feed and author lists, which start empty, and optional
 * popup content. parse returns null when either the response or the request is null. Otherwise it
 * fills only content, leaving both lists empty.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedResponse {
    public ArrayList<FeedEntity> feeds;
    public List<AuthorInfo> mAuthorList;
    public SubscribeLivePopup content;

    public FeedResponse() {
        mAuthorList = new ArrayList<>();
        feeds = new ArrayList<>();
    }

    public static FeedResponse parse(JSONObject response, PageRequest request) throws JSONException {
        FeedResponse result = new FeedResponse();
        if (response == null || request == null) {
            return null;
        }

        // When the request sets skipContent, content stays null.
        if (!request.skipContent) {
            SubscribeLivePopup content = new SubscribeLivePopup();
            content.parseContent(response);
            result.content = content;
        }
        return result;
    }
}
