/*
 * Handles the splash config response. A non-empty "data.image_url" goes to the task's callback. A
 * missing value, an empty value, or a failed request sends the flow to goToHome.
 */
package com.baidu.haokan.app.feature.splash;

import android.text.TextUtils;

import com.baidu.haokan.net.api.JsonListener;

import org.json.JSONObject;

/**
 * 闪屏配置请求回调
 */
class SplashConfigCallback implements JsonListener {

    private final SplashConfigRequestTask task;

    SplashConfigCallback(SplashConfigRequestTask task) {
        this.task = task;
    }

    @Override
    public void onLoad(JSONObject jsonObject) {
        // optJSONObject and optString do not throw. A missing object gives null and a missing
        // field gives an empty string, and both count as no image.
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            String imgUrl = data.optString("image_url");
            if (!TextUtils.isEmpty(imgUrl)) {
                task.callback.onImageUrl(imgUrl);
                // Returning here skips goToHome, so the callback alone decides what happens after
                // the URL.
                return;
            }
        }
        task.manager.goToHome(task.callback);
    }

    @Override
    public void onFailed(String s) {
        task.manager.goToHome(task.callback);
    }
}
