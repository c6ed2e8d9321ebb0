/*
 * Paged request for an author's mini videos. buildParams encodes the app id, page, page size,
 * video type, sort and an optional cursor into one "data" string. parseResponse parses the list
 * and then advances the paging state: the page number increments, canLoadMore follows has_more,
 * and ctime becomes the cursor for the next request. copy duplicates this paging state so another
 * instance can continue from the same point.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AuthorVideoModel extends SubscribeModel.BaseRequest {

    public String appID;
    public String videoType;
    public String cursorTime;

    public String sortType = "sort_by_time";

    /**
     * Paging starts at page 1 with 20 rows per request, and the video type is "ugc".
     */
    public AuthorVideoModel() {

        apiPath = "author/v1/minivideo";
        mPageNumber = 1;
        mRowNumber = 20;
        canLoadMore = true;
        isLoading = false;

        videoType = "ugc";
    }


    public AuthorVideoModel copy() {
        AuthorVideoModel model = new AuthorVideoModel();
        model.requestTag = this.requestTag;
        model.apiPath = this.apiPath;
        model.appID = this.appID;

        model.canLoadMore = this.canLoadMore;
        model.isLoading = this.isLoading;
        model.mPageNumber = this.mPageNumber;
        model.sortType = this.sortType;
        model.mRowNumber = this.mRowNumber;
        model.videoType = this.videoType;
        model.cursorTime = this.cursorTime;
        return model;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * Changes only sortType; the page number and cursor are left as they are.
     */
    public void setData(String sortType) {
        this.sortType = sortType;
    }

    @Override
    public HashMap<String, String> buildParams() {
        StringBuilder b = new StringBuilder();
        b.append("method=get").append("&");
        b.append("app_id=").append(appID).append("&");
        // _skip carries the page number rather than a row offset. With the defaults, the second
        // request sends _skip=2&_limit=20.
        b.append("_skip=").append(mPageNumber).append("&");
        b.append("_limit=").append(mRowNumber).append("&");
        b.append("_timg_cover=").append("100,150,1000").append("&");
        b.append("video_type=").append(videoType).append("&");
        b.append("sort_type=").append(sortType);
        // The first request has no cursor, so ctime is omitted; later requests send the value
        // saved by parseResponse.
        if (!TextUtils.isEmpty(cursorTime)) {
            b.append("&").append("ctime=").append(cursorTime);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("data", b.toString());
        return params;
    }

    @Override
    public <T> T parseResponse(Object response) throws Exception {
        JSONObject rootJson = (JSONObject) response;
        ArrayList<MiniVideoEntity> errList = MiniVideoEntity.parseList(rootJson);
        // Advances after every parsed reply, even an empty list.
        mPageNumber++;

        // Only has_more equal to 1 keeps paging. A missing key counts as 0 and stops further
        // loads.
        if (rootJson.optInt("has_more", 0) == 1) {
            canLoadMore = true;
        } else {
            canLoadMore = false;
        }
        // Becomes "" when the reply has no ctime, which leaves ctime out of the next request.
        cursorTime = rootJson.optString("ctime", "");
        return (T) errList;

    }

}
