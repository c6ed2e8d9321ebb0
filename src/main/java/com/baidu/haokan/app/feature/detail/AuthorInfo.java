/*
 * Fills an author record from a JSON object. It copies the top-level profile values and, only when
 * those nested objects are present, the author_attrs test value and the medal_info fields.
 */
package com.baidu.haokan.app.feature.detail;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthorInfo {
    public String avatar;
    public String displayName;
    public String icon;
    public String name;
    public String picture;
    public String sign;
    public String describeUrl;
    public String type;
    public String uk;
    public int vip;
    public String thirdId;
    public JSONArray permList;
    public JSONObject medalInfo;
    public String authorAttrTest;
    public JSONObject authorAttrs;
    /**
     * A null argument returns at once and leaves every field as it was. Top-level keys are always
     * written, with optString giving an empty string and optInt giving 0 when a key is missing.
     * Medal and attribute fields are written only when their objects exist, so on a reused
     * instance they keep earlier values.
     */
    public void parseJson(JSONObject author) {
        if (author == null) {
            return;
        }
        this.displayName = author.optString("displayname");
        this.sign = author.optString("sign");
        this.avatar = author.optString("avatar");
        // type is read from the ugc key.
        this.type = author.optString("ugc");
        this.thirdId = author.optString("third_id");
        this.uk = author.optString("uk");
        this.vip = author.optInt("vip");
        authorAttrs = author.optJSONObject("author_attrs");
        if (authorAttrs != null) {
            authorAttrTest = authorAttrs.optString("test");
        }
        medalInfo = author.optJSONObject("medal_info");
        if (medalInfo != null) {
            this.icon = medalInfo.optString("icon");
            this.picture = medalInfo.optString("picture");
            this.name = medalInfo.optString("name");
            this.describeUrl = medalInfo.optString("describe_url");
            this.permList = medalInfo.optJSONArray("perm_list");
        }
    }

    public String getIcon() {
        return icon;
    }

    public int getVip() {
        return vip;
    }
}
