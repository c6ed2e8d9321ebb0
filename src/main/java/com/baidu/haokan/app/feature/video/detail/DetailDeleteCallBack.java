package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.app.feature.video.VideoEntity;

/**
 * Told by the immersive detail page (VideoDetailImmersiveAct) when the video it shows was deleted.
 */
public interface DetailDeleteCallBack {
    void deleteVideo(VideoEntity mEntity);
}
