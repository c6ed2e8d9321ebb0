package com.baidu.haokan.app.feature.setting.message;

import android.content.Context;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.ApiEndpoints;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;

import org.json.JSONObject;

import java.util.HashMap;

/** Asks the server how many unread messages the user has, per kind of message. */
public final class MessageCounter {

    /** Hears the server's answer, as its JSON text. */
    public interface MessageCountCallback {
        void onCountResult(String result);
    }

    private MessageCounter() {
    }

    /** Fetches the counts; the callback (when there is one) gets the answer, or nothing on failure. */
    public static void fetchMsgNum(Context context, final MessageCountCallback callback) {
        HttpPoolManager.get(ApiConstant.getApiBase(ApiEndpoints.API_MSGCENTER_MSGNUM), new HashMap<String, String>(),
                new JsonListener() {
                    @Override
                    public void onLoad(JSONObject json) {
                        if (callback != null && json != null) {
                            callback.onCountResult(json.toString());
                        }
                    }

                    @Override
                    public void onFailed(String errMsg) {
                    }
                });
    }
}
