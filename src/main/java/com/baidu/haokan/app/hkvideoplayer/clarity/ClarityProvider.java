/*
 * Contract for reading and changing the player's clarity and for picking a video URL by clarity.
 */
package com.baidu.haokan.app.hkvideoplayer.clarity;

import com.baidu.haokan.app.feature.video.VideoEntity;

public interface ClarityProvider {

    /**
     * 获取分辨率
     */
    int getClarity();

    /**
     * 设置分辨率
     */
    void setClarity(int clarity);

    /**
     * 获取视频的url
     */
    String getVideoUrl(VideoEntity videoEntity);

}
