/*
 * Receives the pay result JSON that LiveRouter.dispatchPayCallback delivers.
 */
package com.baidu.haokan.live;

import org.json.JSONObject;

public interface PayResultCallback {
    void onCallback(JSONObject result);
}
