/*
 * Holds one author's profile and live-stream fields, built either from a JSON object by
 * parseFromJson or copied from a subscription item by fromSubscribeItem. Both builders start from
 * the constructor's defaults, so any field a source does not supply keeps that default; for
 * example, fromSubscribeItem leaves thirdId, ctime, source and uk as empty text.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeEntity;

import org.json.JSONObject;

public class AuthorInfo {
    public String tab;
    public String thirdId;
    public String ctime;
    public String source;
    public String uid;
    public String uk;
    public String appid;
    public String name;
    public String intro;
    public String authorIcon;
    public int vip;
    public String type;
    public String tag;
    public String roomId;
    public int liveStatus;
    public int liveType;
    public int labelType;
    public String liveGameType;
    public String liveFrom;
    public String liveStatusText;
    public String liveStatusTextBgColor;
    public boolean isVerified;
    public boolean isFollowed;
    public int isSpecialAuthor; // 特殊用户
    public int mixLiveType;
    public String liveScheme;

    /**
     * String fields start as empty text rather than null, liveType starts at 1, and labelType and
     * isSpecialAuthor start at -1. tab, tag, roomId, liveScheme and the live text fields stay null
     * until a builder sets them.
     */
    public AuthorInfo() {
        thirdId = "";
        ctime = "";
        source = "";
        uid = "";
        uk = "";
        appid = "";
        name = "";
        intro = "";
        authorIcon = "";
        type = "";
        liveStatus = 0;
        liveType = 1;
        labelType = -1;
        isVerified = false;
        isFollowed = false;
        isSpecialAuthor = -1;
    }

    /**
     * Reads each key with opt calls, so a missing key gives empty text or 0 instead of throwing.
     * source comes from the nested ext object and stays empty when ext is absent. Callers must
     * check for a null result.
     */
    public static AuthorInfo parseFromJson(JSONObject json) {
        AuthorInfo info = new AuthorInfo();
        info.thirdId = json.optString("third_id");
        info.ctime = json.optString("ctime");
        JSONObject ext = json.optJSONObject("ext");
        if (ext != null) {
            info.source = ext.optString("source");
        }
        info.uid = json.optString("uid");
        info.uk = json.optString("uk");
        info.appid = json.optString("appid");
        info.name = json.optString("name");
        info.intro = json.optString("intro");
        info.authorIcon = json.optString("author_icon");
        info.vip = json.optInt("vip");
        info.type = json.optString("type");
        info.roomId = json.optString("room_id");
        info.liveStatus = json.optInt("live_status");
        info.liveType = json.optInt("live_type");
        info.labelType = json.optInt("label_type");
        info.liveGameType = json.optString("live_game_type");
        info.liveFrom = json.optString("live_from");
        info.liveStatusText = json.optString("livestatus_text");
        info.liveStatusTextBgColor = json.optString("livestatus_text_bgcolor");
        // Unlike the other int keys, these two have explicit fallbacks when missing: -1 for
        // is_special_author, matching the constructor, and 1 for mix_live_type.
        info.isSpecialAuthor = json.optInt("is_special_author", -1);
        info.mixLiveType = json.optInt("mix_live_type", 1);
        info.liveScheme = json.optString("live_scheme");
        // For example, JSON with name "A" but no author_icon gives authorIcon "", so the parsed
        // object is dropped and null is returned.
        if (TextUtils.isEmpty(info.name) || TextUtils.isEmpty(info.authorIcon)) {
            return null;
        }
        return info;
    }

    /**
     * Copies fields one by one without the name and icon check that parseFromJson makes. The
     * item's liveStatusTextColor goes into liveStatusTextBgColor, and specialAuthorType goes into
     * isSpecialAuthor.
     */
    public static AuthorInfo fromSubscribeItem(SubscribeEntity.Item item) {
        AuthorInfo info = new AuthorInfo();
        info.liveType = item.liveType;
        info.liveStatus = item.liveStatus;
        info.appid = item.appid;
        info.name = item.name;
        info.intro = item.intro;
        info.authorIcon = item.authorIcon;
        info.vip = item.vip;
        info.type = item.type;
        info.uid = item.uid;
        info.roomId = item.roomId;
        info.labelType = item.labelType;
        info.liveFrom = item.liveFrom;
        info.liveGameType = item.liveGameType;
        info.liveStatusTextBgColor = item.liveStatusTextColor;
        info.liveStatusText = item.liveStatusText;
        info.isSpecialAuthor = item.specialAuthorType;
        info.mixLiveType = item.mixLiveType;
        info.liveScheme = item.liveScheme;
        return info;
    }

}
