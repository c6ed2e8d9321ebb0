package com.baidu.haokan.net;

import com.baidu.haokan.net.api.BaseCallback;

import org.json.JSONObject;

/**
 * A callback that is told on the request's own thread, not the main thread.
 */
public interface AsyncCallback extends BaseCallback {
    void onAsyncSuccess(JSONObject json);

    void onAsyncFailed(String errMsg);
}
