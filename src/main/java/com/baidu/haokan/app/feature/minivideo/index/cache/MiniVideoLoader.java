/*
 * Base class for mini-video feed requests. request collects parameters from the subclass's
 * buildParams, adds an optional shuaxin_id, marks the request time on statFlow and sends the call
 * through HttpPoolManager.get. The response is checked for emptiness, the feed status and the data
 * object, and the outcome goes to onRequestSuccess or onRequestError. Subclasses supply the
 * parameters and both result handlers. The url field keeps its value between calls.
 */
package com.baidu.haokan.app.feature.minivideo.index.cache;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.minivideo.index.entity.RefreshState;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MiniVideoLoader {

    /**
     * Starts empty and is set only for request types 1001 and 1002; other types reuse whatever url
     * the previous call left.
     */
    public String url;
    public static String sChannel;
    public volatile boolean isLoading = false;
    public Context mContext;

    public MiniVideoLoader(Context context) {
        url = "";
        mContext = context;
    }

    /**
     * Optional; when set, it receives a request time mark before sending and a response time mark
     * on load.
     */
    public CustomFlowEntity statFlow;

    public void request(final int requestType, RefreshState rtype, String channel, String fromVid, String shuaxinId) {
        LinkedHashMap params = new LinkedHashMap<String, String>();
        if (requestType == 1001 || requestType == 1002) {
            url = ApiConstant.getMiniApiBase(channel);
        }
        buildParams(requestType, params, rtype, channel, fromVid);

        // Added after buildParams, so it overwrites any shuaxin_id the subclass put into the map.
        if (!TextUtils.isEmpty(shuaxinId)) {
            params.put("shuaxin_id", shuaxinId);
        }
        // Built once and passed to every handler, so the result callbacks see the same parameter
        // string that was sent.
        String param = ApiParams.buildParamString(params);

        if (statFlow != null) {
            statFlow.addPartKeyValue("request", statFlow.getTimeRange());
        }

        HttpPoolManager.get(url, params, createCallback(requestType, param, channel));
    }

    /**
     * The listener captures this call's requestType, param and channel, so overlapping requests
     * each report their own values.
     */
    private JsonListener createCallback(final int requestType, String param, String channel) {
        return new JsonListener() {

            @Override
            public void onLoad(JSONObject object) {
                try {
                    if (statFlow != null) {
                        statFlow.addPartKeyValue("response", statFlow.getTimeRange());
                    }

                    // Error numbers passed on are 5 for an empty or malformed response, the server
                    // status when it is nonzero, and 2 for a failed request.
                    if (object == null || object.toString().equals("")) {
                        onRequestError(requestType, "data=null", 5, param, channel);
                        return;
                    }

                    // A missing feed, status or data field throws JSONException, which is reported
                    // through the error callback.
                    JSONObject feed = object.getJSONObject("feed");
                    int status = feed == null ? -100 : feed.getInt("status");
                    // A nonzero status becomes both the message and the error number. For example,
                    // status 3 gives "server error:3" with errorNo 3.
                    if (status != 0) {
                        onRequestError(requestType, "server error:" + status, status, param, channel);
                        return;
                    }

                    // Only the inner data object is passed to the subclass, not the whole feed.
                    JSONObject data = feed.getJSONObject("data");
                    onRequestSuccess(requestType, data, param, channel);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onRequestError(requestType, "data parse error:" + e.getMessage(), 5, param, channel);
                }
            }

            @Override
            public void onFailed(String error) {
                // Transport failures pass the HTTP layer's message through unchanged, with error
                // number 2.
                onRequestError(requestType, error, 2, param, channel);
            }
        };
    }

    /**
     * params is a LinkedHashMap, so the entries keep the order in which the subclass inserts them.
     */
    public abstract void buildParams(int requestType, HashMap<String, String> params, RefreshState rtype, String channel, String fromVid);

    public abstract void onRequestSuccess(int requestType, JSONObject data, String param, String channel);

    public abstract void onRequestError(int requestType, String errorMsg, int errorNo, String param, String channel);

}
