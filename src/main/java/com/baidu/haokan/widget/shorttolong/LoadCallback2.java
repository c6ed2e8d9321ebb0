/*
 * Turns the JSON reply of the long-video request into a ShortToLongEntity for a
 * ShortToLongLoader.LoadCallback. It clears the loader's isLoading flag once the request has
 * ended, in success or failure, so the loader accepts the next request.
 */
package com.baidu.haokan.widget.shorttolong;

import com.baidu.haokan.net.api.JsonListener;

import org.json.JSONObject;

public class LoadCallback2 implements JsonListener {

    private final ShortToLongLoader loader;
    private final ShortToLongLoader.LoadCallback callback;

    public LoadCallback2(ShortToLongLoader loader, ShortToLongLoader.LoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onLoad(JSONObject json) {
        // A missing status key, a null reply or any error thrown while parsing is caught below and
        // passed to the callback's onFailed as the exception text.
        try {
            String status = json.getString("status");
            if (status.equals("0")) {
                // With status "0" and no "data" key, the load is reported through onFailed.
                if (json.has("data")) {
                    JSONObject jsonData = json.optJSONObject("data");
                    if (jsonData == null) {
                        callback.onLoaded(null);
                    } else {
                        ShortToLongEntity entity = new ShortToLongEntity();
                        entity.parseJson(jsonData);
                        if (callback != null) {
                            callback.onLoaded(entity);
                        }
                    }
                } else {
                    throw new RuntimeException("server error: no data");
                }
            } else {
                throw new RuntimeException("server error:" + status);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed(e.toString());
            }
        }
        // This runs after the try block whatever its outcome, so a failed parse cannot leave the
        // loader blocked.
        loader.isLoading = false;
    }

    @Override
    public void onFailed(String message) {
        if (callback != null) {
            callback.onFailed(message);
        }
        loader.isLoading = false;
    }
}
