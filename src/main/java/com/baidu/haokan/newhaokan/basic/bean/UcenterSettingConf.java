/*
 * Parses user-center settings: a help scheme nested at conf.ucenter_setting_conf.help_scheme and
 * setting rows from a top-level "ucenter_setting_conf" array.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UcenterSettingConf {
    public String helpScheme;
    public List<SettingEntry> settingItems;

    public static UcenterSettingConf fromJson(JSONObject data) {
        if (data == null) {
            return null;
        }
        UcenterSettingConf e = new UcenterSettingConf();
        // Each level is checked, so a missing conf or key leaves helpScheme null instead of an
        // empty string.
        if (data.has("conf")) {
            JSONObject confObj = data.optJSONObject("conf");
            if (confObj != null && confObj.has("ucenter_setting_conf")) {
                JSONObject confSetting = confObj.optJSONObject("ucenter_setting_conf");
                if (confSetting != null && confSetting.has("help_scheme")) {
                    e.helpScheme = confSetting.optString("help_scheme");
                }
            }
        }
        if (data.has("ucenter_setting_conf")) {
            JSONArray settingConf = data.optJSONArray("ucenter_setting_conf");
            // An empty or absent array leaves settingItems null, not an empty list.
            if (settingConf != null && settingConf.length() > 0) {
                e.settingItems = new ArrayList<>();
                SettingEntry item;
                for (int i = 0, len = settingConf.length(); i < len; i++) {
                    // Non-object elements make fromJson return null, which is still added, so the
                    // list can hold nulls; e.g. [{...}, 5] yields two items, the second null.
                    item = SettingEntry.fromJson(settingConf.optJSONObject(i));
                    e.settingItems.add(item);
                }
            }
        }
        return e;
    }
}
