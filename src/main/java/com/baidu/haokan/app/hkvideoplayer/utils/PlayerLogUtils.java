package com.baidu.haokan.app.hkvideoplayer.utils;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;

/** The player's logs: debug lines and the statistic of a pause. */
public final class PlayerLogUtils {

    private PlayerLogUtils() {
    }

    public static void e(String tag, String msg) {
        VideoLog.e(tag, msg);
    }

    /** Reports that the user paused the video after the given play time. */
    public static void sendPauseLog(VideoEntity entity, String duration) {
        if (entity == null) {
            return;
        }
        KPILog.sendClickLog("pause", entity.vid, duration, "");
    }
}
