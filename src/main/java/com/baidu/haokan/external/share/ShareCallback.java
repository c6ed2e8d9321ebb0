/*
 * Reports how a share ends: completion with or without JSON results, cancellation, or an error.
 */
package com.baidu.haokan.external.share;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ShareCallback {

    void onComplete();

    void onResult2(JSONArray jsonResults);  // return json results

    void onComplete(JSONObject values);

    void onCancel();

    void onError(BaiduException e);

}
