/*
 * Request model that pages through an author's pay-column videos: buildParams encodes the query,
 * and parseResponse reads each page and advances the cursor that the next buildParams sends. The
 * two calls must alternate, because the page number and ctime in each request come from the
 * previous parse.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PayColumnModel extends SubscribeModel.BaseRequest {

    public String appID;

    public String sortType = "sort_by_time";

    public String videoType;

    public String lastCtime;

    public PayColumnModel() {
        apiPath = "author/v1/feed";
        mPageNumber = 1;
        mRowNumber = 10;
        canLoadMore = true;
        isLoading = false;
        videoType = "pay_column";
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setData(String sortType) {
        this.sortType = sortType;
    }

    @Override
    public HashMap<String, String> buildParams() {
        // All parameters go into one ampersand-joined string under the "data" key; with the
        // defaults the first request reads
        // method=post&app_id=<id>&_skip=1&_limit=10&_timg_cover=100,150,1000&video_type=pay_column&sort_type=sort_by_time.
        StringBuilder builder = new StringBuilder();
        builder.append("method=post&");
        builder.append("app_id=");
        // appID must be set before this call; a null id is appended as the text null.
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
        ArrayList<PayColumnItem> models = PayColumnItem.parseItems(jsonObject);
        // The page number goes up after every parsed response, so the next _skip is 2, then 3.
        mPageNumber++;
        if (jsonObject.optInt("has_more", 0) == 1) {
            canLoadMore = true;
        } else {
            canLoadMore = false;
        }
        // A missing ctime gives an empty string, which makes the next request leave out the ctime
        // parameter.
        lastCtime = jsonObject.optString("ctime", "");
        return (T) models;
    }
}
