/*
 * Builds the request for a series' episode page and parses its reply. The route id and index set
 * through setRouteInfo are packed into a form-style string under the single key data. A JSON
 * response is then turned into TvSeriesData with GsonUtil.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.net.GsonUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class TvSeriesRequest extends SubscribeModel.BaseRequest {

    public String routeId;
    public int mIndex;

    public TvSeriesRequest() {
        super.apiPath = "tv/series";
    }

    public void setRouteInfo(String routeId, int index) {
        this.routeId = routeId;
        this.mIndex = index;
    }

    @Override
    public HashMap<String, String> buildParams() {
        String key = routeId;
        int page = mIndex;

        HashMap<String, String> posts = new HashMap<>();
        // For example, route id r1 and index 2 give method=post&route_id=r1&index=2; a null
        // routeId appears as the text null.
        String post = "method=post&route_id=" + key + "&index=" + page;
        posts.put("data", post);

        return posts;
    }

    @Override
    public <T> T parseResponse(Object response) {
        TvSeriesData data = null;
        // Any response that is not a JSONObject yields null; the result is cast unchecked, so
        // callers must expect TvSeriesData.
        if (response instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) response;
            if (jsonObject != null) {
                data = GsonUtil.fromJson(jsonObject.toString(), TvSeriesData.class);
            }
        }
        return (T) data;
    }
}
