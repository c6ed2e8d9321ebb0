/*
 * Sends a follow or unfollow request for one item and reports the outcome to a single
 * FollowCallback. requestFollow builds a FollowTask, which form-encodes the direction and the ext
 * string and posts them under the "follow" key through HttpPoolManager. A "0" status first posts a
 * subscribe event when the payload is a BaseEntity, then reports success. Every outcome, including
 * encoding errors, transport failures and parse exceptions, passes through dispatchResult, which
 * drops it after destroy or while no callback is set.
 */
package com.baidu.haokan.app.feature.land;

import android.content.Context;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 关注管理器
 */
public class FollowManager {

    public Context mContext;
    public FollowCallback callback;
    /**
     * Volatile so that a write from destroy is seen by whichever thread delivers the response.
     * Nothing here resets it, so a destroyed manager stays silent. Destroy does not cancel
     * requests already sent; it only suppresses their callbacks.
     */
    public volatile boolean destroyed = false;

    public FollowManager(Context context) {
        mContext = context;
    }

    /**
     * Each call starts an independent request, so two quick calls send two requests and may give
     * two callbacks in arrival order. payload is handed back unchanged to the callback.
     */
    public void requestFollow(boolean isSubscribe, String ext, Object payload) {
        synchronized (this) {
            FollowTask task = new FollowTask(isSubscribe, ext, payload);
            task.execute();
        }
    }

    /**
     * The callback is read at dispatch time, not when a request starts, so replacing it redirects
     * the results of requests already in flight.
     */
    public void setCallback(FollowCallback callback) {
        this.callback = callback;
    }

    public void destroy() {
        destroyed = true;
    }

    private void dispatchResult(Object payload, boolean isSuccess, boolean isSubscribe, String msg) {
        if (!destroyed && callback != null) {
            if (isSuccess) {
                callback.onSuccess(payload, isSubscribe);
            } else {
                callback.onFailure(payload, msg);
            }
        }
    }

    /**
     * onSuccess receives the follow direction that was requested: true for a follow.
     */
    public interface FollowCallback {
        public void onSuccess(Object payload, boolean isSubscribe);

        public void onFailure(Object payload, String msg);
    }

    class FollowTask {
        public boolean isSubscribe;
        public String ext;
        public Object payload;

        public FollowTask(boolean isSubscribe, String ext, Object payload) {
            this.isSubscribe = isSubscribe;
            this.ext = ext;
            this.payload = payload;
        }

        /**
         * For isSubscribe true and ext "{}", param becomes "type=2&ext=%7B%7D". That whole string
         * is sent as the single form value under "follow".
         */
        public void execute() {
            StringBuilder param = new StringBuilder();
            try {
                // 2 为关注，1 为取消关注
                param.append("type=").append(isSubscribe ? 2 : 1)
                        .append("&ext=").append(URLEncoder.encode(ext, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                dispatchResult(payload, false, isSubscribe, e.toString());
                return;
            }
            HashMap<String, String> post = new HashMap<>();
            post.put("follow", param.toString());
            // When the response has no "follow" object, the failure callback fires.
            HttpPoolManager.get(ApiConstant.getMiniApiBase(), post, new JsonListener() {

                @Override
                public void onLoad(JSONObject response) {
                    try {
                        if (response.has("follow")) {
                            JSONObject data = response.getJSONObject("follow");
                            String status = data.getString("status");
                            // Only the exact string "0" counts as success; a status of "1" is
                            // reported as "server status error:1".
                            if (status.equals("0")) {
                                if(payload instanceof BaseEntity){
                                    BaseEntity entity = (BaseEntity)payload;
                                    if(entity != null){
                                        // ext is parsed again here as JSON to read third_id. If
                                        // ext is not valid JSON, or the entity has no videoEntity,
                                        // the exception reaches the catch below and the caller
                                        // gets a failure even though the server accepted the
                                        // change.
                                        JSONObject detailEntity = new JSONObject(ext);
                                        String thirdId = detailEntity.optString("third_id","");
                                        final SubscribeEventHelper subscribeEventHelper = new SubscribeEventHelper();
                                        SubscribeEventHelper.SubscribeEvent event = new SubscribeEventHelper.SubscribeEvent(!isSubscribe, thirdId, entity.videoEntity.vid, null, SubscribeModel.SubscribeOperateModel.EntrySource.MINI_VIDEO_DETAIL);
                                        subscribeEventHelper.post2(event);
                                    }
                                }
                                dispatchResult(payload, true, isSubscribe, null);
                            } else {
                                dispatchResult(payload, false, isSubscribe, "server status error:" + status);
                            }
                        } else {
                            dispatchResult(payload, false, isSubscribe, "response has no follow data");
                        }
                    } catch (final Exception e) {
                        dispatchResult(payload, false, isSubscribe, e.toString());
                    }
                }

                @Override
                public void onFailed(String reason) {
                    dispatchResult(payload, false, isSubscribe, reason);
                }

            });
        }
    }

}
