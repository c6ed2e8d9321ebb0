/*
 * Builds one video search result from a JSON object. Absent keys leave empty strings or 0, and a
 * null object gives an instance with all defaults.
 */
package com.baidu.haokan.app.feature.search;

import org.json.JSONObject;

public class SearchVideo {

    public String tplName = "";
    public String type = "";
    public String vid = "";
    public String title = "";
    public String publishTime = "";
    public int duration;
    public String cover = "";
    public String videoSrc = "";
    public int videoShowType;
    public String thumbnails = "";
    /**
     * fromJson never sets this flag, so it stays false until other code changes it.
     */
    public boolean logShowed;

    public static SearchVideo fromJson(JSONObject json) {
        SearchVideo result = new SearchVideo();
        if (json != null) {
            result.tplName = json.optString("tplName");
            result.type = json.optString("type");
            result.vid = json.optString("vid");
            result.title = json.optString("title");
            result.publishTime = json.optString("publish_time");
            result.duration = json.optInt("duration");
            // cover is read from the key spelled "conver_src", not "cover_src".
            result.cover = json.optString("conver_src");
            result.videoSrc = json.optString("video_src");
            result.videoShowType = json.optInt("video_show_type");
            result.thumbnails = json.optString("thumbnails");
        }
        return result;
    }
}
