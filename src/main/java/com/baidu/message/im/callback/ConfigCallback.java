package com.baidu.message.im.callback;

import org.json.JSONObject;

/**
 * Result of ImProvider.fetchConfig: the server's JSON answer, else the failure code.
 */
public interface ConfigCallback {
    void onLoad(JSONObject result);

    void onFailed(String error);
}
