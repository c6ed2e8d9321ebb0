/*
 * Describes a settings card (title, light and dark icons, scheme, login requirement, log name)
 * read from JSON by fromJson.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import org.json.JSONObject;

public class SettingCardEntry {
    public String id;
    public String mainTitle;
    public String icon;
    public String darkIcon;
    public String scheme;
    public int needLogin;
    public String logName;

    public static SettingCardEntry fromJson(JSONObject data) {
        if (data == null) {
            return null;
        }
        SettingCardEntry e = new SettingCardEntry();
        e.id = data.optString("id");
        e.mainTitle = data.optString("main_title");
        e.icon = data.optString("icon");
        e.darkIcon = data.optString("dark_icon");
        e.scheme = data.optString("scheme");
        // Missing keys give empty strings via optString and 0 via optInt, so needLogin is 0 when
        // "need_login" is absent; a null object returns null.
        e.needLogin = data.optInt("need_login");
        e.logName = data.optString("log_name");
        return e;
    }
}
