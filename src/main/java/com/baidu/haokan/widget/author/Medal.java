/*
 * Builds a medal from one JSON object. Only getFromJson sets the fields, so a medal cannot change
 * after parsing. Every getter returns a non-null string, because the fields start empty and each
 * optString call yields a string.
 */
package com.baidu.haokan.widget.author;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One medal of an author: its icon, optional text with its colours (hex, with or without '#'), an
 * optional arrow icon, and the link that a click opens.
 */
public class Medal {
    private String medalId = "";
    private String iconUrl = "";
    private String text = "";
    private String textColor = "";
    private String colorStart = "";
    private String colorEnd = "";
    private String arrowImgUrl = "";
    private String target = "";

    public static Medal getFromJson(JSONObject json) {
        // A missing or empty icon gives null instead of a medal, and the caller's list then leaves
        // that entry out.
        if (json == null || TextUtils.isEmpty(json.optString("icon"))) {
            return null;
        }
        Medal medal = new Medal();
        medal.medalId = json.optString("id");
        medal.iconUrl = json.optString("icon");
        medal.text = json.optString("text");
        // A colour key that is absent falls back to the default hex written here. A key that is
        // present with an empty value stays empty, so callers may still receive "".
        medal.textColor = json.optString("text_color", "FFFFFF");
        medal.colorStart = json.optString("color_start", "FF6A00");
        medal.colorEnd = json.optString("color_end", "FF3C3C");
        medal.arrowImgUrl = json.optString("arrow_img");
        medal.target = json.optString("cmd");
        return medal;
    }

    public String getMedalId() {
        return medalId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getColorStart() {
        return colorStart;
    }

    public String getColorEnd() {
        return colorEnd;
    }

    public String getArrowImgUrl() {
        return arrowImgUrl;
    }

    public String getTarget() {
        return target;
    }
}
