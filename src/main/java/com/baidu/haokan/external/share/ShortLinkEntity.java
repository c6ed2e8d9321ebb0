/*
 * Turns the short-link answer's JSON into an entity whose errno stays -1 when the JSON is null or
 * lacks errno, and whose data stays null when there is no data object.
 */
package com.baidu.haokan.external.share;

import org.json.JSONObject;

/**
 * The "short/link" answer: errno 0 and data.short_link when the link was shortened.
 */
public class ShortLinkEntity {
    public int errno = -1;
    public Data data;

    public static class Data {
        public String short_link;
    }

    public static ShortLinkEntity parse(JSONObject json) {
        ShortLinkEntity entity = new ShortLinkEntity();
        if (json == null) {
            return entity;
        }
        entity.errno = json.optInt("errno", -1);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            entity.data = new Data();
            // A missing short_link leaves null rather than an empty string.
            entity.data.short_link = data.optString("short_link", null);
        }
        return entity;
    }
}
