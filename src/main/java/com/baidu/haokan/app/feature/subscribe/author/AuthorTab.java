/*
 * Maps one tab object to four strings; AuthorInfo.parseFromJson calls it for each element of the
 * tab array.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import org.json.JSONObject;

public class AuthorTab {
    public String tab;
    public String name;
    public String url;
    public String tag;

    /**
     * A null input returns null, and missing keys become empty strings.
     */
    public static AuthorTab parseFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AuthorTab tab = new AuthorTab();
        tab.tab = json.optString("tab");
        tab.name = json.optString("name");
        tab.url = json.optString("url");
        tab.tag = json.optString("tag");
        return tab;
    }
}
