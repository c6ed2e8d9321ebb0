/*
 * Callback that receives a parsed JSONObject on load, or an error message on failure.
 */
package com.baidu.haokan.net.api;

import org.json.JSONObject;

public interface JsonListener extends BaseCallback {

    void onLoad(JSONObject json);

    void onFailed(String errMsg);
}
