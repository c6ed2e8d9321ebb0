/*
 * Handles the response to a like request. The LikeManager callback's onSuccess runs only when the
 * response holds a videolike object with status 0; failures and other statuses are ignored
 * silently.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.net.api.JsonListener;

import org.json.JSONObject;

public class LikeCallback implements JsonListener {
    private final LikeManager.LikeCallback callback;
    private final MiniDetailPage page;

    public LikeCallback(MiniDetailPage miniDetailPage, LikeManager.LikeCallback likeCallback) {
        this.page = miniDetailPage;
        this.callback = likeCallback;
    }

    @Override // com.baidu.haokan.net.api.JsonListener
    public void onLoad(JSONObject response) {
        JSONObject videoLike;
        // optInt gives 0 when status is absent, so a videolike object without a status also counts
        // as success.
        if (response != null && (videoLike = response.optJSONObject("videolike")) != null && videoLike.optInt("status") == 0) {
            this.callback.onSuccess();
        }
    }

    @Override // com.baidu.haokan.net.api.JsonListener
    public void onFailed(String msg) {
    }
}
