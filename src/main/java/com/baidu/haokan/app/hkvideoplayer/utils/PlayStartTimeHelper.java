/*
 * Chooses where a video starts playing, in the units of duration, by weighing the history store's
 * recent progress for the entity's url against resume positions stored on the entity. The entity
 * must be non-null, and some resume fields are reset after use so they apply only once.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;

public class PlayStartTimeHelper {
    public static long getStartTime(VideoEntity entity, int duration) {
        long startTime = HistoryStore.getInstance(Application.get()).getRecentProgress(entity.url);
        long continuousVideoSt = entity.continuousVideoStartTime;
        long dlnaContinousVideoSt = entity.dlnaContinousVideoStartTime;
        String curDlnaPlayUrl = DlnaPlayer.getInstance().getPlayUrl();
        // A DLNA resume time wins when it is not -1 and the entity's vid matches the vid extracted
        // from the current DLNA play URL; it is reset to -1 so the next call falls back to the
        // other rules.
        if (dlnaContinousVideoSt != -1 && !TextUtils.isEmpty(entity.vid) &&
                entity.vid.equals(DlnaController.extractVid(curDlnaPlayUrl))) {
            startTime = dlnaContinousVideoSt;
            entity.dlnaContinousVideoStartTime = -1L;
        } else if (VideoDetailLauncher.isLongVideoType(entity.type)) {
            // For long videos a continuous start strictly inside (0, duration) beats history and
            // is cleared to 0; otherwise history drops to 0 when it is not positive, duration is
            // not positive, or it lies within 2000 of the end, e.g. duration 60000 with progress
            // 59000 restarts at 0.
            if (continuousVideoSt > 0 && continuousVideoSt < duration) {
                startTime = continuousVideoSt;
                entity.continuousVideoStartTime = 0L;
            } else if ((startTime <= 0 || duration <= 0 || startTime >= duration - 2000)) {
                startTime = 0L;
            }
        } else if (startTime <= 0 || duration <= 0 || startTime >= duration - 2000) {
            if (continuousVideoSt > 0 && continuousVideoSt < duration) {
                startTime = continuousVideoSt;
            } else {
                startTime = 0L;
            }
        }
        return startTime;
    }
}
