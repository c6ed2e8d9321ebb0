/*
 * Requests the full-screen recommendation list for one video with a GET, wrapping
 * "method=get&vid=" plus the vid into the "data" parameter and passing the response to the
 * caller's callback.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen;

import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.BaseCallback;

/**
 * 用于封装请求当前播放视频的全屏推荐视频列表的工具类
 */
public class RecommendRequest {

    public RecommendRequest() {

    }

    public void requestRecommendedVideos(String vid, BaseCallback callback) {
        // An empty or null vid returns without a request, so the callback is never invoked.
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        String postData = "method=get&vid=" + vid;
        String url = ApiConstant.getApiBase("fullscreen/recommended");
        HttpPoolManager.get(url, ApiParams.buildParams("data", postData), callback);
    }

}
