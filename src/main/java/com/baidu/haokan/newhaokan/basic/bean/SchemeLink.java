/*
 * Holds a titled link read from JSON. parse returns null for a null object, and otherwise missing
 * keys give empty text.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import org.json.JSONObject;

public class SchemeLink {
    public String title;
    public String schemeUrl;

    public SchemeLink() {
    }

    public static SchemeLink parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        SchemeLink link = new SchemeLink();
        link.title = json.optString("title");
        // The link comes from the JSON key "scheme".
        link.schemeUrl = json.optString("scheme");
        return link;
    }
}
