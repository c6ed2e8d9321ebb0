/*
 * Sends playback analytics events through KPILog and KpiReporter and appends tracking parameters
 * to play URLs. The progress and stop logs share one rule for source and preTab: when
 * VideoPlaybackState marks the last play as matched, its page tag overrides the entity's values,
 * source falls back to "auto", and any null left becomes an empty string. The URL helpers return
 * empty or non-http URLs unchanged and otherwise add one parameter after '?' or '&'. The click,
 * cover, loading and speed helpers copy entity fields into key-value lists or JSON for their
 * events.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.newplayer.PlayKpiReporter;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.stats.KpiReporter;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoStatistics {

    /**
     *  上传播放进度日志,判断一下过来的是否是有效视频
     */
    public static void sendPlayProgressLog(VideoEntity entity, String percent) {
        // A null entity sends nothing; past this point videoStatisticsEntity and mFte are read
        // without checks, so both must be set.
        if (entity == null) return;

        String source = entity.videoStatisticsEntity.source;
        String preTab = entity.videoStatisticsEntity.preTab;
        // Only a matched last play lets the page tag replace the entity's values; a tag with no
        // page entry keeps the entity's preTab, while a missing tag or a tag without source forces
        // source to "auto".
        if (VideoPlaybackState.getInstance().isLastMatched()) {
            if (VideoPlaybackState.getInstance().getPageTag() != null) {
                PageTag pageTag = VideoPlaybackState.getInstance().getPageTag();
                if (pageTag.getPageEntry() != null) {
                    preTab = pageTag.getPageEntry();
                }
                if (pageTag.getSource() != null) {
                    source = pageTag.getSource();
                } else {
                    source = "auto";
                }
            } else {
                source = "auto";
            }
        }


        // KPILog receives empty strings rather than nulls here, so an entity with no preTab and no
        // matched state sends preTab as "".
        if (preTab == null) {
            preTab = "";
        }
        if (source == null) {
            source = "";
        }
        // Percent is passed through unchanged; search origin and disting type come from mFte here,
        // and the last argument is videoFrom.
        KPILog.sendVideoPlayLog("playpgrs", entity.videoStatisticsEntity.tab,
                entity.contentTag, entity.url, entity.vid, entity.author,
                entity.tplName, "",
                source, entity.videoStatisticsEntity.ishand, preTab, entity.videoStatisticsEntity.preTag, entity.duration, percent, "",
                entity.mFte.searchFrom, entity.mFte.distingType, entity.title, entity.videoStatisticsEntity.albumType, "", entity.videoFrom);
    }

    /**
     * Same source and preTab resolution as the progress log, sent under the event name "playstop".
     */
    public static void sendPlayStopLog(VideoEntity entity, String percent) {
        if (entity == null) return;
        String source = entity.videoStatisticsEntity.source;
        String preTab = entity.videoStatisticsEntity.preTab;
        if (VideoPlaybackState.getInstance().isLastMatched()) {
            if (VideoPlaybackState.getInstance().getPageTag() != null) {
                PageTag pageTag = VideoPlaybackState.getInstance().getPageTag();
                if (pageTag.getPageEntry() != null) {
                    preTab = pageTag.getPageEntry();
                }
                if (pageTag.getSource() != null) {
                    source = pageTag.getSource();
                } else {
                    source = "auto";
                }
            } else {
                source = "auto";
            }
        }
        if (preTab == null) {
            preTab = "";
        }
        if (source == null) {
            source = "";
        }
        // Unlike the progress log, search origin and disting type are read from
        // videoStatisticsEntity and the last argument is liveFrom.
        KPILog.sendVideoPlayLog("playstop", entity.videoStatisticsEntity.tab,
                entity.contentTag, entity.url, entity.vid,entity.author, entity.tplName,
                "",
                source,
                entity.videoStatisticsEntity.ishand, preTab, entity.videoStatisticsEntity.preTag, entity.duration, percent, "",
                entity.videoStatisticsEntity.from, entity.videoStatisticsEntity.distingType, entity.title, entity.videoStatisticsEntity.albumType, "", entity.liveFrom);
    }

    /**
     * Maps an entity type string to a numeric code string, ignoring case; empty, null or
     * unrecognised types give "1", so "VIDEO" and "unknown" both yield "1" while "Movie" yields
     * "34".
     */
    public static String getVideoTypeCode(String entityType) {
        if (TextUtils.isEmpty(entityType)) {
            return "1";
        }
        if (entityType.equalsIgnoreCase("video")) {
            return "1";
        } else if (entityType.equalsIgnoreCase("minivideo")) {
            return "22";
        } else if (entityType.equalsIgnoreCase("ad_video")) {
            return "23";
        } else if (entityType.equalsIgnoreCase("live")) {
            return "24";
        } else if (entityType.equalsIgnoreCase("live_game")) {
            return "1001";
        } else if (entityType.equalsIgnoreCase("live_media")) {
            return "8";
        } else if (entityType.equalsIgnoreCase("longvideo") ||
                entityType.equalsIgnoreCase("movie") ||
                entityType.equalsIgnoreCase("show") ||
                entityType.equalsIgnoreCase("tv") ||
                entityType.equalsIgnoreCase("anime") ||
                entityType.equalsIgnoreCase("documentary")) {
            // All six long-form type names share this one code.
            return "34";
        }
        return "1";
    }

    /**
     * Adds dt=0 when the request time may be updated and dt=1 otherwise, so a URL ending in
     * "v.mp4?a=1" with canUpdateReqTime false becomes "v.mp4?a=1&dt=1".
     */
    public static String appendDtParam(String url, boolean canUpdateReqTime) {
        if (TextUtils.isEmpty(url) || !VideoTypeUtils.isHttpUrl(url)) {
            return url;
        }
        int dt = 0;

        if(!canUpdateReqTime){
            dt = 1;
        }
        // Only the presence of '?' is checked, so calling this twice on the same URL appends dt
        // twice.
        if (url.indexOf("?") == -1) {
            url += "?dt=" + dt;
        } else {
            url += "&dt=" + dt;
        }
        return url;
    }

    /**
     * 给地址加上网络类型的参数
     * <p>
     * nt（网络类型） 0：wifi，1：4G，2：3G，3：2G，4:其它
     */
    public static String appendNetworkType(String url, Context context) {
        // A null context or an empty or non-http URL returns the input unchanged; the context is
        // not otherwise used.
        if (null == context) {
            return url;
        }

        if (TextUtils.isEmpty(url) || !VideoTypeUtils.isHttpUrl(url)) {
            return url;
        }

        // Starts at 2, the 3G value in the list above; it survives only when the active type is
        // neither -1 nor 1 and the connection type is 3.
        int nt = 2;

        int state = NetworkMonitor.getInstance().getActiveType();
        int connectionType = NetworkMonitor.getInstance().getConnectionType();

        // Active type -1 gives 4 and active type 1 gives 0; otherwise connection type 4 gives 1, 3
        // keeps 2, 2 gives 3 and anything else gives 4, e.g. active type 0 with connection type 2
        // appends nt=3.
        if (-1 != state) {
            if (1 == state) {
                // wifi
                nt = 0;
            } else if (connectionType == 4) {
                // 4G
                nt = 1;
            } else if (connectionType != 3) {
                if (connectionType == 2) {
                    nt = 3;
                } else {
                    nt = 4;
                }
            }
        } else {
            nt = 4;
        }

        if (url.indexOf("?") == -1) {
            url += "?nt=" + nt;
        } else {
            url += "&nt=" + nt;
        }
        return url;
    }

    /**
     * 给地址加上 pe 参数
     *
     */
    public static String appendPeParam(String url, int pe) {
        // Same append rule as the other URL helpers; pe is written as given, so pe 5 on a URL
        // without '?' appends "?pe=5".
        if (TextUtils.isEmpty(url) || !VideoTypeUtils.isHttpUrl(url)) {
            return url;
        }

        if (url.indexOf("?") == -1) {
            url += "?pe=" + pe;
        } else {
            url += "&pe=" + pe;
        }
        return url;
    }

    /**
     * 关注点击打点
     */
    public static void sendFollowClick(VideoEntity entity) {
        if (entity == null) {
            return;
        }
        // Attributes keep this order: videotype, loc, pop_up, vid, name, then refresh_timestamp_ms
        // only when it is non-empty.
        List<SimpleEntry<String, String>> extraAttr = new ArrayList<>();
        extraAttr.add(new SimpleEntry<>("videotype", "video"));
        extraAttr.add(new SimpleEntry<>("loc", "inc_zone"));
        // pop_up is "0" when the attention guide is shown and "1" otherwise.
        extraAttr.add(new SimpleEntry<>("pop_up", entity.isShowAttentionGuide ? "0" : "1"));
        extraAttr.add(new SimpleEntry<>("vid", entity.vid));
        // isSubcribe picks both this label and the event value below, so a subscribed entity
        // reports "follow" with the follow label, otherwise "cancel_follow" with the unfollow
        // label.
        extraAttr.add(new SimpleEntry<>("name", entity.isSubcribe ? "关注" : "取消关注"));
        if(!TextUtils.isEmpty(entity.refreshTimeStampMs)){
            extraAttr.add(new SimpleEntry<>("refresh_timestamp_ms", entity.refreshTimeStampMs));
        }
        KPILog.sendRealClickLog("follow_click",
                entity.isSubcribe ? "follow" : "cancel_follow", "full_screen", "",
                extraAttr);
    }

    /**
     * 点击作者nickname头像
     */
    public static void sendAuthorClick(String vid, boolean isHeadImage) {
        // Builds the event as JSON with tab fixed to full_screen and v chosen by whether the head
        // image or the nickname was tapped, then reports it as an expose event.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tab", "full_screen");
            jsonObject.put("k", "click");
            jsonObject.put("v", isHeadImage ? "author_head_fullscreen" : "author_nickname_fullscreen");
            jsonObject.put("vid", vid);
            jsonObject.put("tag", "");

        } catch (JSONException e) {
            // A failed put is only printed; the partly filled object is still reported below.
            e.printStackTrace();
        }
        KpiReporter.reportExpose(jsonObject);
    }

    /**
     * 封面点击
     */
    public static void sendCoverClick(VideoEntity entity) {
        if (entity == null) {
            return;
        }
        List<SimpleEntry<String, String>> extraAttr = new ArrayList<>();
        // videotype here is the raw entity type, not the fixed "video" used by the follow and
        // speed events.
        extraAttr.add(new SimpleEntry<>("videotype", entity.type));
        KPILog.sendClickLog("video_cover", "", entity.videoStatisticsEntity.tab,
                entity.contentTag, "", entity.vid,"", extraAttr);
    }

    /**
     * Sends the loading event with progress fixed at "0", turning defi into a definition name
     * through PlayKpiReporter; unlike the progress and stop logs, source and preTab come only from
     * the entity, with nulls replaced by empty strings.
     */
    public static void sendLoadingLog(VideoEntity entity, int defi) {
        if (entity == null)
            return;
        String source = entity.videoStatisticsEntity.source;
        String preTab = entity.videoStatisticsEntity.preTab;

        if (source == null) {
            source = "";
        }

        if (preTab == null) {
            preTab = "";
        }

        // Empty or null mFte fields are normalised to empty strings before sending.
        String onlyId = TextUtils.isEmpty(entity.mFte.onlyId) ? "" : entity.mFte.onlyId;
        String pos = TextUtils.isEmpty(entity.mFte.pos) ? "" : entity.mFte.pos;
        String fromVid = TextUtils.isEmpty(entity.mFte.fromVid) ? "" : entity.mFte.fromVid;
        // videoType is passed only when it equals "tv"; any other value, including null, becomes
        // empty.
        String videoTypeTv = "tv".equals(entity.videoType) ? entity.videoType : "";
        KPILog.sendPlayLoadingLog(entity.videoStatisticsEntity.tab,
                entity.contentTag, entity.url, entity.vid, entity.appid, entity.author, entity.type, PlayKpiReporter.getDefinitionName(defi),
                source, entity.videoStatisticsEntity.ishand, preTab, entity.videoStatisticsEntity.preTag, entity.duration, String.valueOf(0),
                entity.videoStatisticsEntity.recType, entity.videoDisplayTypeText, entity.proTplName, onlyId, pos, fromVid, entity.mFte.searchFrom, entity.mFte.distingType, entity.refreshTimeStampMs, videoTypeTv, entity.liveFrom);
    }

    /**
     * The entity must be non-null since its vid is read directly; time is sent as its decimal
     * string, e.g. 1500 becomes "1500".
     */
    public static void sendSpeedNoticeWithTime(String speed, String type, long time, VideoEntity entity) {
        List<SimpleEntry<String, String>> extraList = new ArrayList<>();
        extraList.add(new SimpleEntry<>("vid", entity.getVid()));
        extraList.add(new SimpleEntry<>("videotype",  "video"));
        extraList.add(new SimpleEntry<>("speed", speed));
        extraList.add(new SimpleEntry<>("time", String.valueOf(time)));
        KPILog.sendNoticeLog(type, extraList);
    }

    /**
     * Same as the timed variant but without the time attribute; type names the notice event.
     */
    public static void sendSpeedNotice(String speed, String type, VideoEntity entity) {
        List<SimpleEntry<String, String>> extraList = new ArrayList<>();
        extraList.add(new SimpleEntry<>("vid", entity.getVid()));
        extraList.add(new SimpleEntry<>("videotype",  "video"));
        extraList.add(new SimpleEntry<>("speed", speed));
        KPILog.sendNoticeLog(type, extraList);
    }
}
