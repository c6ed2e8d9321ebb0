/*
 * Holds one search result link card parsed from JSON, reusing the MiniVideoEntity base for its
 * title and adding cover, subtitle, command and launch scheme fields.
 */
package com.baidu.haokan.app.feature.search.entity;

import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;

import org.json.JSONObject;

public class SearchLinkEntity extends MiniVideoEntity {
    public String coverUrl;
    public String subtitle;
    public String cmd;
    public String scheme;
    public String xcxScheme;
    public String resource;

    /**
     * Always returns a new entity; when json is null the fields set here stay null, while
     * optString turns any missing key into an empty string.
     */
    public static SearchLinkEntity fromJson(JSONObject json) {
        SearchLinkEntity entity = new SearchLinkEntity();
        if(json != null) {
            entity.title = json.optString("title");
            entity.subtitle = json.optString("sub_title");
            entity.coverUrl = json.optString("cover_url");
            entity.cmd = json.optString("cmd");
            entity.scheme = json.optString("scheme");
            entity.xcxScheme = json.optString("xcx_scheme");
            entity.resource = json.optString("resource");
        }

        return entity;
    }
}
