/*
 * Builds the POST parameters for the "video/excellent" endpoint around one video id and a paging
 * direction, then turns the JSON reply into VideoHighlightsData. After each parse it records
 * whether more pages exist in the direction just fetched.
 */
package com.baidu.haokan.app.feature.video.highlights;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntityParser;

import java.util.HashMap;

import org.json.JSONObject;

public class HighlightsRequest extends SubscribeModel.BaseRequest {
    public String mVid;
    public String direction;
    /**
     * Both flags start true and are updated only by parseResponse.
     */
    public boolean hasPrev = true;
    public boolean hasNext = true;

    public HighlightsRequest() {
        apiPath = "video/excellent";
    }

    public void setParams(String vid, String direction) {
        this.mVid = vid;
        this.direction = direction;
    }

    @Override
    public HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        // All parameters travel as one query-style string under the single key "data".
        params.put("data", "method=post&vid=" + mVid + "&direction=" + direction);
        return params;
    }

    @Override
    public <T> T parseResponse(Object o) {
        VideoHighlightsData highlightsData = null;
        if (o instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) o;
            new VideoEntityParser("", "");
            highlightsData = VideoEntityParser.parseHighlightsData(jsonObject);
            // Direction "0" updates only hasNext, and "1" updates only hasPrev; any other
            // direction leaves both flags as they were.
            if ("0".equalsIgnoreCase(direction)) {
                hasNext = highlightsData.hasNext;
            } else if ("1".equalsIgnoreCase(direction)) {
                hasPrev = highlightsData.hasPrev;
            }
        }
        // A non-JSON input returns null.
        return (T) highlightsData;
    }
}
