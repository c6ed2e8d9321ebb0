/*
 * Holds one long-video item parsed from JSON, together with a nested VideoEntity for playback and
 * a StatisticsEntity for logging. parseJson fills the content fields, and the caller then sets
 * tab, tag and tplName before calling initStaticData, which copies all of these into mFte and the
 * nested VideoEntity.
 */
package com.baidu.haokan.app.feature.longvideo.model;

import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.framework.data.BaseData;

import org.json.JSONObject;

public class ChannelLongVideoEntity extends BaseData {

    public String longVideoName;
    public String longVideoCoverUrl;
    public String longVideoType;
    public String longVideoVid;
    public String tab;
    public String tag;
    public String tplName;
    public String playUrl;
    public String schemeUrl;
    public String series;
    public String subTitle;
    public StatisticsEntity mFte = new StatisticsEntity();
    /**
     * Returns null for a null object. Keys that are missing become empty strings through
     * optString. A fresh VideoEntity is created and shares this item's vid.
     */
    public static ChannelLongVideoEntity parseJson(JSONObject json) {

        if (json == null) {
            return null;
        }

        ChannelLongVideoEntity longVideoEntity = new ChannelLongVideoEntity();

        longVideoEntity.longVideoName = json.optString("title");
        longVideoEntity.longVideoCoverUrl = json.optString("cover_src");
        longVideoEntity.playUrl = json.optString("play_url");
        longVideoEntity.longVideoVid = json.optString("vid");
        longVideoEntity.longVideoType = json.optString("type");
        longVideoEntity.videoEntity = new VideoEntity();
        longVideoEntity.videoEntity.vid = longVideoEntity.longVideoVid;
        longVideoEntity.videoEntity.author = json.optString("author");
        longVideoEntity.videoEntity.duration = json.optString("duration");
        longVideoEntity.videoEntity.refreshTimeStampMs = json.optString("refresh_timestamp_ms");
        longVideoEntity.schemeUrl = json.optString("scheme");
        longVideoEntity.series = json.optString("series");
        longVideoEntity.subTitle = json.optString("subtitle");

        return longVideoEntity;
    }

    public VideoEntity videoEntity;

    /**
     * Must run after tab, tag and tplName are set, because it copies their values at call time.
     * Both positions arrive zero-based and are stored one-based in mFte, so index 0 becomes
     * mFte.index 1. videoEntity.itemPosition keeps the zero-based index.
     */
    public void initStaticData(int postindex, int index) {
        mFte.postindex = postindex + 1;
        mFte.index = index + 1;
        mFte.vid = longVideoVid;
        mFte.type = longVideoType;
        mFte.videoType = "long_video";
        mFte.url = playUrl;
        mFte.tplName = tplName;
        mFte.tab = tab;
        mFte.tag = tag;
        // Covers instances not built through parseJson, where videoEntity is still null.
        videoEntity = videoEntity != null ? videoEntity : new VideoEntity();
        mFte.author = videoEntity.author;
        videoEntity.videoStatisticsEntity.vid = longVideoVid;
        videoEntity.videoStatisticsEntity.tab = tab;
        videoEntity.contentTag = tag;
        videoEntity.url = playUrl;
        videoEntity.itemPosition = index;
        videoEntity.type = longVideoType;
        videoEntity.tplName = tplName;
        videoEntity.videoType = "long_video";
    }
}
