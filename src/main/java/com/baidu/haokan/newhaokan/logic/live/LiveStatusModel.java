/*
 * Asks the server whether a video is live and hands back its live status code. requestLiveStatus
 * sends the video id to the "video/liveinfo" endpoint, and LiveStatusCallback reads the status
 * from the reply, turning a missing or malformed reply into onFailed.
 */
package com.baidu.haokan.newhaokan.logic.live;

import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.BaseCallback;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.rm.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class LiveStatusModel {

    public void requestLiveStatus(String vid, BaseCallback callback) {
        // An empty vid sends nothing, so the callback is never called.
        if (TextUtils.isEmpty(vid)) {
            return;
        }

        StringBuilder data = new StringBuilder();

        data.append("method=post");
        data.append("&vid=" + vid);

        // Both fields travel packed in one "data" parameter, as "method=post&vid=<vid>".
        HashMap<String, String> param = ApiParams.create("data", data.toString());
        HttpPoolManager.get(ApiConstant.getApiBase("video/liveinfo"), param, callback);
    }

    public static abstract class LiveStatusCallback implements JsonListener {
        @Override
        public void onLoad(JSONObject response) {
            if (response == null) {
                onFailed("response null json");
                return;
            }

            try {
                // If either nested object is missing, the next call on null throws and ends in
                // onFailed; a missing live_status instead gives -1.
                JSONObject json = response.optJSONObject("video/liveinfo");
                json = json.optJSONObject("data");
                int status = json.optInt("live_status", -1);
                onResult(status);
            } catch (Exception e) {
                LogUtils.error("LiveStatusModel", e);
                onFailed("parse json error...");
            }
        }

        public abstract void onResult(int liveStatus);

        @Override
        public abstract void onFailed(String msg);
    }
}
