/*
 * Gson-mapped data for a list of video highlights, holding a title, paging flags, a display style,
 * an ad flag and a type string, with constants given for the style and type values.
 * getCurrentEntity looks up the entry in highlightList whose vid equals currentPlayVid.
 */
package com.baidu.haokan.app.feature.video.highlights;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoHighlightsData implements Serializable {

    public static final String THEME_BLACK = "black";
    public static final String THEME_WHITE = "white";

    public static final String TYPE_MOVIE = "movie"; //电影
    public static final String TYPE_TV = "tv"; //电视节目
    public static final String TYPE_SHOW = "show"; //综艺类节目

    @SerializedName("title")
    public String title;

    @SerializedName("has_next")
    public boolean hasNext;

    @SerializedName("has_prev")
    public boolean hasPrev;

    /**
     * The JSON key "style" fills this field.
     */
    @SerializedName("style")
    public String theme;

    @SerializedName("disableAd")
    public boolean disableAd;

    @SerializedName("right_tag")
    public String right_tag;

    @SerializedName("type")
    public String type;

    @SerializedName("list")
    public List<VideoHighlightEntity> highlightList;

    /**
     * Has no annotation, so Gson maps it under its own field name.
     */
    public String currentPlayVid;

    public VideoHighlightsData() {

    }

    /**
     * Scans in order and returns the first entry whose vid equals currentPlayVid. It returns null
     * if currentPlayVid is empty, the list is null or empty, or no entry matches. Example: with
     * vids a, b, b and currentPlayVid b, it returns the entry at index 1.
     */
    public VideoHighlightEntity getCurrentEntity() {
        if (!TextUtils.isEmpty(currentPlayVid) && highlightList != null && highlightList.size() > 0) {
            for (int i = 0; i < highlightList.size(); i++) {
                if (currentPlayVid.equals(highlightList.get(i).vid)) {
                    return highlightList.get(i);
                }
            }
        }

        return null;

    }
}
