package com.baidu.haokan.newhaokan.view.my.entity;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The tip under a work in the works manager ("tip_info"): its status, the reason, and a link
 * text with where it leads. A "reminder" tip asks the user to act in place instead of opening
 * the link.
 */
public class TipsInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String statusTitle;
    public String reason;
    public String jumpTips;
    public String jumpUrl;
    public String type;

    /** Reads the tip; a null object leaves every field empty. */
    public void parseData(JSONObject json) {
        if (json == null) {
            return;
        }
        statusTitle = json.optString("status_title");
        reason = json.optString("reason");
        jumpTips = json.optString("jump_tips");
        jumpUrl = json.optString("jump_url");
        type = json.optString("type");
    }

    public boolean hasContent() {
        return !TextUtils.isEmpty(statusTitle) || !TextUtils.isEmpty(reason) || !TextUtils.isEmpty(jumpTips);
    }

    public boolean isReminderType() {
        return "reminder".equals(type);
    }
}
