/*
 * Holds four display-ready count strings (recommend, play, comment, praise) for a works item,
 * filled from a statistics_info object by parseData.
 */
package com.baidu.haokan.newhaokan.view.my.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class StatisticInfoEntity implements Serializable {

    // 推荐
    public String recommendCountStr;
    // 播放
    public String playCountStr;
    // 评论
    public String commentCountStr;
    // 赞
    public String praiseCountStr;

    public void parseData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Missing keys become empty strings; a null object leaves all four fields null.
        this.recommendCountStr = jsonObject.optString("fmt_recommand_cnt", "");
        this.playCountStr = jsonObject.optString("fmt_play_cnt", "");
        this.commentCountStr = jsonObject.optString("fmt_comment_cnt", "");
        this.praiseCountStr = jsonObject.optString("fmt_praise_cnt", "");
    }
}
