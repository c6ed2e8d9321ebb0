package com.baidu.message.subscribe;

import android.content.Context;

import com.baidu.android.imsdk.pubaccount.IIsSubscribedListener;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.ApiEndpoints;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.message.im.manager.ImManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Follow-state requests of the IM pages to the program's API: which of the given users the
 * account follows ("msgcenter/v1/subscribeusers", answer {"errno", "data": {"items": [{"uid"}]}}),
 * a public account's info, and follows.
 */
public class SubscribeHelper2 {
    public static final String CMD_SUBSCRIBE_USERS = "subscribeusers";
    private static volatile SubscribeHelper2 instance;

    private SubscribeHelper2() {
    }

    public static SubscribeHelper2 getInstance(Context context) {
        if (instance == null) {
            synchronized (SubscribeHelper2.class) {
                if (instance == null) {
                    instance = new SubscribeHelper2();
                }
            }
        }
        return instance;
    }

    /**
     * ids: the users' encrypted ids, comma-separated. The callback gets code 0 with the body,
     * or -1 with the error text.
     */
    public void getSubscribeUsers(String ids, final SubscribeCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put(CMD_SUBSCRIBE_USERS, "uids=" + (ids == null ? "" : ids));
        HttpPoolManager.get(ApiConstant.getApiBase("msgcenter/v1/" + CMD_SUBSCRIBE_USERS), params, new JsonListener() {
            @Override
            public void onLoad(JSONObject json) {
                if (callback != null) {
                    callback.onResult(0, json == null ? "" : json.toString(), 0);
                }
            }

            @Override
            public void onFailed(String errMsg) {
                if (callback != null) {
                    callback.onResult(-1, errMsg, 0);
                }
            }
        });
    }

    /**
     * Follows the account appId through the app's follow API (one "add" operation, as the author
     * pages send it). The listener hears (0, null, userId, true) on success, else (-1, the error,
     * userId, false).
     */
    public void subscribe(String appId, final long userId, final IIsSubscribedListener listener) {
        follow("media", appId, userId, 0, listener);
    }

    /**
     * Follows the user uid of the given type ("ugc") through the same follow API, for the chat
     * settings page: its listener hears (200, null, uid, true) on success, else (-1, ...).
     */
    public void addSubscribe(String type, long uid, IIsSubscribedListener listener) {
        follow(type, String.valueOf(uid), uid, 200, listener);
    }

    /** Whether the account follows the user buid: getSubscribeUsers for that user's social id. */
    public void getUserSubscribe(long buid, SubscribeCallback callback) {
        getSubscribeUsers(ImManager.getInstance().getSocialEncryption(String.valueOf(buid), "baiduuid_"), callback);
    }

    /**
     * The public account paId's info ("msgcenter/v1/painfo", answer {"errno", "data": {"app_id",
     * "is_subscribed"}}); the callback gets code 0 with the body, or -1 with the error text.
     */
    public void queryPaInfo(long paId, final SubscribeCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("painfo", "pa_id=" + paId);
        HttpPoolManager.get(ApiConstant.getApiBase("msgcenter/v1/painfo"), params, new JsonListener() {
            @Override
            public void onLoad(JSONObject json) {
                if (callback != null) {
                    callback.onResult(0, json == null ? "" : json.toString(), paId);
                }
            }

            @Override
            public void onFailed(String errMsg) {
                if (callback != null) {
                    callback.onResult(-1, errMsg, paId);
                }
            }
        });
    }

    private void follow(String type, String thirdId, final long userId, final int okCode, final IIsSubscribedListener listener) {
        String data;
        try {
            JSONObject op = new JSONObject();
            op.put("op_type", "add");
            op.put("third_id", thirdId == null ? "" : thirdId);
            op.put("ext", new JSONObject());
            data = "method=get&type=" + type + "&op_data=" + new JSONArray().put(op).toString();
        } catch (Exception e) {
            if (listener != null) {
                listener.onIsSubscribedResult(-1, e.toString(), userId, false);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("data", data);
        HttpPoolManager.get(ApiConstant.getApiBase(ApiEndpoints.API_SUBSCRIBE_OR_UNSUBSCRIBE), params, new JsonListener() {
            @Override
            public void onLoad(JSONObject json) {
                boolean ok = json != null && "0".equals(json.optString("status"));
                if (listener != null) {
                    listener.onIsSubscribedResult(ok ? okCode : -1, ok ? null : (json == null ? "" : json.optString("msg")), userId, ok);
                }
            }

            @Override
            public void onFailed(String errMsg) {
                if (listener != null) {
                    listener.onIsSubscribedResult(-1, errMsg, userId, false);
                }
            }
        });
    }
}
