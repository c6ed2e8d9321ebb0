package com.zalretor.voice_live.stats.report;

import com.zalretor.voice_live.stats.room.VoiceLiveStats;

/**
 * Statistics of the voice rooms in the classified room list (the same events as VoiceLiveStats).
 */
public class ApkDownloadTask {

    public static void reportShow(long roomId, int position) {
        VoiceLiveStats.logShow(roomId, position);
    }

    public static void reportClick(long roomId, int position) {
        VoiceLiveStats.logClick(roomId, position);
    }
}
