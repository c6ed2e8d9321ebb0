/*
 * Turns the "results" array of a feed reply into AuthorVideo objects, one per element and in
 * order. Fields are copied from each element's "content" object. Missing keys fall back to the
 * org.json defaults: "" for strings, 0 for numbers, false for booleans. The embedded
 * StatisticsEntity is then filled with a subset of the same values.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.StatisticsEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorVideo {
    public String tplName;
    public String type;
    /**
     * 1-based position in the results array, set by parseList.
     */
    public int    index;
    public String title;
    public String coverSrc;
    public String videoSrc;
    public String duration;
    public String authorId;
    public String poster;
    public String thumbnails;

    public String author;
    public String authorIcon;
    public String likeNum;
    public String readNum;
    public String recType;
    public String url;
    public String feedId;
    public String ctk;
    public String pvid;
    public String videoShortUrl;
    public String authorPassportId;

    public int    playCount;
    public String playCountText;
    public String videoPlayUrl;
    /**
     * True only when sourceFrom is exactly "baijiahao".
     */
    public boolean isBaijia;
    public String sourceFrom; //百家号标识

    public long    dtime;

    /**
     * Left false both by the initializer and by parseList.
     */
    public boolean logShowed;
    //region new haokan head
    public String locId;
    public String vid;
    public String videoType;
    /**
     * Created per instance in the initializer, so parseList can write into it without a null
     * check.
     */
    public StatisticsEntity mFte;
    //endregion
    //region zhuanlan
    public String publishTime;
    public boolean showFeature;
    public String featureText;//专栏类型标识信息
    public String featureTextColor;//专栏类型标识信息颜色
    /**
     * -1 survives only for elements without "content", since parseList otherwise overwrites it
     * with optInt, which defaults to 0.
     */
    public int playStatus = -1;
    //endregion

    public int columnStatus;//2（是专栏已付费）
    public int isPayColumn;//是否付费专栏
    public String videoDisplayType;
    /**
     * ARGB int from Color.parseColor, or -1 when the colour string is empty or cannot be parsed.
     */
    public int videoDisplayColor;

    {
        logShowed = false;
        //haokan
        locId = "";
        vid = "";
        videoType = "";
        mFte = new StatisticsEntity();
    }

    /**
     * A null json gives an empty list. A missing "results" or a non-object element throws
     * JSONException and no list is returned. Elements without "content" are still added, with only
     * tplName, type and index set.
     */
    public static ArrayList<AuthorVideo> parseList(JSONObject json) throws JSONException {
        ArrayList<AuthorVideo> videoList = new ArrayList<>();
        if (json == null) {
            return videoList;
        }
        JSONArray results = json.getJSONArray("results");
        for (int i = 0; i < results.length(); i++) {
            AuthorVideo video = new AuthorVideo();
            JSONObject element = results.getJSONObject(i);
            video.tplName = element.optString("tplName");
            video.type = element.optString("type");
            // For example, the third element (i = 2) gets index 3.
            video.index = i + 1;
            JSONObject videoContent = element.optJSONObject("content");
            if (videoContent != null) {
                video.title = videoContent.optString("title");
                video.coverSrc = videoContent.optString("cover_src");
                video.videoSrc = videoContent.optString("video_src");
                video.duration = videoContent.optString("duration");
                video.authorId = videoContent.optString("authorid");
                video.poster = videoContent.optString("poster");
                video.thumbnails = videoContent.optString("thumbnails");
                video.author = videoContent.optString("author");
                video.authorIcon = videoContent.optString("author_icon");
                video.likeNum = videoContent.optString("like_num");
                video.readNum = videoContent.optString("read_num");
                video.recType = videoContent.optString("rec_type");
                video.url = videoContent.optString("url");
                video.feedId = videoContent.optString("feed_id");
                // 0 when "playcnt" is missing or not numeric.
                video.playCount = videoContent.optInt("playcnt");
                video.playCountText = videoContent.optString("playcntText");
                video.sourceFrom = videoContent.optString("haokan_source_from");
                video.isBaijia = "baijiahao".equals(video.sourceFrom);
                video.ctk = videoContent.optString("ctk");
                video.pvid = videoContent.optString("pvid");
                video.videoShortUrl = videoContent.optString("video_short_url");
                video.authorPassportId = videoContent.optString("author_passport_id");
                video.dtime = videoContent.optLong("dtime");
                //region new haokan head
                video.locId = videoContent.optString("loc_url");
                video.vid = videoContent.optString("vid");
                video.videoType = videoContent.optString("videoType");
                //endregion

                //region zhuanlan
                video.publishTime = videoContent.optString("publish_time");
                // optBoolean is true only for a JSON true or the string "true".
                video.showFeature = videoContent.optBoolean("is_show_feature");
                video.featureText = videoContent.optString("feature_text");
                video.featureTextColor = videoContent.optString("feature_text_color");
                video.columnStatus = videoContent.optInt("column_status");
                video.playStatus = videoContent.optInt("play_status");
                //endregion
                video.isPayColumn = videoContent.optInt("is_pay_column");

                video.videoDisplayType = videoContent.optString("video_display_type_ziduan");

                String videoDispType = videoContent.optString("video_display_type_colour");
                // -1 marks that no usable display color was sent.
                if (TextUtils.isEmpty(videoDispType)) {
                    video.videoDisplayColor = -1;
                } else {
                    // An unrecognised color string makes Color.parseColor throw
                    // IllegalArgumentException; that entry then gets -1 and the list goes on.
                    try {
                        video.videoDisplayColor = Color.parseColor(videoDispType);
                    } catch (IllegalArgumentException e) {
                        video.videoDisplayColor = -1;
                    }
                }

                JSONObject videoUrlList = videoContent.optJSONObject("video_list");
                if (videoUrlList != null) {
                    // Only the "sd" URL is kept; videoPlayUrl stays null when "video_list" is
                    // absent.
                    video.videoPlayUrl = videoUrlList.optString("sd");
                }
                video.mFte.recType = video.recType;
                video.mFte.url = video.url;
                video.mFte.vid = video.vid;
                video.mFte.tplName = video.tplName;
                video.mFte.author = video.author;
                video.mFte.duration = video.duration;
                video.mFte.type = video.type;
                // The statistics index is always 0, not the video's 1-based index.
                video.mFte.index = 0;
                video.mFte.vid = video.vid;
                // is_pay_column is true only when isPayColumn equals 1; is_buy is true only when
                // columnStatus equals 2.
                video.mFte.is_pay_column = video.isPayColumn == 1;
                video.mFte.is_buy = video.columnStatus == 2;
            }
            video.logShowed = false;
            videoList.add(video);
        }
        return videoList;
    }
}
