/*
 * Reads a user's comment, fan, like and broadcast counts from JSON, and a missing key gives 0. As
 * a side effect, parse also writes the halo object into the IM manager's shared config.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import com.baidu.message.im.manager.ImManager;

import org.json.JSONObject;

public class UserStats {
    public int commentNum;
    public int fansNum;
    public int likeNum;
    public int broadcastNum;

    public UserStats() {
    }

    public static UserStats parse(JSONObject json) {
        UserStats stats = new UserStats();
        stats.commentNum = json.optInt("comment_num");
        stats.fansNum = json.optInt("fans_num");
        stats.likeNum = json.optInt("like_num");
        stats.broadcastNum = json.optInt("broadcast_num");
        // The value is stored under im_halo_info as text. When halo is absent, String.valueOf of a
        // null object stores the text "null".
        ImManager.getInstance().setStringConfig("im_halo_info", String.valueOf(json.optJSONObject("halo")));

        return stats;
    }
}
