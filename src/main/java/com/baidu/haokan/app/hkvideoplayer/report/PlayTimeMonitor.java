/*
 * Sends playback timing samples. Each becomes a list of string key-value pairs from buildParams
 * and is passed to reportDownloadSuccess under that method's event constant. The decode mode is
 * read from the HkVideoManager singleton on every call. Some methods drop a sample whose duration
 * falls outside a range. The other reporters in this package call buildParams directly with a time
 * of 0.
 */
package com.baidu.haokan.app.hkvideoplayer.report;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.ubc.UbcEventReporter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class PlayTimeMonitor{

    public static void reportDuration(String url, String tag,long duration, VideoEntity entity) {
        UbcEventReporter.reportDownloadSuccess(UbcEventReporter.PLAY_TIME_CLARITY, buildParams(url, tag,duration, entity, HkVideoManager.getInstance().getDecodeMode()));
    }

    public static void reportBuffer(String url, String clarity, long duration, VideoEntity entity) {
        UbcEventReporter.reportDownloadSuccess(UbcEventReporter.PLAY_TIME_AUTO_CLARITY, buildParams(url, clarity,duration, entity, HkVideoManager.getInstance().getDecodeMode()));
    }

    /**
     * Only durations from 1 to 15000 (15 * 1000) are sent, and they go under PLAY_START. For
     * example, 0 and 15001 are dropped, while 15000 is sent.
     */
    public static void reportStall(String url, String clarity,long duration, VideoEntity entity) {
        if (duration > 0 && duration <= 15 * 1000) {
            UbcEventReporter.reportDownloadSuccess(UbcEventReporter.PLAY_START, buildParams(url, clarity,duration, entity, HkVideoManager.getInstance().getDecodeMode()));
        }
    }

    public static void reportSeek(String url, String clarity, long duration, VideoEntity entity) {
        UbcEventReporter.reportDownloadSuccess(UbcEventReporter.PLAY_TIME, buildParams(url, clarity, duration, entity, HkVideoManager.getInstance().getDecodeMode()));
    }

    /**
     * The value is logged before the range check, so oversize samples still reach the debug log.
     * Only an upper bound applies, so zero or negative durations are sent.
     */
    public static void reportSmooth(String url, String clarity, long duration, VideoEntity entity) {
        VideoLog.debug("time_monitor", "not smooth time : " + duration);
        if (duration > 15 * 1000) {
            return;
        }
        UbcEventReporter.reportDownloadSuccess(UbcEventReporter.PLAY_SMOOTH_TIME, buildParams(url, clarity, duration, entity, HkVideoManager.getInstance().getDecodeMode()));
    }

    public static void reportPrepare(String url, String clarity, long duration, VideoEntity entity) {
        // Unlike reportSmooth, the log comes after the check, so durations above 15000 are neither
        // logged nor sent.
        if (duration > 15 * 1000) {
            return;
        }
        VideoLog.debug("time_monitor", "prepare time : " + duration);
        UbcEventReporter.reportDownloadSuccess(UbcEventReporter.PLAY_PREPARE_TIME, buildParams(url, clarity, duration, entity, HkVideoManager.getInstance().getDecodeMode()));
    }

    /**
     * Entries are added in a fixed order, and duration and decode mode become strings, so 3200
     * gives "3200". A null entity omits video_format, giving six entries instead of seven.
     * water_mark and the test id are still requested from CommonUtil with that null entity.
     */
    public static List<AbstractMap.SimpleEntry<String, String>> buildParams(String url, String clarity, long duration, VideoEntity entity,
                                                                                                          int decodeMode) {
        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry<>(UbcEventReporter.KEY_URL, url));
        params.add(new AbstractMap.SimpleEntry<>(UbcEventReporter.KEY_TIME, String.valueOf(duration)));
        params.add(new AbstractMap.SimpleEntry<>(UbcEventReporter.CLARITY, clarity));
        if(entity!=null) {
            params.add(new AbstractMap.SimpleEntry<>("video_format", entity.isHaveH265Url() ? "bd265" : "264"));
        }
        params.add(new AbstractMap.SimpleEntry<>("water_mark", CommonUtil.getWaterMark(entity)));
        params.add(new AbstractMap.SimpleEntry<>("decode_mode", String.valueOf(decodeMode)));
        params.add(new AbstractMap.SimpleEntry<>(UbcEventReporter.AB_TEST, CommonUtil.getABTestId(entity)));
        return params;
    }
}
