/*
 * Requests pages of an author's live videos and keeps the paging cursor between pages. buildParams
 * packs every query field into one ampersand-joined string under the single "data" key.
 * parseResponse advances the page number, the has-more flag and the ctime cursor that the next
 * buildParams call reads.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AuthorLiveListRequest extends AuthorListApi.PagedLoader {

    public String sortType = "sort_by_time";
    public String appID;
    public String videoType;

    // paging cursor returned with the previous page
    public String ctime;

    public AuthorLiveListRequest() {
        apiPath = "video/liveListAll";
        mPageNumber = 1;
        // Ten rows per page, while _skip carries the page number, which starts at 1.
        mRowNumber = 10;
        canLoadMore = true;
        isLoading = false;
        videoType = "live";
    }


    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setData(String sortType){
        this.sortType=sortType;
    }

    @Override
    public HashMap<String, String> buildParams() {
        StringBuilder dataParam = new StringBuilder();
        dataParam.append("method=get&");
        dataParam.append("app_id=");
        dataParam.append(appID);
        dataParam.append("&");
        dataParam.append("_skip=");
        dataParam.append(mPageNumber);
        dataParam.append("&");
        dataParam.append("_limit=");
        dataParam.append(mRowNumber);
        dataParam.append("&");
        dataParam.append("_timg_cover=100,150,1000");
        dataParam.append("&");
        dataParam.append("video_type=");
        dataParam.append(videoType);
        dataParam.append("&");
        dataParam.append("sort_type=");
        dataParam.append(sortType);

        // The ctime cursor is left out on the first page, and also whenever the previous response
        // had no ctime, because optString then stores "".
        if(!TextUtils.isEmpty(ctime)){
            dataParam.append("&");
            dataParam.append("ctime=");
            dataParam.append(ctime);
        }

        HashMap<String, String> data = new HashMap<>();
        data.put("data", dataParam.toString());
        return data;
    }

    @Override
    public <T> T parseResponse(Object data) throws Exception {

        JSONObject json = (JSONObject) data;
        ArrayList<AuthorVideoItem> videoItems = AuthorVideoItem.parseList(json);
        // Each parsed page raises mPageNumber, so the next request sends a _skip one higher, for
        // example 1 and then 2.
        mPageNumber++;
        // has_more must be exactly 1 to allow another page; a missing or different value stops
        // paging.
        canLoadMore = (json.optInt("has_more", 0) == 1);
        ctime = json.optString("ctime","");
        return (T) videoItems;
    }


}
