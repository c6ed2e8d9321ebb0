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

    /**
     * Before a video plays: the clarity to play it in becomes the pending one, from the user's
     * choice and what the video offers.
     */
    public static synchronized void updateClarity(VideoEntity entity) {
        if (entity != null) {
            com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils.setPendingClarity(
                    com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils.getDisplayClarity(entity));
        }
    }

    /** The same for a feed item that holds a video. */
    public static synchronized void updateClarity(com.baidu.haokan.app.feature.index.entity.FeedEntity item) {
        if (item instanceof com.baidu.haokan.app.feature.index.entity.VideoDBEntity) {
            updateClarity(((com.baidu.haokan.app.feature.index.entity.VideoDBEntity) item).vEntity);
        }
    }

    /** A playing error, counted like reportError. */
    public static synchronized void onPlayError(VideoEntity entity, int what, int extra) {
        reportError(entity, what, extra);
    }

    /** The player started buffering this video. */
    public static synchronized void onBuffering(VideoEntity entity) {
        VideoLog.d(TAG, "buffering " + (entity != null ? entity.vid : ""));
    }
}
