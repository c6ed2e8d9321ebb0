/*
 * Holds a jump target parsed from JSON. `jump_url`, `is_baijia` and `title` are required, so a
 * missing key makes `getString` or `getInt` throw `JSONException`. `jump_type` is optional and
 * defaults to 0. A null object yields an empty info whose flag is 0.
 */
package com.baidu.haokan.app.feature.subscribe.author.data;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorJumpInfo {
    public String jumpUrl;
    public String title;
    public int baijiaFlag;
    public int jumpType;

    public AuthorJumpInfo(){
        baijiaFlag = 0;
    }

    public static AuthorJumpInfo parseFromJson(JSONObject obj) throws JSONException {
        AuthorJumpInfo info = new AuthorJumpInfo();
        if (obj != null) {
            info.jumpUrl = obj.getString("jump_url");
            info.baijiaFlag = obj.getInt("is_baijia");
            info.title = obj.getString("title");
            info.jumpType = obj.optInt("jump_type");
        }
        return info;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public boolean isBaijia() {
        // Only the value 1 counts as true; any other flag value is false.
        return baijiaFlag == 1;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getTitle() {
        return title;
    }
}
