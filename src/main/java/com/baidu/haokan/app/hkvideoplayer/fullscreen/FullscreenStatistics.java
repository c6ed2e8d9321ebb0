/*
 * Builds and sends KPILog click and display events for full-screen player actions. Every method is
 * static and keeps no state. Collection and report events choose their tab and source from the
 * ShareMorePopupView mode. Zoom and restore events use the page name "fullscreen", while the other
 * events use "full_screen".
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareMorePopupView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于管理全屏模式播放功能埋点数据。
 */
public class FullscreenStatistics {
    public static void logFullScreenMoreClick() {
        KPILog.sendClickLog("full_screen_more", null, "full_screen", "");
    }

    public static void logAdjustBrightnessClick() {
        KPILog.sendClickLog("adjust_brightness", null, "full_screen", "adjust_toast");
    }

    public static void logAdjustVoiceClick() {
        KPILog.sendClickLog("adjust_voice", null, "full_screen", "adjust_toast");
    }

    /**
     * 收藏、取消收藏上报
     *
     * @param isCollection 是否为收藏
     * @param mode         the mode of {@link ShareMorePopupView}
     */
    public static void logCollection(VideoEntity entity, boolean isCollection, int mode) {
        if (entity == null) {
            return;
        }
        String clickName = isCollection ? "collection" : "cancel_collection";
        // Full-screen mode (MODE_SHARE_ONLY) reports a fixed tab and source. Every other mode reads
        // them from the entity, so entity.videoStatisticsEntity must be non-null there.
        String stats_tab = mode == ShareMorePopupView.MODE_SHARE_ONLY ? "full_screen" : entity.videoStatisticsEntity.tab;
        String stats_source = mode == ShareMorePopupView.MODE_SHARE_ONLY ? "adjust_toast" : entity.contentTag;
        // The tab and source are computed first, but no event is sent in MODE_WORKS_DELETE or
        // MODE_WORKS_COLLECT. Every other mode sends exactly one collection log.
        if (mode != ShareMorePopupView.MODE_WORKS_DELETE && mode != ShareMorePopupView.MODE_WORKS_COLLECT) {
            KPILog.sendCollectionLog(clickName, stats_tab, stats_source, entity.vid, entity.url, entity.videoType, "more_zone", entity.itemPosition);
        }
    }

    public static void logDownloadClick() {
        KPILog.sendClickLog("download", null, "full_screen", "adjust_toast");
    }

    public static void logReport(VideoEntity entity, int mode) {
        if (entity == null) {
            return;
        }
        // Same tab and source rule as logCollection. Outside MODE_SHARE_ONLY,
        // entity.videoStatisticsEntity must be non-null.
        String stats_tab = mode == ShareMorePopupView.MODE_SHARE_ONLY ? "full_screen" : entity.videoStatisticsEntity.tab;
        String stats_source = mode == ShareMorePopupView.MODE_SHARE_ONLY ? "adjust_toast" : entity.contentTag;
        String vid = entity.vid;

        List<Map.Entry<String, String>> values = new ArrayList<>();
        // This reads entity.videoStatisticsEntity.tab in every mode, including MODE_SHARE_ONLY.
        // The videotype=long_video extra is added when the tab is a detail page or the video type
        // is "long_video".
        if (VideoDetailLauncher.isDetailPage(entity.videoStatisticsEntity.tab) || "long_video".equals(entity.videoType)) {
            values.add(new AbstractMap.SimpleEntry<String, String>("videotype", "long_video"));
        }
        // The url extra is always added, after any videotype entry, and holds the source chosen by
        // ClarityUtils.
        String url = (ClarityUtils.getVideoSrc(entity));
        values.add(new AbstractMap.SimpleEntry<String, String>("url", url));
        KPILog.sendClickLog("report", null, stats_tab, stats_source, "more_zone", vid, null, values);
    }

    public static void logPlayEntry(String event, boolean isDetailPage) {
        // The entry extra is "detail" when the flag is true and "index" otherwise. The event name
        // comes from the caller.
        String entry = "";
        if (isDetailPage) {
            entry = "detail";
        } else {
            entry = "index";
        }

        List<Map.Entry<String, String>> values = new ArrayList<>();
        values.add(new AbstractMap.SimpleEntry<String, String>("entry", entry));
        KPILog.sendClickLog(event, null, "full_screen", null, values);
    }

    /**
     * @param entity VideoEntity
     */
    public static void logFullscreenIconDisplay(VideoEntity entity){
        if(entity == null){
            return;
        }
        JSONObject object = new JSONObject();
        try {
            // is_pay is 1 only for the pay_column_video template and 0 otherwise. A JSONException
            // is only printed, so the display log is still sent.
            object.put("is_pay", "pay_column_video".equals(entity.tplName) ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tab comes from entity.videoStatisticsEntity, which must therefore be non-null here.
        KPILog.sendDisplayLog("fullscreen_icon", entity.videoStatisticsEntity.tab, "", object);
    }

    public static void logZoom(VideoEntity entity, float scale) {
        // Nothing is logged when the entity or its vid is missing.
        if (entity == null || TextUtils.isEmpty(entity.vid)) {
            return;
        }
        List<Map.Entry<String, String>> exts = new ArrayList<>(4);
        // A scale above 1 is logged as "in", and any other value as "out". For example, 1.5 gives
        // "in" and exactly 1.0 gives "out".
        exts.add(new AbstractMap.SimpleEntry<String, String>("type", scale > 1 ? "in" : "out"));
        exts.add(new AbstractMap.SimpleEntry<String, String>("vid", entity.vid));
        exts.add(new AbstractMap.SimpleEntry<String, String>("author_id", entity.appid));
        // modality records whether young mode is on at the moment the event is sent.
        exts.add(new AbstractMap.SimpleEntry<String, String>("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model"));
        KPILog.sendClickLog("zoom", null, "fullscreen", entity.contentTag, exts);
    }

    public static void logRestoreScreen(VideoEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.vid)) {
            return;
        }
        // Uses the same vid, author_id and modality extras as logZoom, without the zoom direction.
        List<Map.Entry<String, String>> exts = new ArrayList<>(3);
        exts.add(new AbstractMap.SimpleEntry<String, String>("vid", entity.vid));
        exts.add(new AbstractMap.SimpleEntry<String, String>("author_id", entity.appid));
        exts.add(new AbstractMap.SimpleEntry<String, String>("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model"));
        KPILog.sendClickLog("restore_screen", null, "fullscreen", entity.contentTag, exts);
    }
}
