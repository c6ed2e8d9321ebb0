/*
 * Sends playback telemetry: errors through KPILog.sendPlayVideoErrorLog, display and action events
 * as JSON through StatsHub.KpiReporter.reportExpose or KPILog.sendDisplayLog. Three error methods
 * pass shouldReportError first, which keeps the last (vid, type) pair in two static fields shared
 * by all callers and drops an immediate repeat. reportPlayFailureDetail skips that filter and adds
 * device and cache details as JSON.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.Manifest;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.cyberplayer.sdk.CyberPlayer;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.external.kpi.InternalLogSender;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.stats.StatsHub;
import com.baidu.rm.utils.PermissionUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放器KPI数据上报工具类
 */
public class PlayerKpiReporter {
    public static String lastVid = "";
    public static int lastErrorCode = -1;

    /**
     * 播放器播放失败上报
     *
     * @param entity VideoEntity
     * @param what   错误码
     * @param extra  错误码
     */
    public static void reportPlayError(VideoEntity entity, int what, int extra) {
        // A missing entity or vid returns before the filter fields are touched, so such calls
        // neither report nor reset the repeat filter.
        if (entity == null || TextUtils.isEmpty(entity.vid)) {
            return;
        }
        String vid = entity.vid;
        int type = 0;
        String reason = "what=" + what + ", extra=" + extra;

        // Type mapping: extra -2006 gives 1; extra -101, or extra 0 together with what -20000,
        // gives 2; anything else stays 0. For example what=-20000, extra=0 gives 2, but
        // what=-20000, extra=5 gives 0.
        if (extra == -2006) {
            type = 1;
        } else if (extra == -101 || (extra == 0 && what == -20000)) {
            type = 2;
        }
        // The filter keys on the type, not on extra, so extra -101 followed by what -20000 with
        // extra 0 for the same vid is the second type-2 report in a row and is dropped.
        if (shouldReportError(vid, type)) {
            KPILog.sendPlayVideoErrorLog(vid, type, extra, reason);
        }
    }

    /**
     * Same type mapping as reportPlayError, but sent every time with no repeat filter and without
     * updating lastVid or lastErrorCode.
     */
    public static void reportPlayFailureDetail(VideoEntity entity, int what, int extra, int retryTime) {
        if (entity == null || TextUtils.isEmpty(entity.vid)) {
            return;
        }
        String vid = entity.vid;
        int type = 0;
        String reason = "what=" + what + ", extra=" + extra;

        if (extra == -2006) {
            type = 1;
        } else if (extra == -101 || (extra == 0 && what == -20000)) {
            type = 2;
        }

        // 数据分区剩余空间，单位MB
        long freeSpace = Environment.getDataDirectory().getFreeSpace() / 1024L / 1024L;
        boolean hasCache = (HkVideoManager.getInstance().hasCache(entity));
        String url = ClarityUtils.getVideoSrc(entity);
        // An H.265 entity reports mPlayUrl, replacing the source taken from ClarityUtils.
        if (entity.isPlayH265Url()) {
            url = entity.mPlayUrl;
        }

        JSONObject extraJson = new JSONObject();

        // A failing put skips the remaining fields, yet the partly filled object is still sent
        // below.
        try {
            extraJson.put("prefetch_video", hasCache ? 1 : 0);
            extraJson.put("retry_time", retryTime);
            extraJson.put("sdcard_permitted", hasStoragePermission() ? 1 : 0);
            extraJson.put("free_space", freeSpace);
            extraJson.put("url", url);
            extraJson.put("play_format", ClarityUtils.getVideoCodec(entity));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        KPILog.sendPlayVideoErrorLog(vid, type, extra, reason, extraJson);
    }

    public static boolean hasStoragePermission() {
        return PermissionUtils.hasPermission(Application.get().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionUtils.hasPermission(Application.get().getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 播放器播放失败上报
     *
     * @param entity       VideoEntity
     * @param type         错误类型
     * @param errorMessage 错误信息
     */
    public static void reportPlayErrorMessage(VideoEntity entity, int type, String errorMessage) {
        // entity must not be null, since its vid is read with no check; a null vid never equals
        // lastVid, so it always passes the filter.
        String vid = entity.vid;
        if (shouldReportError(vid, type)) {
            KPILog.sendPlayVideoErrorLog(vid, type, 0, errorMessage);
        }
    }

    /**
     * 播放器静音与取消静音按钮
     *
     * @param mute    是否静音
     * @param tab     tab id
     * @param logFrom tag
     */
    public static void reportMuteAction(boolean mute, String tab, String logFrom) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "display");
            json.put("v", "play_mute");
            json.put("name", mute ? "mute" : "cancel_mute");
            json.put("tab", tab);
            json.put("tag", logFrom);
        } catch (JSONException e) {
        }
        StatsHub.KpiReporter.reportExpose(json);
    }

    /**
     * Compares only with the single previous report: ("a",2) then ("a",2) returns false, but
     * ("a",2), ("b",2), ("a",2) all return true. A null vid always passes and is then stored, so
     * it never blocks the next call.
     */
    public static boolean shouldReportError(String vid, int errorCode) {
        // 同一个vid同一个错误类型连续只上报一次
        if (vid != null && vid.equals(lastVid) && errorCode == lastErrorCode) {
            return false;
        }
        lastVid = vid;
        lastErrorCode = errorCode;
        return true;
    }

    public static void reportEmptyUrl(Uri uri) {
        // Reports only when the URI is null or its string is empty; the log carries a stack trace
        // captured here and no vid, so the filter never drops it.
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            reportPlayerError(false, null, CommonUtil.getHereStackTrace("play empty url\n"));
        }
    }

    public static void reportPlayerError(boolean critical, String vid, String log) {
        // Type is fixed at 4 with criticality in the code, 1002 or 1001; since the filter ignores
        // the code, a non-critical then a critical error for the same vid in a row sends only the
        // first.
        int errorCode = critical ? 1002 : 1001;
        if (shouldReportError(vid, 4)) {
            KPILog.sendPlayVideoErrorLog(vid, 4, errorCode, log);
        }
    }

    public static void reportPlayerCreated(int decodeCode, CyberPlayer player) {
        if (player == null) {
            return;
        }

        try {
            boolean checkCoreLoaded = HkVideoManager.getInstance().checkCoreLoaded();

            // set_code is the decode mode passed in and get_code what the player reports; ext
            // holds the player's hashCode to tell instances apart. Any exception drops the event
            // silently.
            int realDecodeCode = player.getDecodeMode();

            StringBuilder sb = new StringBuilder();
            sb.append("hash=").append(player.hashCode());

            JSONObject json = new JSONObject();
            json.put("k", "action");
            json.put("v", "create_player");
            json.put("set_code", decodeCode);
            json.put("get_code", realDecodeCode);
            json.put("get_code", realDecodeCode);
            json.put("core_loaded", checkCoreLoaded ? 1 : 0);
            json.put("ext", sb.toString());
            StatsHub.KpiReporter.reportExpose(json);
        } catch (Exception e) {
        }
    }

    public static void reportCoverFailure(String ext, String failReason) {
        // Nothing is built or sent unless InternalLogSender's log switch is on.
        if (InternalLogSender.isLogSwitchOn()) {
            try {
                JSONObject json = new JSONObject();
                json.put("k", "action");
                json.put("v", "video_cover_operation");
                json.put("fail_reason", failReason);
                json.put("ext", ext);

                StatsHub.KpiReporter.reportExpose(json);
            } catch (Exception e) {
            }
        }
    }

    /** The mute button appeared; muted tells its state. */
    public static void logMuteButtonShow(boolean muted, String tab, String tag) {
        KPILog.sendDisplayLog(muted ? "mute_button" : "unmute_button", tab, tag, null);
    }
}
