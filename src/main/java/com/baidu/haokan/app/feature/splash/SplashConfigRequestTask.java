/*
 * Sends a GET request to the "config/v1/splash" API path with an empty parameter map. The response
 * goes to a SplashConfigCallback that holds this task and later reads its manager and callback.
 * SplashManager.requestSplashConfig creates this task and runs it on the calling thread.
 */
package com.baidu.haokan.app.feature.splash;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.splash.SplashManager.SplashCallback;
import com.baidu.haokan.http.HttpPoolManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求闪屏配置的任务
 */
class SplashConfigRequestTask implements Runnable {

    /**
     * These fields are package-visible because SplashConfigCallback reads them to call goToHome
     * and onImageUrl.
     */
    final SplashManager manager;
    final SplashCallback callback;

    SplashConfigRequestTask(SplashManager manager, SplashCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> mParams = new HashMap<String, String>();
        String url = ApiConstant.getApiBase("config/v1/splash");
        HttpPoolManager.get(url, mParams, new SplashConfigCallback(this));
    }
}
