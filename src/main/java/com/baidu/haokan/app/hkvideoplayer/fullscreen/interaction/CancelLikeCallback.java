/*
 * Reports a successful unlike made in the full-screen player. It sends a cancel-like KPI log built
 * from the captured VideoEntity's tag, vid, url, item position and refresh timestamp.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.interaction;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;

public class CancelLikeCallback implements LikeManager.LikeCallback {

    /**
     * Captured when the unlike starts, so the log describes that video even if the player later
     * holds another entity.
     */
    private final VideoEntity videoEntity;
    private final LikeButtonListener listener;

    public CancelLikeCallback(LikeButtonListener listener, VideoEntity video) {
        this.listener = listener;
        this.videoEntity = video;
    }

    @Override
    public void onSuccess() {
        KPILog.sendCancekLikeLog("full_screen", videoEntity.contentTag, videoEntity.vid,
                videoEntity.url, "video", "inc_zone", videoEntity.itemPosition, videoEntity.refreshTimeStampMs);
    }

    @Override
    public void onFailure() {

    }
}
