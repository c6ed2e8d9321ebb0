package com.baidu.message.subscribe;

import android.content.Context;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;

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
}
