/*
 * Holds extra details of a long video, such as description, score, channel, cast, tags and route,
 * built from JSON by Gson through parse. Each field takes the snake_case key named in its
 * annotation.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import com.baidu.haokan.framework.data.BaseData;
import com.baidu.haokan.net.GsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LongVideoExt extends BaseData {


    @SerializedName("type_desc")
    public String typeDesc;

    @SerializedName("desc")
    public String desc;

    @SerializedName("desc_title")
    public String descTitle;

    @SerializedName("right_title")
    public String rightTitle;

    @SerializedName("score")
    public String score;

    @SerializedName("channel_name")
    public String channelName;

    @SerializedName("channel_playcnt_text")
    public String channelPlaycntText;

    /**
     * Declared as List<Object>, so Gson turns each staff entry into generic maps, lists, strings
     * or numbers rather than a typed class.
     */
    @SerializedName("casting_staff")
    public List<Object> castingStaffList = new ArrayList<>();

    @SerializedName("video_name")
    public String videoName;

    @SerializedName("route_id")
    public String routeId;

    @SerializedName("tags")
    public String tags;

    /**
     * 解析 json
     * @param json json 文本
     * @return LongVideoExt
     */
    public static LongVideoExt parse(String json) {
        return GsonUtil.fromJson(json, LongVideoExt.class);
    }

}
