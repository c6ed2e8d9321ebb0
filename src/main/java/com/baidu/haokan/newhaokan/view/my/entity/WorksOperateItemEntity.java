/*
 * Describes one operation button or link of a works item (its type, on/off switch, light and dark
 * icons, label and jump URL), filled from a JSON object by parseJson and collected into the button
 * and link lists.
 */
package com.baidu.haokan.newhaokan.view.my.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class WorksOperateItemEntity implements Serializable {

    /**
     * Known type values; parseJson stores type as given and does not check it against these.
     */
    public static final String TYPE_UPDATE = "update";
    public static final String TYPE_DELETE = "delete";
    public static final String TYPE_PROMOTE = "promote";
    public static final String TYPE_BIND = "bind";
    public static final String TYPE_UNBIND = "unbind";
    public static final String TYPE_SHARE = "share";
    public static final String TYPE_REMINDER = "reminder";
    public static final String TYPE_DOWNLOAD = "download";
    public static final String TYPE_WITHDRAW = "withdraw";
    public static final String TYPE_RECOVER = "recover";
    public static final String TYPE_APPEAL = "appeal";
    public static final String TYPE_COMMENT = "comment";
    public static final String TYPE_STATISTIC = "data";

    public String type;
    // "switch"字段为1时启用，缺省为1
    public boolean enabled;
    // icon
    public String icon;
    // dark模式下的icon
    public String iconDarkMode;
    // 文案
    public String text;
    // 跳转URL
    public String jumpUrl;

    /**
     * A null object leaves every field at its default: type null and enabled false.
     */
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        this.type = jsonObject.optString("type");
        // For example, a switch of 0 or 2 disables the item, while a missing switch enables it.
        this.enabled = jsonObject.optInt("switch", 1) == 1;
        this.icon = jsonObject.optString("icon");
        this.iconDarkMode = jsonObject.optString("icon_dark_mode");
        this.jumpUrl = jsonObject.optString("jump_url");
        this.text = jsonObject.optString("text");
    }
}
