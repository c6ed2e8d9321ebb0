/*
 * Fetches one page of an immersive video collection over HTTP and turns the reply into a
 * VideoImmersiveCollectionData. Callers set the request fields with setRequestParams, setPageTab
 * and setPageTag, then call loadCollection, which builds the query with buildRequestParams and
 * sends it. On a "0" status the result of parseResponse goes to the callback. parseResponse also
 * updates hasNext or hasPrev according to the direction, so those flags describe the last page
 * fetched that way.
 */
package com.baidu.haokan.app.feature.video.collection.immersive;

import android.content.Context;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntityParser;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;

import java.util.HashMap;

import org.json.JSONObject;

public class CollectionPageLoader {

    public String collectionId;
    public String mVid;
    public String direction;
    public String mType;

    public boolean hasPrev;
    public boolean hasNext;
    public int mPageNumber;
    public int mRowNumber;
    public boolean canLoadMore;
    public volatile boolean isLoading;
    /**
     * When this is true, both listener paths return before reaching the callback, so a late reply
     * is dropped; volatile makes the flag visible across threads.
     */
    public volatile boolean cancelled;

    public String mTab;
    public String mTag;

    public String apiUrl;

    public CollectionPageLoader() {
        // Both directions count as available until a parsed page says otherwise.
        hasPrev = true;
        hasNext = true;
        mPageNumber = 1;
        mRowNumber = 1;
        canLoadMore = false;
        isLoading = false;
        cancelled = false;
        apiUrl = null;
        apiUrl = ApiConstant.API_SHORT_REC;
    }

    public void loadCollection(final Context context, SubscribeModel.SubscribeCallback callback) {

        isLoading = true;
        HashMap<String, String> mDatas = buildRequestParams();
        if (null == mDatas) {
            return;
        }

        HttpPoolManager.get(ApiConstant.getApiBase(ApiConstant.API_SHORT_REC), mDatas, new JsonListener() {

            @Override
            public void onLoad(JSONObject response) {

                if (cancelled) {
                    return;
                }

                // A missing status key, a status other than "0", and any exception from
                // parseResponse or from the callback's onSuccess all land in the catch and reach
                // onFailed as the exception's text; for example, status "3" yields
                // "java.lang.RuntimeException: server error:3".
                try {
                    String status = response.getString("status");
                    if (status.equals("0")) {
                        if (null != callback) {
                            callback.onSuccess(parseResponse(response.get("data")));
                        }

                    } else {
                        throw new RuntimeException("server error:" + status);
                    }
                } catch (Exception e) {
                    if (null != callback) {
                        callback.onFailed(e.toString());
                    }
                }
                isLoading = false;
            }

            @Override
            public void onFailed(String err) {
                if (cancelled) {
                    return;
                }

                if (null != callback) {
                    callback.onFailed(err);
                }
                isLoading = false;
            }
        });
    }

    public void setRequestParams(String collectionId, String vid, String direction, String type) {
        this.collectionId = collectionId;
        this.mVid = vid;
        this.direction = direction;
        this.mType = type;
    }

    public void setPageTab(String tab) {
        this.mTab = tab;
    }

    public void setPageTag(String tag) {
        this.mTag = tag;
    }

    /**
     * Packs every parameter into one "data" entry as a query-style string. With collectionId "c1",
     * vid "v9", type "2" and direction "0" it gives
     * "method=post&collection_id=c1&vid=v9&type=2&direction=0", and a field left unset appears as
     * the text "null".
     */
    public HashMap<String, String> buildRequestParams() {

        String collectionId = this.collectionId;
        String videoId = this.mVid;
        String collectionMode = this.mType;
        String direction = this.direction;

        HashMap<String, String> mDatas = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("method=post&");
        stringBuilder.append("collection_id=" + collectionId);
        stringBuilder.append("&vid=" + videoId);
        stringBuilder.append("&type=" + collectionMode);
        stringBuilder.append("&direction=" + direction);
        mDatas.put("data", stringBuilder.toString());

        return mDatas;
    }

    /**
     * Returns null when data is not a JSONObject, and T is an unchecked cast, so the caller's type
     * must accept VideoImmersiveCollectionData. mTab and mTag go to the parser, so set them before
     * loading. A direction other than "0" or "1" updates neither flag.
     */
    public <T> T parseResponse(Object data) {
        VideoImmersiveCollectionData videoImmersiveCollectionData = null;
        if (data instanceof JSONObject) {
            JSONObject json = (JSONObject) data;
            videoImmersiveCollectionData = new VideoEntityParser(mTab, mTag).parseImmersiveCollectionData(json);
            // Direction "0" pages forward, "1" pages backward
            if ("0".equalsIgnoreCase(direction)) {
                hasNext = videoImmersiveCollectionData.hasNext;
            } else if ("1".equalsIgnoreCase(direction)) {
                hasPrev = videoImmersiveCollectionData.hasPrev;
            }

        }
        return (T) videoImmersiveCollectionData;
    }

}
