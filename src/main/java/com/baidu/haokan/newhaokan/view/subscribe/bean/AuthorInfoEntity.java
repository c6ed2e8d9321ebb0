/*
 * Builds an author record from a JSON object in one static call. The avatar, sign, name and
 * third_id keys are read with getString, so a missing one makes fromJson throw JSONException; the
 * other keys fall back to defaults. Live-stream fields are filled only when an author_live_info
 * object is present.
 */
package com.baidu.haokan.newhaokan.view.subscribe.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作者信息实体类
 */
public class AuthorInfoEntity {

    public String thirdId;//作者id
    public String name;//昵称
    public String avatar;//头像url
    public String sign;//个性签名
    public int vip;//作者认证等级
    public String fansCntText;//粉丝数文案
    public String videoCntText;//视频数文案
    public boolean isLiving;//作者是否正在直播
    public String roomId;
    public String liveFrom;
    public String liveGameType;
    public String liveScheme;
    public boolean isSubscribe = false;
    public boolean isAuthenticated = false;

    public static AuthorInfoEntity fromJson(JSONObject obj) throws JSONException {
        AuthorInfoEntity entity = new AuthorInfoEntity();
        entity.avatar = obj.getString("avatar");
        entity.sign = obj.getString("sign");
        entity.name = obj.getString("name");
        entity.thirdId = obj.getString("third_id");
        entity.vip = obj.optInt("vip", 0);
        entity.fansCntText = obj.optString("fansCntText");
        entity.videoCntText = obj.optString("videoCntText");
        entity.isSubscribe = obj.optBoolean("is_subscribe");
        // Without author_live_info, isLiving stays false and the four live fields stay null.
        JSONObject liveInfo = obj.optJSONObject("author_live_info");
        if (liveInfo != null) {
            // is_living is a number flag: 1 gives true, while any other value or a missing key
            // gives false.
            entity.isLiving = liveInfo.optInt("is_living", 0) == 1;
            entity.roomId = liveInfo.optString("room_id");
            entity.liveFrom = liveInfo.optString("live_from");
            entity.liveGameType = liveInfo.optString("live_game_type");
            entity.liveScheme = liveInfo.optString("live_scheme");
        }

        return entity;
    }
}
