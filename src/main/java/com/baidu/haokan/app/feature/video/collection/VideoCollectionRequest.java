/*
 * Builds and parses the request that fetches one page of a video collection around a given video
 * in a chosen direction. setRequestParams must run before buildParams, which packs all fields into
 * a single "data" value. parseResponse turns the JSON reply into VideoCollectionData and records
 * whether more pages exist in that direction.
 */
package com.baidu.haokan.app.feature.video.collection;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntityParser;

import java.util.HashMap;

import org.json.JSONObject;

public class VideoCollectionRequest extends SubscribeModel.BaseRequest {

    public String collectionId;
    public String direction;
    public String mType;
    public String mVid;

    /**
     * Both flags start true, and each is overwritten only by a reply for its own direction, so a
     * side that was never fetched still reads as having more.
     */
    public boolean hasPrev = true;
    public boolean hasNext = true;

    public VideoCollectionRequest() {
        apiPath = "unify/collection";
    }

    public void setRequestParams(String collectionId, String vid, String direction, String type) {
        this.collectionId = collectionId;
        this.mVid = vid;
        this.direction = direction;
        this.mType = type;
    }

    @Override
    public HashMap<String, String> buildParams() {
        String collectionId = this.collectionId;
        String vid = this.mVid;
        String type = this.mType;
        String direction = this.direction;
        HashMap<String, String> params = new HashMap<>();
        // Example: ids "c1", vid "v9", type "t" and direction "0" give
        // "method=post&collection_id=c1&vid=v9&type=t&direction=0"; a field never set appears as
        // the text null.
        params.put("data", "method=post"
                + "&collection_id=" + collectionId
                + "&vid=" + vid
                + "&type=" + type
                + "&direction=" + direction);
        return params;
    }

    @Override
    public <T> T parseResponse(Object response) {
        VideoCollectionData collectionData = null;
        // Any response that is not a JSONObject returns null and leaves both flags unchanged.
        if (response instanceof JSONObject) {
            JSONObject json = (JSONObject) response;
            collectionData = new VideoEntityParser("", "").parseCollectionData(json);
            // direction 为 "0" 时更新是否有下一页，为 "1" 时更新是否有上一页
            if ("0".equalsIgnoreCase(direction)) {
                hasNext = collectionData.hasNext;
            } else if ("1".equalsIgnoreCase(direction)) {
                hasPrev = collectionData.hasPrev;
            }
            return (T) collectionData;
        }
        return (T) collectionData;
    }
}
