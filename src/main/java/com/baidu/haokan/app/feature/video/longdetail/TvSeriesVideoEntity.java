/*
 * Holds one episode of a series, with fields mapped from JSON keys by Gson through GsonUtil. The
 * index field is both the label shown in the selection grid and the value compared against its
 * selected index. parseList converts a JSON array element by element, going through parse.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import com.baidu.haokan.net.GsonUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TvSeriesVideoEntity implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("cover_src")
    public String coverSrc;
    @SerializedName("video_src")
    public String videoSrc;
    @SerializedName("type")
    public String type;
    @SerializedName("index")
    public int index;
    @SerializedName("vid")
    public String vid;
    @SerializedName("tag")
    public String tag;

    public TvSeriesVideoEntity() {

    }

    public static TvSeriesVideoEntity parse(String json) {
        TvSeriesVideoEntity e = GsonUtil.fromJson(json, TvSeriesVideoEntity.class);
        return e;
    }

    /**
     * A null array gives null, not an empty list. Each element is taken in its string form and
     * parsed on its own, and entries for which parse returns null are dropped, so the list can be
     * shorter than the array.
     */
    public static List<TvSeriesVideoEntity> parseList(JSONArray jsonArray) {
        if (jsonArray == null)
            return null;
        List<TvSeriesVideoEntity> list = new ArrayList<>();
        int len = jsonArray.length();
        TvSeriesVideoEntity entity;
        for (int i = 0; i < len; i++) {
            entity = parse(jsonArray.optString(i));
            if (entity != null) {
                list.add(entity);
            }
        }
        return list;
    }
}
