/*
 * Handles the network reply for a SplashAdModel request. It turns the JSON into a success or
 * failure call on the subscriber callback and clears the model's loading flag. A reply that
 * arrives after the model was cancelled is dropped without any callback.
 */
package com.baidu.haokan.app.feature.splash.cache;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.net.AsyncCallback;

import org.json.JSONObject;

public class SplashAdCallback implements AsyncCallback {

    public final SplashAdModel model;
    public final SubscribeModel.SubscribeCallback callback;

    public SplashAdCallback(SplashAdModel model, SubscribeModel.SubscribeCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onAsyncSuccess(final JSONObject object) {
        // A cancelled model returns here before isLoading is reset.
        if (SplashAdModel.isStopped(model)) {
            return;
        }

        try {
            String status = object.getString("status");
            // Only status "0" counts as success. Any other value becomes an exception so it takes
            // the failure path below; for example, status "5" gives onFailed a message ending in
            // "server error:5".
            if (status.equals("0")) {
                if (callback != null) {
                    // parseResponse can also throw, for example when data has no ad object, and
                    // that too ends in onFailed.
                    callback.onSuccess(model.parseResponse(object.get("data")));
                }
            } else {
                throw new RuntimeException("server error:" + status);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed(e.toString());
            }

        }
        model.isLoading = false;
    }

    @Override
    public void onAsyncFailed(String errMsg) {
        if (SplashAdModel.isStoppedOnFailure(model)) {
            return;
        }
        if (callback != null) {
            callback.onFailed(errMsg);
        }
        model.isLoading = false;
    }
}
