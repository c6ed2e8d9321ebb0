/*
 * Reports playback KPI events (errors, successful starts, stalls and play starts) for a video
 * through KPILog, pulling fields from the VideoEntity and its statistics entity. It also reads the
 * core-loaded flag from HkVideoManager and the selected clarity from ClarityUtils, which
 * getDefinitionName turns into a short label. sendPlayStartLog also writes the first-frame
 * timestamp back into the entity, so it changes state shared with later calls.
 */
package com.baidu.haokan.app.hkvideoplayer.newplayer;

import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.external.kpi.KPILog;

public class PlayKpiReporter {

    public static void sendPlayErrorLog(int what, int extra, VideoEntity ve, boolean isCarlton) {
        // Error codes 38, -38 and -20000 and any error flagged as a stall produce no log at all.
        if (what == 38 || what == -38 || isCarlton) {
            return;
        }

        if (what == -20000) {
            return;
        }

        // The core-loaded flag is sent as "1" or "0", and the H.265 flag as the string form of the
        // boolean.
        KPILog.sendPlayVideoErrorLog(
                "playererror",
                "video",
                ve.videoStatisticsEntity.preTab,
                ve.videoStatisticsEntity.preTag,
                ve.video_src,
                ve.vid,
                ve.videoStatisticsEntity.position, extra,
                HkVideoManager.getInstance().checkCoreLoaded()?"1":"0","",
                ve.title,
                ve.isPlayH265Url()+"");
    }

    public static void sendPlaySuccessLog(int second, VideoEntity entity) {
        if (entity == null) {
            return;
        }
        // A missing preTab is sent as an empty string, not null.
        String preTab = entity.videoStatisticsEntity.preTab;
        if (preTab == null) {
            preTab = "";
        }
        // The source URL sent is the entity url, unless the H.265 URL is playing, in which case
        // mPlayUrl is reported instead.
        String videoSrc = entity.url;
        if (entity.isPlayH265Url()) {
            videoSrc = entity.mPlayUrl;
        }
        KPILog.sendPlayVideoSuccessLog("playsuccess", "video", preTab, entity.contentTag, videoSrc, entity.vid,
                entity.videoStatisticsEntity.position, second,getDefinitionName(ClarityUtils.getSelectedClarity()), HkVideoManager.getInstance().checkCoreLoaded()?"1":"0", ClarityUtils.getVideoCodec(entity));
    }

    public static void sendPlayCarltonLog(VideoEntity ve) {
        if (ve == null) {
            return;
        }
        KPILog.sendPlayCarltonLog(ve.vid, ve.video_src);
    }

    public static void sendPlayStartLog(VideoEntity entity) {
        if (entity == null) {
            return;
        }
        // The startup delay is measured only once per entity, when no first frame has been stamped
        // yet and a start time exists. Stamping firstPlayFrameTimeMS means later calls send an
        // empty start_play_time. For example, startTime 1000 and now 1350 give "350".
        long start = 0;
        String start_play_time = "";
        if (entity.videoStatisticsEntity.firstPlayFrameTimeMS == 0 && entity.videoStatisticsEntity.startTime != 0) {
            entity.videoStatisticsEntity.firstPlayFrameTimeMS = System.currentTimeMillis();
            start = entity.videoStatisticsEntity.firstPlayFrameTimeMS - entity.videoStatisticsEntity.startTime;
            start_play_time = String.valueOf(start);
        }
        VideoLog.error(HkVideoManager.LOG_TAG, "start play time : " + start_play_time + "...current : " + System.currentTimeMillis());

        String from = entity.videoStatisticsEntity.source;
        String preTab = entity.videoStatisticsEntity.preTab;
        // When the last playback matched, the page tag overrides the entity's values. A non-null
        // page entry replaces preTab, and from becomes the tag's source, or "auto" when the tag or
        // its source is null.
        if (VideoPlaybackState.getInstance().isLastMatched()) {
            if (VideoPlaybackState.getInstance().getPageTag() != null) {
                PageTag pagetag = VideoPlaybackState.getInstance().getPageTag();
                if (pagetag.getPageEntry() != null) {
                    preTab = pagetag.getPageEntry();
                }
                if (pagetag.getSource() != null) {
                    from = pagetag.getSource();
                } else {
                    from = "auto";
                }
            } else {
                from = "auto";
            }
        }
        // Null from and preTab values are normalized to empty strings before sending.
        if (from == null) {
            from = "";
        }
        if (preTab == null) {
            preTab = "";
        }
        KPILog.sendVideoPlayLog("playstart", entity.videoStatisticsEntity.tab, entity.contentTag, entity.url, entity.vid, entity.author, entity.tplName, getDefinitionName(ClarityUtils.getSelectedClarity()),
                from, entity.videoStatisticsEntity.ishand, preTab, entity.videoStatisticsEntity.preTag, entity.duration,
                "0", start_play_time, entity.videoStatisticsEntity.from, entity.videoStatisticsEntity.distingType,
                entity.title, entity.videoStatisticsEntity.albumType, "", entity.liveFrom);
    }

    /**
     * Maps clarity codes to labels: 1 "hd", 0 "sd", 2 "sc", 3 "fd" and 9 "auto". Any other code
     * falls back to "sd", so 5 gives "sd".
     */
    public static String getDefinitionName(int definition) {
        String definition_name = "sd";
        if (definition == 1) {
            definition_name = "hd";
        } else if (definition == 0) {
            definition_name = "sd";
        } else if (definition == 2) {
            definition_name = "sc";
        } else if (definition == 3) {
            definition_name = "fd";
        } else if (definition == 9) {
            definition_name = "auto";
        }
        return definition_name;
    }
}
