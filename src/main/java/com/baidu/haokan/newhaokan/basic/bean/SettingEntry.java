/*
 * Describes one settings menu row built from JSON; the dark-mode icon comes from the "icon_dark"
 * key.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import org.json.JSONObject;

public class SettingEntry {
    public String id;
    public String title;
    public String scheme;
    public int needLogin;
    public String icon;
    public String iconDarkMode;

    public static SettingEntry fromJson(JSONObject data) {
        if (data == null) {
            return null;
        }
        SettingEntry e = new SettingEntry();
        e.id = data.optString("id");
        e.title = data.optString("title");
        e.scheme = data.optString("scheme");
        // Absent keys leave string fields empty and needLogin 0; a null input yields null rather
        // than an entry.
        e.needLogin = data.optInt("need_login");
        e.icon = data.optString("icon");
        e.iconDarkMode = data.optString("icon_dark");
        return e;
    }
}
