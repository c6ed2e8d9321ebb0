/*
 * Holds a new-message count and its display text, filled by parseFromJson, which leaves both
 * fields untouched when given null or an empty object.
 */
package com.baidu.haokan.app.feature.setting.entity;

import org.json.JSONObject;

public class NewMsgCountEntity {
    public int newMsgCount;
    public String newMsgCountText;

    public void parseFromJson(JSONObject result) {
        if (result != null && result.length() > 0) {
            newMsgCount = result.optInt("new_msg_count");
            newMsgCountText = result.optString("new_msg_count_text");
        }
    }
}
