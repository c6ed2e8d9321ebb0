package com.baidu.fc.sdk.view;

import org.json.JSONObject;

/**
 * The "more" menu of an ad: the page its share entry opens.
 */
public class MoreTools {
    public String url;

    public static MoreTools fromJson(JSONObject json) {
        MoreTools tools = new MoreTools();
        tools.url = json == null ? null : json.optString("url", null);
        return tools;
    }
}
