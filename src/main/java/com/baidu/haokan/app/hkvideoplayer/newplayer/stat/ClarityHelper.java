package com.baidu.haokan.app.hkvideoplayer.newplayer.stat;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;

/**
 * The playing statistics of the clarity in use: how long preparing, buffering and playing took
 * and how often playing failed, summed for the time the home page lives.
 */
public final class ClarityHelper {

    private static final String TAG = "ClarityHelper";

    private static int sVideos;
    private static int sErrors;
    private static long sPrepareMs;
    private static long sBufferingMs;
    private static long sPlayMs;

    private ClarityHelper() {
    }

    public static synchronized void reportVideoSet(VideoEntity entity) {
        sVideos++;
    }

    public static synchronized void reportPrepareTime(long prepareStartTime, VideoEntity entity) {
        if (prepareStartTime > 0) {
            sPrepareMs += System.currentTimeMillis() - prepareStartTime;
        }
    }

    public static synchronized void reportPlayStart(VideoEntity entity) {
        VideoLog.d(TAG, "play start " + (entity != null ? entity.vid : ""));
    }

    public static synchronized void reportError(VideoEntity entity, int what, int extra) {
        sErrors++;
        VideoLog.e(TAG, "play error " + what + "," + extra + " " + (entity != null ? entity.vid : ""));
    }

    public static synchronized void reportPlayDuration(long duration, VideoEntity entity) {
        if (duration > 0) {
            sPlayMs += duration;
        }
    }

    public static synchronized void reportBufferingTime(long bufferingStartTime, VideoEntity entity) {
        if (bufferingStartTime > 0) {
            sBufferingMs += System.currentTimeMillis() - bufferingStartTime;
        }
    }

    /** Forgets the sums (the home page went). */
    public static synchronized void clear() {
        sVideos = 0;
        sErrors = 0;
        sPrepareMs = 0;
        sBufferingMs = 0;
        sPlayMs = 0;
    }
}
