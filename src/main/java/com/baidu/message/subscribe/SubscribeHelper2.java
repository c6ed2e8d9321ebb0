package com.baidu.message.subscribe;

import android.content.Context;

import com.baidu.android.imsdk.pubaccount.IIsSubscribedListener;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.ApiEndpoints;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Follow-state requests of the IM pages to the program's API: which of the given users the
 * account follows ("msgcenter/v1/subscribeusers", answer {"errno", "data": {"items": [{"uid"}]}}).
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
        String data;
        try {
            JSONObject op = new JSONObject();
            op.put("op_type", "add");
            op.put("third_id", appId == null ? "" : appId);
            op.put("ext", new JSONObject());
            data = "method=get&type=media&op_data=" + new JSONArray().put(op).toString();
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
                    listener.onIsSubscribedResult(ok ? 0 : -1, ok ? null : (json == null ? "" : json.optString("msg")), userId, ok);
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
