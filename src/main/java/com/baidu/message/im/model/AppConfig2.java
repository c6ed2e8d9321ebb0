package com.baidu.message.im.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat's public account as the last painfo answer gave it (SubscribeHelper2.queryPaInfo):
 * its app id and whether the account follows it.
 */
public class AppConfig2 {
    private static String appId = "";
    private static boolean subscribed;

    public static String getAppId() {
        return appId;
    }

    public static boolean isSubscribed() {
        return subscribed;
    }

    /** Reads {"data": {"app_id", "is_subscribed"}}; an answer without data changes nothing. */
    public static void parsePaInfo(String response) throws JSONException {
        JSONObject data = new JSONObject(response).optJSONObject("data");
        if (data != null) {
            appId = data.optString("app_id");
            subscribed = data.optInt("is_subscribed") == 1;
        }
    }
}
