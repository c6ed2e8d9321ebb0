package com.baidu.haokan.app.feature.land;

import android.content.Context;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The detail pager's like requests: performLike sends the mini API's "videolike" request (type 2
 * takes a like back, type 1 adds one, as MiniDetailPage sends it) and, once the server answers
 * status 0, tells the listener whether the item had been liked before.
 */
public class CollectionWhitePopup {
    public Context mContext;
    public LikeListener listener;
    public volatile boolean destroyed = false;

    public interface LikeListener {
        void onLike(boolean alreadyLiked);
    }

    public CollectionWhitePopup(Context context) {
        mContext = context;
    }

    public void setListener(LikeListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
    }

    public void performLike(final boolean alreadyLiked, String ext, BaseEntity entity) {
        StringBuilder param = new StringBuilder();
        try {
            param.append("type=").append(alreadyLiked ? 2 : 1)
                    .append("&ext=").append(URLEncoder.encode(ext == null ? "" : ext, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            return;
        }
        HashMap<String, String> post = new HashMap<>();
        post.put("videolike", param.toString());
        HttpPoolManager.get(ApiConstant.getMiniApiBase(), post, new JsonListener() {
            @Override
            public void onLoad(JSONObject response) {
                JSONObject data = response == null ? null : response.optJSONObject("videolike");
                if (data != null && data.optInt("status", -1) == 0 && !destroyed && listener != null) {
                    listener.onLike(alreadyLiked);
                }
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }
}
