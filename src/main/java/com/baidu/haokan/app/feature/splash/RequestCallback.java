/*
 * Handles the splash ad request reply: it times the request under cpc_request_interface, then
 * either parses the ad and starts its download or releases the loader's latch as a failure.
 */
package com.baidu.haokan.app.feature.splash;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;

public class RequestCallback implements SubscribeModel.SubscribeCallback<String> {
    public final SplashAdLoader loader;
    public final long requestTime;

    public RequestCallback(SplashAdLoader loader, long requestTime) {
        this.loader = loader;
        this.requestTime = requestTime;
    }

    @Override
    public void onSuccess(String response) {
        SplashAdLoader.logCostTime("cpc_request_interface", requestTime, true);
        // mResult stays true until the loader's await returns, so a reply arriving after the
        // timeout is dropped instead of starting a download; an empty reply counts as a failure.
        if (!TextUtils.isEmpty(response) && loader.mResult) {
            loader.adEntity = SplashUtils.parseSplashImage(response);
            SplashAdLoader.triggerDownload(loader);
        } else {
            SplashAdLoader.triggerDownloadResult(loader, false);
        }
    }

    @Override
    public void onFailed(String error) {
        SplashAdLoader.logCostTime("cpc_request_interface", requestTime, false);
        SplashAdLoader.triggerDownloadResult(loader, false);
    }
}
