/*
 * Holds the popup shown for subscribed live authors, filled by parseContent from a nested JSON
 * object; the getters expose every field except ext.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import org.json.JSONObject;

public class SubscribeLivePopup {
    public int isTip; // 是否显示提示
    public int timeLen;

    public String title;
    public String description;
    public String leftImageUrl;
    public String logName;
    public String jumpUrl;
    public String ext;

    public int getIsTip() {
        return isTip;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLeftImageUrl() {
        return leftImageUrl;
    }

    public String getLogName() {
        return logName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void parseContent(JSONObject data) {
        try {
            JSONObject subscribeLiveAuthor = data.optJSONObject("subscribe_live_author");
            // If data or either nested object is missing, a NullPointerException is thrown before
            // any field is assigned and then swallowed, leaving all fields unchanged.
            JSONObject popup = subscribeLiveAuthor.optJSONObject("popup");
            // Absent keys set istip and time_len to 0 and the string fields to empty.
            isTip = popup.optInt("istip");
            timeLen = popup.optInt("time_len");
            title = popup.optString("title");
            description = popup.optString("description");
            leftImageUrl = popup.optString("left_image_url");
            logName = popup.optString("log_name");
            ext = popup.optString("ext");
            jumpUrl = popup.optString("jump_url");
        } catch (Exception e) {
        }
    }
}
