/*
 * Builds paged requests for an author's video feed and reads the replies. buildParams packs the
 * app id, page counter, row count, cover sizes, video type, sort order and an optional ctime into
 * one query-style string under the key "data". parseResponse turns the reply into AuthorVideo
 * items, advances mPageNumber, sets canLoadMore from has_more and stores the reply's ctime. Each
 * request therefore depends on the previous parseResponse, so the two calls are meant to
 * alternate.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AuthorFeedModel extends SubscribeModel.BaseRequest {
    public String appID;
    public String videoType;
    public String sortType = "sort_by_time";
    public String ctime;

    {
        apiPath = "author/v1/feed";
        mPageNumber = 1;
        mRowNumber = 10;
        canLoadMore = true;
        isLoading = false;
        videoType = "media";
    }

    public void setAppID(String id) {
        appID = id;
    }

    public void setData(String type) {
        sortType = type;
    }

    @Override
    public HashMap<String, String> buildParams() {
        StringBuilder dataValue = new StringBuilder();
        dataValue.append("method=get&");
        dataValue.append("app_id=");
        dataValue.append(appID);
        dataValue.append("&");
        // _skip carries the page counter, not a row offset: it starts at 1 and grows by one per
        // parsed reply.
        dataValue.append("_skip=");
        dataValue.append(mPageNumber);
        dataValue.append("&");
        dataValue.append("_limit=");
        dataValue.append(mRowNumber);
        dataValue.append("&");
        dataValue.append("_timg_cover=100,150,1000");
        dataValue.append("&");
        dataValue.append("video_type=");
        dataValue.append(videoType);
        dataValue.append("&");
        dataValue.append("sort_type=");
        dataValue.append(sortType);

        // ctime is empty before the first reply, and after any reply without "ctime", so the key
        // is left out then.
        if (!TextUtils.isEmpty(ctime)) {
            dataValue.append("&");
            dataValue.append("ctime=");
            dataValue.append(ctime);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("data", dataValue.toString());
        return params;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T parseResponse(Object response) throws Exception {
        int hasMore;
        JSONObject json = (JSONObject) response;
        // If "results" is missing, parseList throws and the page counter, canLoadMore and ctime
        // stay unchanged.
        ArrayList<AuthorVideo> list = AuthorVideo.parseList(json);
        mPageNumber++;
        // Any has_more other than 1, including a missing key (default 0), stops further loading.
        hasMore = json.optInt("has_more", 0);
        if (hasMore == 1) {
            canLoadMore = true;
        } else {
            canLoadMore = false;
        }
        ctime = json.optString("ctime", "");
        return (T) list;
    }
}
