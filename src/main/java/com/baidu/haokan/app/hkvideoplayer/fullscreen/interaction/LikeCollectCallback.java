/*
 * Logs a successful like made in the full-screen player. Once the like request succeeds, it sends
 * a like KPI log from the VideoEntity captured when the like began, with fixed source and zone
 * values.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.interaction;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;

public class LikeCollectCallback implements LikeManager.LikeCallback {

    /**
     * Captured when the like begins, so the log matches the liked video even if the player later
     * holds another entity.
     */
    private final VideoEntity videoEntity;
    private final FullScreenInteractLayer layer;

    public LikeCollectCallback(FullScreenInteractLayer layer, VideoEntity video) {
        this.layer = layer;
        this.videoEntity = video;
    }

    @Override
    public void onSuccess() {
        KPILog.sendLikeLog("full_screen", videoEntity.contentTag, videoEntity.vid, videoEntity.url,
                "video", "inc_zone", videoEntity.itemPosition, videoEntity.refreshTimeStampMs);
    }

    @Override
    public void onFailure() {

    }
}
