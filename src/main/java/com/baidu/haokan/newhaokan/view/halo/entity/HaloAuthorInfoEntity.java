/*
 * Holds an author's profile fields, filled either by parseJson from an org.json object or through
 * the Gson SerializedName keys. The two paths treat medal data differently. parseJson copies
 * medal_info's icon and describe_url into badge and badgeJumpUrl. The annotated medalInfo field
 * maps the same medal_info key to a MedalInfo object.
 */
package com.baidu.haokan.newhaokan.view.halo.entity;

import com.baidu.haokan.framework.data.BaseData;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class HaloAuthorInfoEntity extends BaseData {
    public HaloAuthorInfoEntity() {
    }

    /**
     * Returns null for a null object. Missing string keys come back from optString as empty
     * strings, and a missing vip becomes 0, so the copied profile fields hold values rather than
     * null.
     */
    public static HaloAuthorInfoEntity parseJson(JSONObject object) {
        if (object == null) return null;

        HaloAuthorInfoEntity authorInfoEntity = new HaloAuthorInfoEntity();
        authorInfoEntity.setDisplayname(object.optString("displayname"));
        authorInfoEntity.setSign(object.optString("sign"));
        authorInfoEntity.setAvatar(object.optString("avatar"));
        authorInfoEntity.setType(object.optString("type"));
        authorInfoEntity.setThirdId(object.optString("third_id"));
        authorInfoEntity.setUk(object.optString("uk"));
        authorInfoEntity.setVip(object.optInt("vip"));
        // badge and badgeJumpUrl stay null when medal_info is absent or is not a JSON object.
        JSONObject jsonObject = object.optJSONObject("medal_info");
        if (jsonObject != null) {
            authorInfoEntity.setBadge(jsonObject.optString("icon"));
            authorInfoEntity.badgeJumpUrl = jsonObject.optString("describe_url");
        }
        return authorInfoEntity;
    }
    @SerializedName("displayname")
    public String displayname;

    @SerializedName("sign")
    public String sign;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("type")
    public String type;

    @SerializedName("third_id")
    public String thirdId;

    @SerializedName("uk")
    public String uk;

    @SerializedName("vip")
    public int vip;

    /**
     * parseJson sets this from medal_info.icon. It has no SerializedName, so Gson would match it
     * only by the field name badge.
     */
    public String badge;

    public String badgeJumpUrl;

    /**
     * parseJson never fills this field; only the setter or Gson sets it.
     */
    @SerializedName("medal_info")
    public MedalInfo medalInfo;


    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getUk() {
        return uk;
    }

    public void setUk(String uk) {
        this.uk = uk;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    /**
     * Creates an empty MedalInfo on the first call when none was set and keeps it, so this never
     * returns null and later calls get the same object.
     */
    public MedalInfo getMedalInfo() {
        if (medalInfo == null) {
            medalInfo = new MedalInfo();
        }
        return medalInfo;
    }

    public void setMedalInfo(MedalInfo medalInfo) {
        this.medalInfo = medalInfo;
    }
}
