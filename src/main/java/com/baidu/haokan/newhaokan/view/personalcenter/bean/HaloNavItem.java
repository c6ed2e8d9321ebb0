/*
 * One navigation entry, filled from a JSON object by parseFromJson.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.bean;

import org.json.JSONObject;

public class HaloNavItem {
    public String id;
    public String title;
    public String icon;
    public String scheme;
    public int loginRequired;
    /**
     * parseFromJson never sets this, so it stays -1 until it is assigned elsewhere.
     */
    public int position = -1;
    public String logValue;

    /**
     * A null or empty object leaves every field as it was. Missing keys give empty strings, and 0
     * for need_login.
     */
    public void parseFromJson(JSONObject entry) {
        if (entry != null && entry.length() > 0) {
            this.id = entry.optString("id");
            this.title = entry.optString("main_title");
            this.icon = entry.optString("icon");
            this.scheme = entry.optString("scheme");
            this.loginRequired = entry.optInt("need_login");
            this.logValue = entry.optString("log_name");
        }
    }
}
