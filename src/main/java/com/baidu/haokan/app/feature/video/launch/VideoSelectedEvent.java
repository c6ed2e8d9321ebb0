/*
 * Event carrying a selected video, the type of source it came from, and whether it should play
 * automatically.
 */
package com.baidu.haokan.app.feature.video.launch;

import com.baidu.haokan.app.feature.video.VideoEntity;

public class VideoSelectedEvent {
    public VideoEntity mVideoEntity;
    public int sourceType;
    public boolean autoPlay;

    public VideoSelectedEvent(VideoEntity videoEntity, int sourceType, boolean autoPlay) {
        mVideoEntity = videoEntity;
        this.sourceType = sourceType;
        this.autoPlay = autoPlay;
    }

    public VideoEntity getVideoEntity() {
        return mVideoEntity;
    }

    public boolean matchesSourceType(int targetType) {
        // Source type 0 acts as a wildcard and matches every target.
        return sourceType == 0 || sourceType == targetType;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }
}
